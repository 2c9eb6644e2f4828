package br.com.selvenex.smartpromo.view.main

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.models.FSPCampaign
import br.com.selvenex.smartpromo.models.FSPCampaignStatus
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPAsync

class FSPHomeViewModel : ViewModel() {

    // --- Data Properties ---
    var data: FSPData? = null


    // --- Public LiveData ---
    val state = MutableLiveData<FSPViewState>()
    val action = MutableLiveData<FSPAction<FSPHomeAction>>()
    val status = MutableLiveData<FSPMainViewStatus>()

    val campaign = MutableLiveData<FSPCampaign?>()
    val consumer = MutableLiveData<FSPConsumer?>()
    val consumerCanSignOut = MutableLiveData<Boolean>()

    // --- Internal UI State Flags ---
    // These flags track if certain one-time messages have already been shown.
    private var showedGiftsMessage = false
    private var showedInstantPrizesMessage = false
    private var showedSurveyMessage = false
    private var showedWinnerMessage = false
    private var showedAlertMessage = false


    // --- Initialization ---

    /**
     * Initializes the view model with the provided application data.
     *
     * @param data The initialization data from the host application.
     * @param context The application context.
     */
    fun init(data: FSPData?, context: Context) {
        this.data = data
        FSPOptInService.setup(data?.campaignID)
        FSPOptInService.fetchConsumerID(data?.consumer?.cpf, context)
        
        // A campaign already cached in the service is reused, so the network fetch happens only on
        // first load.
        if (FSPCampaignService.campaign == null) {
            state.postValue(FSPViewState.LOADING)
            fetchCampaign(context)
        } else {
            setupStatus()
        }
    }

    // --- Data Fetching ---

    /**
     * Triggers a campaign data refresh and sets the UI state to loading.
     *
     * @param context The application context.
     */
    fun refreshWithLoading(context: Context) {
        state.postValue(FSPViewState.LOADING)
        refresh(context)
    }

    /**
     * Triggers a campaign data refresh without showing the loading state.
     *
     * @param context The application context.
     */
    fun refresh(context: Context) {
        fetchCampaign(context)
    }

    /**
     * Fetches the current campaign and consumer data and updates the status when done.
     *
     * @param context The application context.
     */
    private fun fetchCampaign(context: Context) {
        val consumerIDFromApp = data?.consumer?.cpf
        // The CPF supplied by the app wins; the stored opt-in consumer ID is used only when that
        // CPF is null or empty.
        val consumerIDToRequest = if (consumerIDFromApp.isNullOrEmpty()) FSPOptInService.consumerID else consumerIDFromApp

        val campaignID = data?.campaignID ?: ""

        // setupStatus runs on success and failure alike, so status and state always reflect
        // whatever the service holds after the call.
        FSPCampaignService.fetchCampaign(campaignID, consumerIDToRequest, true, context) { success, _ ->
            setupStatus()
            if (success) {
                FSPAsync.runDelayed {
                    checkToShowMessages()
                }
            } else if (FSPCampaignService.campaign != null) {
                action.postValue(FSPAction(FSPHomeAction.ShowGetCampaignError))
            }
        }
    }

    /**
     * Updates the view state based on the latest campaign data.
     * This determines whether to show the opt-in or logged-in version of the campaign screens.
     */
    fun setupStatus() {
        consumer.postValue(FSPCampaignService.consumer)
        campaign.postValue(FSPCampaignService.campaign)
        
        val cpf = data?.consumer?.cpf
        // Sign-out is offered only when the app gave no CPF; an app-supplied identity cannot be
        // signed out from here.
        consumerCanSignOut.postValue(cpf.isNullOrEmpty())

        // A null service consumer means the user has not opted in, which maps to the plain status;
        // a present consumer maps to the _OPT_IN variant.
        val isNotOptIn = FSPCampaignService.consumer == null
        // A null or unlisted campaign status leaves the previous status value untouched.
        when (FSPCampaignService.campaign?.status) {
            FSPCampaignStatus.CONFIG -> status.postValue(FSPMainViewStatus.CONFIG)
            FSPCampaignStatus.RUNNING -> {
                status.postValue(if (isNotOptIn) FSPMainViewStatus.RUNNING else FSPMainViewStatus.RUNNING_OPT_IN)
            }
            FSPCampaignStatus.CLOSED -> status.postValue(if (isNotOptIn) FSPMainViewStatus.CLOSED else FSPMainViewStatus.CLOSED_OPT_IN)
            FSPCampaignStatus.FINISHED -> status.postValue(if (isNotOptIn) FSPMainViewStatus.FINISHED else FSPMainViewStatus.FINISHED_OPT_IN)
            else -> {}
        }

        if (FSPCampaignService.campaign != null) {
            state.postValue(FSPViewState.LOADED)
        } else {
            state.postValue(FSPViewState.ERROR)
        }

        if (FSPCampaignService.didOptin) {
            // The flag is cleared first so each opt-in triggers the message check only once.
            FSPCampaignService.didOptin = false
            FSPAsync.runDelayed {
                checkToShowMessages()
            }
        }
    }

    // --- Business Logic / Rules Engine ---

    /**
     * Evaluates the current application state to determine if and which one-time messages
     * should be shown (e.g., alerts, win notifications, new gift/prize alerts).
     */
    fun checkToShowMessages() {
        // 1. We must have a campaign
        val campaign = FSPCampaignService.campaign ?: return

        // 2. Let's check to show the campaign Alert Message
        if (checkToShowAlertMessage(campaign)) return

        // 3. We must have a consumer
        val consumer = FSPCampaignService.consumer ?: return

        // 4. Let's check to show any Winner campaign messages
        if (checkToShowWinnerMessage(campaign)) return

        // 5. Let's check to show any Survey for the campaign
        val survey = campaign.homeSurvey()
        // Each call posts at most one message, in priority order alert, winner, survey, instant
        // prizes, gifts; the next one waits for a later call.
        if ((survey != null) && !showedSurveyMessage) {
            showedSurveyMessage = true
            action.postValue(FSPAction(FSPHomeAction.ShowSurveyMessage(survey)))
            return
        }

        // 6. Let's check to show any Instant Prizes messages
        val instantPrizesMessage = FSPConfig.globalConfig?.instantPrizeMessage
        // A null prize summary counts as zero pending.
        val hasPendingInstantPrize = (consumer.instantPrizes?.pending ?: 0) > 0
        // Without a configured message text the flag stays false, so the message can still appear
        // once config provides one.
        if (hasPendingInstantPrize && !showedInstantPrizesMessage && (instantPrizesMessage != null)) {
            showedInstantPrizesMessage = true
            action.postValue(FSPAction(FSPHomeAction.ShowInstantPrizesMessage(instantPrizesMessage)))
            return
        }

        // 7. Let's check to show any Gifts messages
        val giftMessage = FSPConfig.globalConfig?.giftMessage
        val hasPendingGift = (consumer.gifts?.pending ?: 0) > 0
        if (hasPendingGift && !showedGiftsMessage && (giftMessage != null)) {
            showedGiftsMessage = true
            action.postValue(FSPAction(FSPHomeAction.ShowGiftMessage(giftMessage)))
            return
        }

    }

    /**
     * Checks for and triggers the display of a general campaign alert message.
     */
    private fun checkToShowAlertMessage(campaign: FSPCampaign): Boolean {
        val message = campaign.alertMessage ?: return false

        if (showedAlertMessage) return false

        showedAlertMessage = true
        action.postValue(FSPAction(FSPHomeAction.ShowAlertMessage(message)))

        return true
    }

    /**
     * Checks if the current consumer is a winner in the campaign and triggers the appropriate message.
     */
    private fun checkToShowWinnerMessage(campaign: FSPCampaign): Boolean {
        var found = false

        val winners = campaign.winners ?: return false
        // Winner messages apply only to FINISHED campaigns and are shown once per view model.
        if (showedWinnerMessage || (campaign.status != FSPCampaignStatus.FINISHED)) return false

        for (winner in winners) {
            if (winner.isCurrentConsumer) {
                found = true
                break
            }
        }

        if (found) {
            showedWinnerMessage = true
            action.postValue(FSPAction(FSPHomeAction.ShowWinnerMessage))
        }

        return found
    }

    // --- User Actions (Navigation / Flow) ---

    /**
     * Initiates the opt-in process when the user clicks the opt-in button.
     */
    fun optIn() {
        val campaign = FSPCampaignService.campaign ?: return

        val consumer = data?.consumer ?: FSPConsumer()

        val errorMessage = FSPCampaignService.errorMessage
        if (errorMessage != null) {
            // setValue delivers synchronously and requires the main thread, unlike the postValue
            // calls used elsewhere.
            action.value = FSPAction(FSPHomeAction.ShowErrorMessage(errorMessage))
            return
        }

        val consumerID = data?.consumer?.cpf
        if (!consumerID.isNullOrEmpty()) {
            if (FSPCampaignService.authRequired != null) {
                action.value = FSPAction(FSPHomeAction.NavigateToAuth(consumerID))
            } else {
                if (campaign.requiredFields()) {
                     action.value = FSPAction(FSPHomeAction.NavigateToOptInForm(consumerID, consumer))
                } else {
                    // With no required fields and no opt-in survey, nothing is posted.
                    val survey = campaign.optinSurvey() ?: return
                    action.value = FSPAction(FSPHomeAction.ShowOptInSurvey(survey, consumerID, consumer))
                }
            }
        } else {
            // Without an app CPF the user must first enter an ID.
            action.value = FSPAction(FSPHomeAction.NavigateToOptInID(consumer))
        }
    }

    /**
     * Handles the capture button click, showing the campaign's block message instead if it has one.
     */
    fun actionCapture() {
        val blockMessage = FSPCampaignService.campaign?.blockMessage
        if (!blockMessage.isNullOrEmpty()) {
            action.value = FSPAction(FSPHomeAction.ShowNeedValidateProfile(blockMessage))
            return
        }
        action.value = FSPAction(FSPHomeAction.NavigateToCapture)
    }

    /**
     * Signs out the current consumer and optionally clears their data.
     *
     * @param context The application context.
     * @param clearConsumerData If true, replaces the consumer in the initialization data with an empty one.
     */
    fun signOut(context: Context, clearConsumerData: Boolean = true) {
        if (clearConsumerData) {
            data?.consumer = FSPConsumer()
        }
        FSPOptInService.clearConsumerID(context)
        FSPCampaignService.consumer = null
        setupStatus()
    }

    /**
     * Signs out the consumer keeping their data, then refetches the campaign
     * if the app supplied a CPF and no authentication is required.
     */
    fun forceSignOut(context: Context) {
        signOut(context, false)
        val cpf = data?.consumer?.cpf
        // The campaign is refetched only when the app CPF survived the sign-out and no
        // authentication step is needed; otherwise the screen stays signed out.
        if (!cpf.isNullOrEmpty() && FSPCampaignService.authRequired == null) {
            state.postValue(FSPViewState.LOADING)
            fetchCampaign(context)
        }
    }

    // --- Data Fetcher Helpers ---

    /**
     * Retrieves a specific feature card for the consumer based on its type.
     *
     * @param type The type of feature card to retrieve.
     * @return The [FSPFeatureCard] if found, otherwise null.
     */
    fun homeCardByType(type: FSPFeatureCard.Type): FSPFeatureCard? {
        // This reads the posted LiveData value, which may lag behind the service until the pending
        // postValue is dispatched.
        return consumer.value?.featuresCard?.firstOrNull { it.type == type }
    }

    /**
     * Shows the campaign survey with the given ID, if there is one.
     *
     * @param id The ID of the survey to show.
     */
    fun showSurveyById(id: String) {
        val campaign = FSPCampaignService.campaign ?: return
        val survey = campaign.surveyById(id) ?: return
        // This bypasses showedSurveyMessage, so the same survey can be shown repeatedly.
        action.postValue(FSPAction(FSPHomeAction.ShowSurveyMessage(survey)))
    }
}
