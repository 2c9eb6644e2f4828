/*
 * Runs the main promotion screen by turning the shared campaign and consumer held in
 * FSPCampaignService into LiveData that the view observes. init sets up the opt-in service, then
 * either fetches the campaign or, if one is already cached, derives the status right away. Every
 * fetch ends in setupStatus, which posts the consumer, the campaign, the sign-out flag, a combined
 * status and a LOADED or ERROR state. After a successful fetch, checkToShowMessages posts at most
 * one prompt. optIn, actionCapture and the sign-out methods turn user choices into one-shot
 * FSPAction commands.
 */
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
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie

internal class FSPMainViewModel : ViewModel() {

    /**
     * Goes to LOADING while a fetch runs, then to LOADED or ERROR, decided only by whether a
     * campaign is cached once the fetch ends.
     */
    val state = MutableLiveData<FSPViewState>()
    val action = MutableLiveData<FSPAction<FSPMainAction>>()
    /**
     * Combines the campaign status with whether a consumer has opted in, for example RUNNING
     * versus RUNNING_OPT_IN.
     */
    val status = MutableLiveData<FSPMainViewStatus>()
    val campaign = MutableLiveData<FSPCampaign>()
    val consumer = MutableLiveData<FSPConsumer>()
    /**
     * True only when the host app supplied no cpf. An app-supplied cpf makes opt-in automatic, so
     * the user cannot sign out.
     */
    val consumerCanSignOut = MutableLiveData<Boolean>()

    var data: FSPData? = null

    /**
     * These flags live as long as the ViewModel, so each kind of message is posted at most once,
     * even across refreshes.
     */
    private var showedGiftsMessage: Boolean = false
    private var showedInstantPrizesMessage: Boolean = false
    private var showedSurveyMessage: Boolean = false
    private var showedWinnerMessage: Boolean = false

    /**
     * Reads the service's campaign, not the LiveData, so it reflects the latest fetch before any
     * posted value arrives.
     */
    val canShowWinnersButton: Boolean
        get() {
            val campaign = FSPCampaignService.campaign ?: return false
            return campaign.winners?.isNotEmpty() == true
        }

    fun init(data: FSPData?, context: Context) {
        this.data = data

        // Runs before any fetch, because fetchCampaign falls back to FSPOptInService.consumerID
        // when the app gives no cpf.
        FSPOptInService.setup(data?.campaignID)
        FSPOptInService.fetchConsumerID(data?.consumer?.cpf, context)

        if (FSPCampaignService.campaign == null) {
            state.postValue(FSPViewState.LOADING)
            fetchCampaign(context)
        } else {
            setupStatus()
        }

    }

    fun refreshWithLoading(context: Context) {
        state.postValue(FSPViewState.LOADING)
        refresh(context)
    }

    /**
     * Unlike refreshWithLoading, posts no LOADING, so the current content stays on screen during
     * the fetch.
     */
    fun refresh(context: Context) {
        fetchCampaign(context)
    }

    private fun fetchCampaign(context: Context) {
        val consumerIDFromApp = data?.consumer?.cpf
        // An empty cpf counts as absent. For example, cpf "" falls back to the stored opt-in ID.
        val consumerIDToRequest = if (!consumerIDFromApp.isNullOrEmpty()) consumerIDFromApp else FSPOptInService.consumerID
        FSPCampaignService.fetchCampaign(data?.campaignID ?: "", consumerIDToRequest, true, context) { success, _ ->
            setupStatus()
            if (success) {
                FSPAsync.runDelayed {
                    checkToShowMessages()
                }
            } else if (FSPCampaignService.campaign != null) {
                action.postValue(FSPAction(FSPMainAction.ShowGetCampaignError))
            }
        }
    }

    fun setupStatus() {
        consumer.postValue(FSPCampaignService.consumer)
        campaign.postValue(FSPCampaignService.campaign)

        // Caso seja preemchido o cpf pela aplicação, então o fluxo de optin será automático
        consumerCanSignOut.postValue(data?.consumer?.cpf.isNullOrEmpty())

        // A null consumer in the service means the user has not opted in, which selects the plain
        // variant of each status.
        val isNotOptIn = FSPCampaignService.consumer == null
        when (FSPCampaignService.campaign?.status) {
            FSPCampaignStatus.CONFIG -> { status.postValue(FSPMainViewStatus.CONFIG) }
            FSPCampaignStatus.RUNNING -> {
                if (isNotOptIn) {
                    status.postValue(FSPMainViewStatus.RUNNING)
                } else {
                    status.postValue(FSPMainViewStatus.RUNNING_OPT_IN)
                }
            }
            FSPCampaignStatus.CLOSED -> {
                if (isNotOptIn) {
                    status.postValue(FSPMainViewStatus.CLOSED)
                } else {
                    status.postValue(FSPMainViewStatus.CLOSED_OPT_IN)
                }
            }
            FSPCampaignStatus.FINISHED -> {
                if (isNotOptIn) {
                    status.postValue(FSPMainViewStatus.FINISHED)
                } else {
                    status.postValue(FSPMainViewStatus.FINISHED_OPT_IN)
                }
            }
            // With no campaign, no status is posted. The state below becomes ERROR.
            null -> {}
        }

        // Se existe campanha, entao exibir tela de conteudo
        if (FSPCampaignService.campaign != null) {
            state.postValue(FSPViewState.LOADED)
        } else {
            state.postValue(FSPViewState.ERROR)
        }
    }

    @Suppress("UNUSED_VALUE")
    internal fun checkToShowMessages() {
        // Messages need both an opted-in consumer and a campaign, so without them nothing is
        // shown.
        val consumer = FSPCampaignService.consumer ?: return
        val campaign = FSPCampaignService.campaign ?: return

        // check if should show winner message
        if (checkToShowWinnerMessage(campaign)) {
            return
        }

        // check if should show survey
        val survey = campaign.homeSurvey()
        if (survey != null && !showedSurveyMessage) {
            showedSurveyMessage = true
            val lottie = FSPConfig.globalConfig?.lottieByID(FSPLottie.surveyStartID)
            action.postValue(FSPAction(FSPMainAction.ShowSurveyMessage(survey, lottie)))
            return
        }

        // verifica se existe prêmio instantaneo
        val instantPrizesMessage = FSPConfig.globalConfig?.instantPrizeMessage
        // A missing count counts as 0. For example, pending 2 gives true, while null or 0 gives
        // false.
        val hasPendingInstantPrize = consumer.instantPrizes?.pending ?: 0 > 0
        if (hasPendingInstantPrize && !showedInstantPrizesMessage && instantPrizesMessage != null) {
            showedInstantPrizesMessage = true
            action.postValue(FSPAction(FSPMainAction.ShowInstantPrizesMessage(instantPrizesMessage)))
            return
        }

        // verifica se existe presentes
        val giftMessage = FSPConfig.globalConfig?.giftMessage
        val hasPendingGift = consumer.gifts?.pending ?: 0 > 0
        if (hasPendingGift && !showedGiftsMessage && giftMessage != null) {
            showedGiftsMessage = true
            action.postValue(FSPAction(FSPMainAction.ShowGiftMessage(giftMessage)))
            return
        }
    }

    private fun checkToShowWinnerMessage(campaign: FSPCampaign): Boolean {
        val winners = campaign.winners ?: return false
        // The winner message applies only to FINISHED campaigns where some winner entry is marked
        // as the current consumer.
        if (!showedWinnerMessage && campaign.status == FSPCampaignStatus.FINISHED) {
            for (winner in winners) {
                if (winner.isCurrentConsumer) {
                    showedWinnerMessage = true
                    action.postValue(FSPAction(FSPMainAction.ShowWinnerMessage))
                    return true
                }
            }
        }
        return false
    }

    fun optIn() {
        val campaign = FSPCampaignService.campaign ?: return
        // Without app data, an empty FSPConsumer is passed to the forms.
        val consumer = data?.consumer ?: FSPConsumer()
        val consumerID = data?.consumer?.cpf
        // An app-supplied cpf skips the ID entry screen. Auth then comes first; otherwise required
        // fields choose between the form and the terms.
        if (!consumerID.isNullOrEmpty()) {
            if (FSPCampaignService.authRequired != null) {
                // Uses value rather than postValue, so the action is set at once, which requires
                // the main thread.
                action.value = FSPAction(FSPMainAction.NavigateToAuth(consumerID))
            } else {
                if (campaign.requiredFields()) {
                    action.value = FSPAction(FSPMainAction.NavigateToOptInForm(consumerID, consumer))
                } else {
                    action.value = FSPAction(FSPMainAction.ShowOptInTerms(consumerID, consumer))
                }
            }
        } else {
            action.value = FSPAction(FSPMainAction.NavigateToOptInID(consumer))
        }
    }

    fun actionCapture() {
        val blockMessage = FSPCampaignService.campaign?.blockMessage
        // A non-empty block message replaces navigation to capture.
        if (!blockMessage.isNullOrEmpty()) {
            action.value = FSPAction(FSPMainAction.ShowNeedValidateProfile(blockMessage))
        } else {
            action.value = FSPAction(FSPMainAction.NavigateToCapture)
        }
    }

    fun signOut(context: Context, clearConsumerData: Boolean = true) {
        // Passing false keeps the app-supplied cpf, which lets forceSignOut fetch again with it.
        if (clearConsumerData) {
            data?.consumer = FSPConsumer()
        }
        FSPOptInService.clearConsumerID(context)
        // Cleared before setupStatus, so the posted status drops to the non-opt-in variant.
        FSPCampaignService.consumer = null
        setupStatus()
    }

    fun forceSignOut(context: Context) {
        signOut(context, false)
        // Fetches again with the kept cpf only when no auth is required. Otherwise the signed-out
        // state stays.
        if (!data?.consumer?.cpf.isNullOrEmpty() && FSPCampaignService.authRequired == null) {
            state.postValue(FSPViewState.LOADING)
            fetchCampaign(context)
        }
    }

}
