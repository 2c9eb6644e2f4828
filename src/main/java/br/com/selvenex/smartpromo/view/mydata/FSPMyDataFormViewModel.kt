/*
 * Backs the my-data form. It loads and saves the consumer as JSON in preferences and looks up
 * addresses by zip code. Results reach the activity through two LiveData streams: action carries
 * commands and fieldZipCodeState carries the lookup's loading state.
 */
package br.com.selvenex.smartpromo.view.mydata

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.services.FSPWebService
import br.com.selvenex.smartpromo.services.FSPZipCodeService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPPreferencesService

internal class FSPMyDataFormViewModel: ViewModel() {
    private fun storeService(context: Context) = FSPPreferencesService(context)

    val action: MutableLiveData<FSPAction<FSPMyDataFormAction>> = MutableLiveData()
    val fieldZipCodeState: MutableLiveData<FSPViewState> = MutableLiveData()

    fun getConsumer(context: Context): FSPConsumer {
        val consumer = storeService(context).getConsumer()
        // A missing or undecodable stored value yields an empty FSPConsumer instead of an
        // error.
        return try { consumer?.let { FSPWebService.gson.fromJson(it, FSPConsumer::class.java) } } catch (e: Exception) { null } ?: FSPConsumer()
    }

    fun save(context: Context, consumer: FSPConsumer) {
        // setValue delivers at once to an active observer, so the form fields are copied into the
        // consumer before it is serialized on the next line.
        action.value = FSPAction(FSPMyDataFormAction.FillConsumer)
        storeService(context).setConsumer(FSPWebService.gson.toJson(consumer))
        action.value = FSPAction(FSPMyDataFormAction.Back)
    }

    fun requestAddressByZipCode(zipCode: String, context: Context) {
        // postValue lets the service callback update state from any thread.
        fieldZipCodeState.postValue(FSPViewState.LOADING)

        val service = FSPZipCodeService(context)
        service.getAddressByZipCode(zipCode) {
            fieldZipCodeState.postValue(FSPViewState.LOADED)
            // When no address is found, only LOADED is posted and the address fields stay as they
            // are.
            it?.let {
                action.postValue(FSPAction(FSPMyDataFormAction.FillAddressFields(it)))
            }
        }
    }
}
