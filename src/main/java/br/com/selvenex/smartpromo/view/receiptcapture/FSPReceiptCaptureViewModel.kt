/*
 * Drives the receipt-capture screen: it gets a campaign, publishes its capture mode, and decides
 * whether a per-mode tutorial must be shown before a capture action runs. `init` either takes the
 * campaign already held by `FSPCampaignService` or stores the input data and fetches it, reporting
 * loading and error states through `action`. The three `checkTutorialTo…` methods share
 * `checkTutorial`, which either runs the caller's action at once or parks it in
 * `actionAfterTutorial` until `tutorialGotIt` runs it. The campaign must be set before any
 * tutorial check, since those read `campaign.id`.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.models.FSPCampaign
import br.com.selvenex.smartpromo.models.FSPCaptureMode
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.models.FSPTutorialItem
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPPreferencesService

class FSPReceiptCaptureViewModel: ViewModel() {

    /**
     * Emits loading, hide-loading and campaign-error events to the screen, each wrapped in an
     * FSPAction.
     */
    val action = MutableLiveData<FSPAction<FSPReceiptCaptureAction>>()
    private var data: FSPData? = null
    /**
     * Stays uninitialized until `init` or the fetch callback sets it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var campaign: FSPCampaign
    private var consumerID: String? = null

    /**
     * Only one deferred action is held; each tutorial check that finds the tutorial unseen
     * replaces the previous one.
     */
    private var actionAfterTutorial: (() -> Unit)? = null
    val showTutorial = MutableLiveData<FSPTutorialItem?>()
    val captureMode = MutableLiveData<FSPCaptureMode>()

    /**
     * Set only on the fetch path of `init`, that is, when no campaign was already held by
     * `FSPCampaignService`.
     */
    var isOnlyScan = false

    fun init(data: FSPData?, consumerID: String?, context: Context){
        // A campaign already held by the service wins, so `data` and `consumerID` are ignored and
        // kept null in that case.
        if (FSPCampaignService.campaign != null){
            this.campaign = FSPCampaignService.campaign!!
            captureMode.value = this.campaign.captureMode
        }else {
            this.data = data
            this.consumerID = consumerID
            isOnlyScan = true
            getCampaign(context)
        }
    }

    fun getCampaign(context: Context) {
        // When `data` or its `campaignID` is null, nothing is fetched and no loading or error
        // event is posted.
        data?.campaignID?.let { it ->
            val action = FSPAction<FSPReceiptCaptureAction>(content=FSPReceiptCaptureAction.ShowLoading)
            this.action.value = action
            // The callback updates LiveData with postValue, so it works whichever thread the
            // service calls it on.
            FSPCampaignService.fetchCampaign(it, null, false, context) { _, _ ->
                if (FSPCampaignService.campaign != null) {
                    this.action.postValue(FSPAction(content=FSPReceiptCaptureAction.HideLoading))
                    this.campaign = FSPCampaignService.campaign!!
                    captureMode.postValue(this.campaign.captureMode)
                    // The consumer ID reaches `FSPOptInService` only here, after a fetch that
                    // succeeded.
                    FSPOptInService.consumerID = consumerID
                } else {
                    this.action.postValue(FSPAction(FSPReceiptCaptureAction.ShowGetCampaignError))
                }
            }
        }
    }

    fun tutorialGotIt(){
        // Does nothing if no action is parked; the action is not cleared afterwards, so a second
        // call runs it again.
        actionAfterTutorial?.invoke()
    }

    fun checkTutorialToManualInput(context: Context, action: (showedTutorial: Boolean) -> Unit){
        val showed = checkTutorial(action,
            save = {
                FSPPreferencesService(context).setShowedCaptureManualTutorial(campaign.id)
            }, condition = {
                FSPPreferencesService(context).showedCaptureManualTutorial(campaign.id)
            })
        if (!showed){
            // Posts null when there is no global config or manual tutorial; the action then runs at once.
            showTutorial.value = FSPConfig.globalConfig?.tutorial?.manual
            if (showTutorial.value == null) tutorialGotIt()
        }
    }

    fun checkTutorialToQRCodeInput(context: Context, action: (showedTutorial: Boolean) -> Unit){
        val showed = checkTutorial(action,
            save = {
                FSPPreferencesService(context).setShowedCaptureQrcodeTutorial(campaign.id)
            }, condition = {
                FSPPreferencesService(context).showedCaptureQrcodeTutorial(campaign.id)
            })
        if (!showed){
            showTutorial.value = FSPConfig.globalConfig?.tutorial?.qrcode
            if (showTutorial.value == null) tutorialGotIt()
        }
    }

    fun checkTutorialToPictureInput(context: Context, action: (showedTutorial: Boolean) -> Unit){
        val showed = checkTutorial(action,
            save = {
                FSPPreferencesService(context).setShowedCapturePictureTutorial(campaign.id)
            }, condition = {
                FSPPreferencesService(context).showedCapturePictureTutorial(campaign.id)
            })
        if (!showed){
            showTutorial.value = FSPConfig.globalConfig?.tutorial?.picture
            if (showTutorial.value == null) tutorialGotIt()
        }
    }

    // Runs the action at once if the tutorial was already seen; otherwise defers it until the tutorial is dismissed
    // (or, when there is no tutorial to show, until the caller runs it as after "got it").
    private fun checkTutorial(action: (showedTutorial: Boolean) -> Unit, save: () -> Unit, condition: () -> Boolean): Boolean{
        return if (condition()){
            action(true)
            true
        }else {
            // Marking the tutorial as seen happens inside the deferred action, so it is stored for
            // this campaign ID only once the action really runs.
            actionAfterTutorial = {
                save()
                action(false)
            }
            false
        }
    }

}
