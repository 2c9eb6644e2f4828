/*
 * Feeds the opt-in form through two LiveData streams: wrapped commands for the activity, and the
 * zip code field's loading state.
 */
package br.com.selvenex.smartpromo.view.optinform

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.services.FSPZipCodeService
import br.com.selvenex.smartpromo.util.FSPAction

internal class FSPOptInFormViewModel : ViewModel() {
    val action = MutableLiveData<FSPAction<FSPOptInFormAction>>()
    val fieldZipCodeState = MutableLiveData<FSPViewState>()
    fun optIn(consumerID: String) {
        // setValue dispatches to an active observer at once, so the consumer is filled before the
        // survey is shown.
        action.value = FSPAction(FSPOptInFormAction.FillConsumer)
        action.value = FSPAction(FSPOptInFormAction.ShowOptInSurvey(consumerID))
    }

    fun requestAddressByZipCode(zipCode: String, context: Context) {
        fieldZipCodeState.postValue(FSPViewState.LOADING)

        // LOADED is posted whether or not an address came back; a null address posts no fill
        // command.
        FSPZipCodeService(context).getAddressByZipCode(zipCode) { address ->
            fieldZipCodeState.postValue(FSPViewState.LOADED)
            address?.let { action.postValue(FSPAction(FSPOptInFormAction.FillAddressFields(it))) }
        }
    }
}
