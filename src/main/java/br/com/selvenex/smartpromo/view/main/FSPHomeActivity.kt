/*
 * Drives the campaign home screen: it reads the FSPData passed in its Intent, hands it to
 * FSPHomeViewModel, and redraws the header, cards and buttons from the view model's LiveData. The
 * campaign feeds the banner or title texts. The consumer feeds the greeting button and the feature
 * cards. The status picks which of the opt-in button, the cards grid and the capture buttons are
 * shown. One-off actions from the view model become dialogs or navigations, and card taps map each
 * card type to a screen wrapped by FSPFeatureActivity. Several branches also read the shared
 * FSPCampaignService.campaign directly instead of the observed campaign.
 */
package br.com.selvenex.smartpromo.view.main

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.GridLayoutManager
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.campaignColor
import br.com.selvenex.smartpromo.currentColor
import br.com.selvenex.smartpromo.databinding.FspActivityHomeBinding
import br.com.selvenex.smartpromo.models.FSPCampaign
import br.com.selvenex.smartpromo.models.FSPCaptureAction
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPLottieUtil
import br.com.selvenex.smartpromo.util.extensions.FSPColor
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.util.extensions.setupStatusBarStyle
import br.com.selvenex.smartpromo.view.awards.FSPStatementActivity
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureActivity
import br.com.selvenex.smartpromo.view.coupons.FSPCouponsActivity
import br.com.selvenex.smartpromo.view.optinauth.FSPOptInAuthActivity
import br.com.selvenex.smartpromo.view.optinform.FSPOptInFormActivity
import br.com.selvenex.smartpromo.view.optinid.FSPOptInIdActivity
import br.com.selvenex.smartpromo.view.prizes.FSPPrizesActivity
import br.com.selvenex.smartpromo.view.receiptcapture.FSPReceiptCaptureActivity
import br.com.selvenex.smartpromo.view.receipts.FSPReceiptsActivity
import br.com.selvenex.smartpromo.view.survey.FSPSurveyMessage
import br.com.selvenex.smartpromo.view.termsandcontact.FSPTermsAndContactMessage
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.winners.FSPWinnersActivity
import com.bumptech.glide.Glide
import kotlin.math.max
import br.com.selvenex.smartpromo.view.survey.FSPOptInSurveyMessage

internal class FSPHomeActivity : FSPStateActivity<FspActivityHomeBinding>() {

    companion object {
        private const val DATA = "DATA"

        /**
         * Builds the launch Intent, storing the data under the DATA key that onCreate reads back.
         */
        fun init(context: Context, data: FSPData): Intent {
            val intent = Intent(context, FSPHomeActivity::class.java)
            intent.putExtra(DATA, data)
            return intent
        }
    }

    /**
     * Inflated lazily, so the first access (from the base class or from setup code) creates the
     * view hierarchy.
     */
    override val binding by lazy { FspActivityHomeBinding.inflate(layoutInflater) }

    private val viewModel: FSPHomeViewModel by viewModels()

    /**
     * The loading, content and error views are handed to the FSPStateActivity base through these
     * overrides; each resolves only on first access to binding.
     */
    override val containerLoading: View by lazy { binding.fspSpinner.root }

    override val content: View by lazy { binding.swipeRefreshLayout }

    override val containerError: View by lazy { binding.containerError.root }

    /**
     * Assigned only in setupCardsAdapter, which must run before onSuccessConsumer or the span
     * lookup touch it, or Kotlin throws for an uninitialized lateinit.
     */
    private lateinit var homeCardAdapter: FSPHomeCardAdapter
    private lateinit var homeCardLayoutManager: GridLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerError.alpha = 0f

        // The extra may be absent, in which case null is still passed on to the view model.
        val data = intent.getParcelableExtra<FSPData>(DATA)

        viewModel.init(data, this)

        setupStatusBarStyle(false)
    }

    /**
     * The header keeps a top padding of at least 20dp: a 10dp status-bar inset becomes 20dp, while
     * a 32dp inset is used as is. The bottom button container takes the bottom inset exactly.
     */
    override fun updateSafeAreaMargin(insets: Insets) {
        super.updateSafeAreaMargin(insets)
        binding.fspHeaderControl.updatePadding(top = max(insets.top, 20.dp))
        binding.fspContainerBtnAction.updatePadding(bottom = insets.bottom)

        binding.fspScrollView.updateScrollViewFabMargin(insets)
    }

    /**
     * When the activity comes back to the foreground, the status is recomputed every time. A full
     * refresh runs only if FSPCampaignService.mustUpdate was set.
     */
    override fun onRestart() {
        super.onRestart()

        viewModel.setupStatus()

        if (FSPCampaignService.mustUpdate) {
            // The flag is cleared before refreshing, so one request to update causes one refresh
            // even if the activity restarts again later.
            FSPCampaignService.mustUpdate = false
            viewModel.refresh(this)
        }
    }

    override fun onDestroy() {
        // Resets the process-wide currentColor before the base teardown runs.
        currentColor = null
        super.onDestroy()
    }

    override fun closeActivity() {

    }

    override fun forceSignOut() {
        viewModel.forceSignOut(this)
    }

    /**
     * Wires every view model stream to its handler. For actions, only a non-null result of get()
     * reaches onAction.
     */
    override fun startObserver() {
        viewModel.status.observe(this, { onStatusChange(it) })
        // An action whose get() returns null is dropped here.
        viewModel.action.observe(this, { it.get()?.let { action -> onAction(action) } })
        viewModel.campaign.observe(this, { onSuccessCampaign(it) })
        viewModel.consumer.observe(this, { onSuccessConsumer(it) })
        viewModel.consumerCanSignOut.observe(this, { onConsumerCanSignOut(it) })
        viewModel.state.observe(this, { onStateChange(it) })
    }

    /**
     * Each setup step attaches listeners or initial state. The cards adapter is created here,
     * ahead of any consumer update that fills it.
     */
    override fun setupViews() {
        super.setupViews()
        setupSwipeRefresh()
        setupBtnUser()
        setupBtnClose()
        setupBtnOptIn()
        setupCardsAdapter()
        setupBtnCapture()
        setupBtnTermsAndContact()
    }

    private fun setupBtnUser() {
        binding.fspBtnUser.setOnClickListener { showSignOut() }
    }

    private fun setupBtnClose() {
        binding.fspBtnClose.setOnClickListener { onBackPressed() }
    }

    private fun setupSwipeRefresh() {
        // The swipe spinner is stopped in onSuccessCampaign, so it keeps spinning until the
        // campaign stream emits again.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh(this)
        }
    }

    private fun setupBtnOptIn() {
        // With no campaign color, the text color falls back to the int 0.
        binding.fspBtnOptInTitle.setTextColor(campaignColor ?: 0)

        binding.fspBtnOptIn.setOnClickListener {
            viewModel.optIn()
        }
    }

    /**
     * Two-column grid where cards of the EXPANDED view type span both columns and all others take
     * one. For example, the types [EXPANDED, normal, normal] give a full-width row followed by a
     * row of two halves.
     */
    private fun setupCardsAdapter() {
        homeCardAdapter = FSPHomeCardAdapter(this) { onCardClick(it) }
        homeCardLayoutManager = GridLayoutManager(this, 2)
        homeCardLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (homeCardAdapter.getItemViewType(position) == FSPHomeCardAdapter.ViewType.EXPANDED.ordinal) 2 else 1
            }
        }
        binding.fspCardsView.layoutManager = homeCardLayoutManager
        binding.fspCardsView.adapter = homeCardAdapter
    }

    private fun setupBtnCapture() {
        // Both capture buttons start hidden. Their later visibility is decided only by
        // setupCaptureButtonMustHideAnyway from onStatusChange. Both buttons trigger the same view
        // model call.
        binding.fspBtnCaptureReceipt.hide()
        binding.fspBtnCaptureReceipt.setOnClickListener { viewModel.actionCapture() }
        binding.fspBtnCaptureQrcode.hide()
        binding.fspBtnCaptureQrcode.setOnClickListener { viewModel.actionCapture() }
    }

    private fun setupBtnTermsAndContact() {
        binding.fspBtnTermsAndContact.setOnClickListener {
            // Contact and rules links come from the shared FSPCampaignService campaign, not the
            // observed one, and either may be null.
            FSPTermsAndContactMessage(
                this,
                contact = FSPCampaignService.campaign?.contact,
                rulesLinks = FSPCampaignService.campaign?.rulesLinks
            ).show()
        }
    }

    /**
     * Retry from the error state uses the refresh variant that shows loading, unlike the swipe
     * refresh.
     */
    override fun actionTryAgain() {
        viewModel.refreshWithLoading(this)
    }

    /**
     * Only the first banner is used. When it is present and non-empty, the image replaces the
     * title, subtitle and colored background. When the campaign or banner is null or empty, the
     * HTML title and subtitle are shown on the colored background instead.
     */
    private fun onSuccessCampaign(campaign: FSPCampaign?) {
        binding.swipeRefreshLayout.isRefreshing = false

        val banner = campaign?.banners?.firstOrNull()
        if (!banner.isNullOrEmpty()) {
            Glide.with(binding.fspBanner.context).load(banner).centerCrop().into(binding.fspBanner)
            // Texts are cleared so earlier titles do not stay drawn over the loaded banner.
            binding.fspTitle.text = null
            binding.fspSubtitle.text = null
            binding.fspBanner.background = null
        } else {
            binding.fspTitle.text = campaign?.title?.fromHTML()
            binding.fspSubtitle.text = campaign?.subtitle?.fromHTML()
            binding.fspBanner.background = FSPColor.coloredBackground()
        }

        // Set in both branches; a null campaign or description clears it.
        binding.fspTxtDescription.text = campaign?.description?.fromHTML()
    }

    /**
     * A null consumer makes the greeting button INVISIBLE, which keeps its layout space, and
     * leaves the cards untouched. A non-null consumer with no featuresCard list clears the cards
     * with an empty list.
     */
    private fun onSuccessConsumer(consumer: FSPConsumer?) {

        if (consumer != null) {
            binding.fspBtnUser.visibility = View.VISIBLE
            // The greeting includes the first name only when it is non-empty, otherwise it uses
            // the plain greeting string.
            if (consumer.firstName.isNotEmpty()) {
                binding.fspBtnUser.text = getString(R.string.fsp_hi_consumer, consumer.firstName)
            } else {
                binding.fspBtnUser.text = getString(R.string.fsp_hi)
            }
            homeCardAdapter.update(consumer.featuresCard ?: arrayListOf())
        } else {
            binding.fspBtnUser.visibility = View.INVISIBLE
        }
    }

    private fun onConsumerCanSignOut(canSignOut: Boolean) {
        binding.fspBtnUser.isEnabled = canSignOut
    }

    /**
     * The statuses without an opted-in consumer (CONFIG, RUNNING, CLOSED, FINISHED) hide the cards
     * and show the opt-in button with a title. The _OPT_IN statuses show the cards and hide that
     * button. Only RUNNING_OPT_IN lets the capture buttons follow the campaign's captureAction;
     * every other status forces them hidden.
     */
    private fun onStatusChange(status: FSPMainViewStatus) {
        when (status) {
            FSPMainViewStatus.CONFIG -> {
                binding.fspCardsView.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.VISIBLE
                binding.fspBtnOptInTitle.text = getString(R.string.fsp_opt_in_title_not_running)
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.RUNNING -> {
                binding.fspCardsView.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.VISIBLE
                binding.fspBtnOptInTitle.text = getString(R.string.fsp_opt_in_title)
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.RUNNING_OPT_IN -> {
                binding.fspCardsView.visibility = View.VISIBLE
                binding.fspBtnOptIn.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(false)
            }
            FSPMainViewStatus.CLOSED -> {
                binding.fspCardsView.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.VISIBLE
                binding.fspBtnOptInTitle.text =
                    getString(R.string.fsp_opt_in_title_not_running)
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.CLOSED_OPT_IN -> {
                binding.fspCardsView.visibility = View.VISIBLE
                binding.fspBtnOptIn.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.FINISHED -> {
                binding.fspCardsView.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.VISIBLE
                binding.fspBtnOptInTitle.text =
                    getString(R.string.fsp_opt_in_title_not_running)
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.FINISHED_OPT_IN -> {
                binding.fspCardsView.visibility = View.VISIBLE
                binding.fspBtnOptIn.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
        }
        // A new transition is attached after this call's visibility changes, so the first status
        // change is applied before any transition is set on the container.
        binding.fspContentDynamic.layoutTransition = LayoutTransition()
    }

    /**
     * Shows at most one capture button. Forced hiding or a NONE action hides both, RECEIPT shows
     * only the receipt button, and QRCODE shows only the QR code button. When the campaign is
     * null, captureAction compares unequal to all three values, no branch runs, and both buttons
     * keep their current visibility.
     */
    private fun setupCaptureButtonMustHideAnyway(mustHideAnyway: Boolean) {
        if (mustHideAnyway || FSPCampaignService.campaign?.captureAction == FSPCaptureAction.NONE) {
            binding.fspBtnCaptureReceipt.hide()
            binding.fspBtnCaptureQrcode.hide()
        } else if (FSPCampaignService.campaign?.captureAction == FSPCaptureAction.RECEIPT) {
            binding.fspBtnCaptureReceipt.show()
            binding.fspBtnCaptureQrcode.hide()
        } else if (FSPCampaignService.campaign?.captureAction == FSPCaptureAction.QRCODE) {
            binding.fspBtnCaptureReceipt.hide()
            binding.fspBtnCaptureQrcode.show()
        }
    }

    /**
     * Routes each view model action to one dialog or navigation. The match covers every listed
     * subtype, and ShowWinnerMessage and NavigateToCapture carry no data that is used.
     */
    private fun onAction(action: FSPHomeAction) {
        when (action) {
            is FSPHomeAction.ShowGiftMessage -> showGiftsMessage(action)
            is FSPHomeAction.ShowInstantPrizesMessage -> showInstantPrizesMessage(action)
            is FSPHomeAction.ShowSurveyMessage -> showSurveyMessage(action)
            is FSPHomeAction.ShowWinnerMessage -> showWinnerMessage()
            is FSPHomeAction.ShowAlertMessage -> showAlertMessage(action)
            is FSPHomeAction.NavigateToOptInID -> navigateToOptInID(action)
            is FSPHomeAction.NavigateToOptInForm -> navigateToOptInForm(action)
            is FSPHomeAction.NavigateToAuth -> navigateToAuth(action)
            is FSPHomeAction.NavigateToCapture -> navigateToCapture()
            is FSPHomeAction.ShowOptInSurvey -> showOptInSurvey(action)
            is FSPHomeAction.ShowNeedValidateProfile -> showNeedValidateProfile(action)
            is FSPHomeAction.ShowGetCampaignError -> showGetCampaignError()
            is FSPHomeAction.ShowErrorMessage -> showErrorMessage(action)
        }
    }

    /**
     * Card types map to destination screens, each opened through FSPFeatureActivity.init with the
     * card and the target class. COIN and STAMP share the statement screen, and GIFT,
     * INSTANT_PRIZE and AWARDS share the prizes screen. SURVEY cards open no screen; the view
     * model is asked to show the survey by id, and a null id does nothing. A null card or any
     * other type is ignored, which also covers the homeCardByType lookups used by the message
     * handlers below.
     */
    private fun onCardClick(card: FSPFeatureCard?) {
        when (card?.type) {
            FSPFeatureCard.Type.COUPON -> startActivity(
                FSPFeatureActivity.init(
                    this,
                    card,
                    FSPCouponsActivity::class.java
                )
            )
            FSPFeatureCard.Type.RECEIPT -> startActivity(
                FSPFeatureActivity.init(
                    this,
                    card,
                    FSPReceiptsActivity::class.java
                )
            )
            FSPFeatureCard.Type.GIFT,
            FSPFeatureCard.Type.INSTANT_PRIZE,
            FSPFeatureCard.Type.AWARDS -> {
                startActivity(
                    FSPFeatureActivity.init(
                        this,
                        card,
                        FSPPrizesActivity::class.java
                    )
                )

            }
            FSPFeatureCard.Type.COIN,
            FSPFeatureCard.Type.STAMP -> {
                startActivity(
                    FSPFeatureActivity.init(
                        this,
                        card,
                        FSPStatementActivity::class.java
                    )
                )
            }
            FSPFeatureCard.Type.WINNER -> {
                startActivity(
                    FSPFeatureActivity.init(
                        this,
                        card,
                        FSPWinnersActivity::class.java
                    )
                )

            }
            FSPFeatureCard.Type.SURVEY -> {
                card.id?.let { viewModel.showSurveyById(it) }
            }
            else -> {}
        }
    }

    private fun navigateToOptInID(action: FSPHomeAction.NavigateToOptInID) {
        startActivity(FSPOptInIdActivity.init(this, action.consumer))
    }

    private fun navigateToOptInForm(action: FSPHomeAction.NavigateToOptInForm) {
        startActivity(FSPOptInFormActivity.init(this, action.consumer, action.consumerID))
    }

    private fun navigateToAuth(action: FSPHomeAction.NavigateToAuth) {
        startActivity(FSPOptInAuthActivity.init(this, action.consumerID))
    }

    private fun navigateToCapture() {
        startActivity(FSPReceiptCaptureActivity.init(this))
    }

    /**
     * Reuses the terms-and-contact dialog with an extra message, taking contact data from the
     * shared campaign.
     */
    private fun showNeedValidateProfile(action: FSPHomeAction.ShowNeedValidateProfile) {

        FSPTermsAndContactMessage(
            this,
            message = action.message,
            contact = FSPCampaignService.campaign?.contact,
            rulesLinks = FSPCampaignService.campaign?.rulesLinks
        ).show()
    }

    private fun showGetCampaignError() {
        // The tap handler sets onDismiss before calling dismiss, so the reload with loading runs
        // as the dialog closes. Setting it after dismiss could miss the callback.
        val message = FSPMessenger.errorMessageItem(this) {
            it.onDismiss = { viewModel.refreshWithLoading(this) }
            it.dismiss()
        }

        FSPMessenger(message).show(this)
    }

    private fun showErrorMessage(action: FSPHomeAction.ShowErrorMessage) {

        FSPMessenger(FSPMessengerItem(action.message)).show(this)
    }

    /**
     * After the opt-in survey completes, the status is recomputed so the screen reflects the new
     * opt-in state.
     */
    private fun showOptInSurvey(action: FSPHomeAction.ShowOptInSurvey) {
        FSPOptInSurveyMessage().show(
            action.consumerID,
            action.consumer,
            this
        ) {
            viewModel.setupStatus()
        }
    }

    /**
     * Confirmation dialog in which the primary button closes the dialog first and then signs out.
     * The cancel button has no tap handler of its own.
     */
    private fun showSignOut() {
        val message = FSPMessengerItem(
            title = getString(R.string.fsp_sign_out_title),
            message = getString(R.string.fsp_sign_out_message),
            btnPrimary = FSPMessageButton(
                title = getString(R.string.fsp_sign_out_action),
                onTap = {
                    it.dismiss()
                    viewModel.signOut(this)
                }
            ),
            btnSecondary = FSPMessageButton(title = getString(R.string.fsp_action_cancel))
        )

        FSPMessenger(message).show(this)
    }

    /**
     * The primary button is optional in the built item. When it is absent, no handler is attached.
     * When present, it opens the GIFT card's screen if the view model has such a card.
     */
    private fun showGiftsMessage(action: FSPHomeAction.ShowGiftMessage) {
        val message = FSPMessengerItem(action.message)
        message.btnPrimary?.onTap = {
            it.dismiss()
            onCardClick(viewModel.homeCardByType(FSPFeatureCard.Type.GIFT))
        }

        FSPMessenger(message).show(this)
    }

    private fun showInstantPrizesMessage(action: FSPHomeAction.ShowInstantPrizesMessage) {
        val message = FSPMessengerItem(action.message)
        // Adds a looping particle animation behind the message's own animation, only when the item
        // already carries a lottie.
        message.lottie?.backLottie = FSPLottie(
            rawRes = R.raw.fsp_lottie_particle,
            loop = true
        )
        message.btnPrimary?.onTap = {
            it.dismiss()
            onCardClick(viewModel.homeCardByType(FSPFeatureCard.Type.INSTANT_PRIZE))
        }

        FSPMessenger(message).show(this)
    }

    private fun showSurveyMessage(action: FSPHomeAction.ShowSurveyMessage) {
        // Only a true result from the survey dialog triggers a reload with loading; false leaves
        // the screen as is.
        FSPSurveyMessage(action.survey, this, {
            if (it) {
                viewModel.refreshWithLoading(this)
            }
        }).show()
    }

    private fun showAlertMessage(action: FSPHomeAction.ShowAlertMessage) {
        val message = FSPMessengerItem(action.message)

        // Every time an alert closes, the view model is asked via checkToShowMessages whether
        // another message is waiting.
        FSPMessenger(message).apply {
            onDismiss = { viewModel.checkToShowMessages() }
        }.show(this)
    }

    private fun showWinnerMessage() {
        // The confetti is a separate full-screen, center-cropped animation passed alongside the
        // message. The winner lottie inside the dialog plays once.
        val animViewConfetti = FSPLottieUtil.createLottie(
            FSPLottie(rawRes = R.raw.fsp_lottie_confetti),
            this@FSPHomeActivity
        )
        // Sized to fill its parent so the centre-cropped confetti covers the whole screen.
        animViewConfetti.scaleType = ImageView.ScaleType.CENTER_CROP
        animViewConfetti.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The primary button closes the dialog and opens the WINNER card's screen, if one exists.
        // The secondary button only carries the "see later" label and has no tap handler of its
        // own.
        val message = FSPMessengerItem(
            title = getString(R.string.fsp_winner_message_title),
            lottie = FSPLottie(rawRes = R.raw.fsp_lottie_winner, loop = false),
            btnPrimary = FSPMessageButton(
                title = getString(R.string.fsp_winner_message_action_primary),
                onTap = {
                    it.dismiss()
                    onCardClick(viewModel.homeCardByType(FSPFeatureCard.Type.WINNER))
                }),
            btnSecondary = FSPMessageButton(getString(R.string.fsp_action_see_later))
        )

        FSPMessenger(message, animViewConfetti).show(this)
    }
}
