package br.com.selvenex.smartpromo.view.mydata

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.services.LegacyFSPZipCodeService
import br.com.selvenex.smartpromo.shared.FSPSharedSmartPromo
import br.com.selvenex.smartpromo.shared.models.FSPConsumerCore
import br.com.selvenex.smartpromo.shared.services.FSPJson
import br.com.selvenex.smartpromo.shared.services.FSPStoreKey
import br.com.selvenex.smartpromo.util.FSPAction
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

internal class FSPMyDataFormViewModel: ViewModel() {
    /**
     * Looked up on every access, not cached in the view model.
     */
    private val storeService get () = FSPSharedSmartPromo.instance.serviceProvider.storeService

    val action: MutableLiveData<FSPAction<FSPMyDataFormAction>> = MutableLiveData()
    val fieldZipCodeState: MutableLiveData<FSPViewState> = MutableLiveData()

    fun getConsumer(context: Context): FSPConsumerCore {
        val consumer = storeService.getString(FSPStoreKey.CONSUMER)
        // A missing or undecodable stored value yields an empty FSPConsumerCore instead of an
        // error.
        return try { consumer?.let { FSPJson.decodeFromString<FSPConsumerCore>(it) } } catch (e: Exception) { null } ?: FSPConsumerCore()
    }

    fun save(context: Context, consumer: FSPConsumerCore) {
        // setValue notifies the active observer synchronously, so the activity writes the field
        // values into this same consumer before it is encoded. Back is sent only after the store
        // write.
        action.value = FSPAction(FSPMyDataFormAction.FillConsumer)
        storeService.setString(FSPStoreKey.CONSUMER, FSPJson.encodeToString(consumer))
        action.value = FSPAction(FSPMyDataFormAction.Back)
    }

    fun requestAddressByZipCode(zipCode: String, context: Context) {
        // postValue is used because the lookup callback may not run on the main thread. LOADED is
        // posted even when no address is found.
        fieldZipCodeState.postValue(FSPViewState.LOADING)

        val service = LegacyFSPZipCodeService(context)
        service.getAddressByZipCode(zipCode) {
            fieldZipCodeState.postValue(FSPViewState.LOADED)
            it?.let {
                action.postValue(FSPAction(FSPMyDataFormAction.FillAddressFields(it)))
            }
        }
    }
}
