/*
 * Shows a campaign's home screen with banners, a description, feature cards and action buttons,
 * all driven by FSPMainViewModel. onCreate reads the FSPData passed in the launch intent and hands
 * it to the view model. From then on the activity reacts to LiveData streams: status decides which
 * sections and buttons are visible, campaign and consumer fill in the content, and action events
 * open dialogs or other screens. Capture buttons and the contact dialogs read the shared
 * FSPCampaignService.campaign at the moment they are used, not the observed campaign value. Gift
 * and instant-prize cards are cached from the consumer so that later taps and messages can open
 * them.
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
import androidx.viewpager2.widget.MarginPageTransformer
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.databinding.FspActivityMainBinding
import br.com.selvenex.smartpromo.models.FSPCampaign
import br.com.selvenex.smartpromo.models.FSPCaptureAction
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPLottieUtil
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureActivity
import br.com.selvenex.smartpromo.view.coupons.FSPCouponsActivity
import br.com.selvenex.smartpromo.view.optinauth.FSPOptInAuthActivity
import br.com.selvenex.smartpromo.view.optinform.FSPOptInFormActivity
import br.com.selvenex.smartpromo.view.optinid.FSPOptInIdActivity
import br.com.selvenex.smartpromo.view.prizes.FSPPrizesActivity
import br.com.selvenex.smartpromo.view.receiptcapture.FSPReceiptCaptureActivity
import br.com.selvenex.smartpromo.view.receipts.FSPReceiptsActivity
import br.com.selvenex.smartpromo.view.survey.FSPSurveyMessage
import br.com.selvenex.smartpromo.view.terms.FSPTermsMessage
import br.com.selvenex.smartpromo.view.termsandcontact.FSPTermsAndContactMessage
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.winners.FSPWinnersActivity
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Supplies the binding plus the loading, error and content views that the FSPStateActivity base
 * class works with; the content view is the swipe-refresh layout that wraps the page.
 */
internal class FSPMainActivity : FSPStateActivity<FspActivityMainBinding>() {

    //Binding

    override val binding: FspActivityMainBinding by lazy { FspActivityMainBinding.inflate(layoutInflater) }

    /**
     * These are lazy so each one is resolved from the single inflated binding the first time it is
     * used.
     */
    override val containerLoading: View by lazy { binding.fspSpinner.root }
    override val content: View by lazy { binding.swipeRefreshLayout }
    override val containerError: View by lazy { binding.containerError.root }

    //Properties

    private lateinit var bannersAdapter: FSPBannerAdapter
    /**
     * Both adapters are lateinit and assigned in setupViews; onSuccessCampaign and
     * onSuccessConsumer would throw if a value reached them before setupViews had run.
     */
    private lateinit var infosAdapter: FSPInfoAdapter

    /**
     * Filled from the latest consumer's feature cards and never reset to null afterwards, so a
     * later consumer without such a card keeps the earlier one. While null, navigateToGifts and
     * navigateToInstantPrizes do nothing.
     */
    private var infoGifts: FSPFeatureCard? = null
    private var infoInstantPrizes: FSPFeatureCard? = null

    //Helpers

    private val viewModel: FSPMainViewModel by viewModels()

    //Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // The error container is made fully transparent right after super. The FSPData extra is
        // null if the intent did not carry one, and it goes to the view model either way.
        super.onCreate(savedInstanceState)

        //Keep the error container invisible until it's shown
        containerError.alpha = 0.0f

        //Setup attributes
        val data = intent.getParcelableExtra<FSPData>(DATA)

        //Setup the ViewModel
        viewModel.init(data, this)
    }

    /**
     * Runs on every return to this screen. The user status is fetched again each time, but a full
     * refresh happens only when FSPCampaignService.mustUpdate is set. The flag is cleared before
     * refreshing, so a single request leads to a single refresh.
     */
    override fun onRestart() {
        super.onRestart()

        //Force get the user status
        viewModel.setupStatus()

        //Update the screen if has the service request
        if (FSPCampaignService.mustUpdate) {
            FSPCampaignService.mustUpdate = false
            viewModel.refresh(this)
        }
    }

    override fun onDestroy() {

        //Restore all global colors to default
        globalColor = null

        // globalColor is cleared before super.onDestroy so the shared color setting does not carry
        // over past this screen.
        super.onDestroy()
    }

    override fun closeActivity() {
        //Intentionally left empty
    }

    override fun forceSignOut() {
        // Sign-out is delegated to the view model with this activity as its context.
        viewModel.forceSignOut(this)
    }

    //Observers

    override fun startObserver() {
        viewModel.status.observe(this, ::onStatusChange)
        // Each action arrives wrapped; a null from get() is skipped, so only events that yield a
        // value reach onAction.
        viewModel.action.observe(this) { it.get()?.let(::onAction) }
        viewModel.campaign.observe(this, ::onSuccessCampaign)
        viewModel.consumer.observe(this, ::onSuccessConsumer)
        viewModel.consumerCanSignOut.observe(this, ::onConsumerCanSignOut)
        viewModel.state.observe(this, ::onStateChange)
    }

    //Setup the view

    override fun setupViews() {
        // Runs after super so the base class setup comes first. This is where bannersAdapter and
        // infosAdapter are assigned, and both capture buttons start hidden.
        super.setupViews()

        setupSwipeRefresh()
        setupBtnUser()
        setupBtnClose()
        setupBanners()
        setupBtnOptIn()
        setupInfosAdapter()
        setupBtnCapture()
        setupBtnWinners()
        setupBtnTermsAndContact()
    }

    private fun setupBtnUser() {
        binding.fspBtnUser.setOnClickListener { showSignOut() }
    }

    private fun setupBtnClose() {
        // The close button behaves exactly like the system back action.
        binding.fspBtnClose.setOnClickListener { onBackPressed() }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh(this) }
    }

    private fun setupBanners() {
        //Setup the banners
        bannersAdapter = FSPBannerAdapter()
        binding.fspBannerPager.adapter = bannersAdapter

        // The tab configuration lambda is empty, so the tabs get no text and only track the banner
        // pager's current page.
        TabLayoutMediator(
            binding.fspPagerIndicator,
            binding.fspBannerPager
        ) { _, _ -> }.attach()
    }

    private fun setupBtnOptIn() {
        binding.fspBtnOptIn.setOnClickListener { viewModel.optIn() }
    }

    private fun setupInfosAdapter() {
        infosAdapter = FSPInfoAdapter(this) { onInfoClick(info = it) }
        // Keeps up to three pages on each side of the visible card built, and puts a 16dp margin
        // between pages during swipes.
        binding.fspInfoPager.offscreenPageLimit = 3
        binding.fspInfoPager.setPageTransformer(MarginPageTransformer(16.dp))
        binding.fspInfoPager.adapter = infosAdapter
    }

    private fun setupBtnWinners() {
        binding.fspBtnWinners.setOnClickListener { navigateToWinners() }
    }

    private fun setupBtnCapture() {
        // Both capture buttons share the same view-model action and start hidden;
        // setupCaptureButtonMustHideAnyway later decides which one, if either, is shown.
        binding.fspBtnCaptureReceipt.hide()
        binding.fspBtnCaptureReceipt.setOnClickListener { viewModel.actionCapture() }

        binding.fspBtnCaptureQrcode.hide()
        binding.fspBtnCaptureQrcode.setOnClickListener { viewModel.actionCapture() }
    }

    private fun setupBtnTermsAndContact() {
        binding.fspBtnTermsAndContact.setOnClickListener {
            // Contact and rules links are read at tap time, so the dialog uses whatever campaign
            // the service holds then. If that campaign is null, both values are passed as null.
            FSPTermsAndContactMessage(
                this,
                contact = FSPCampaignService.campaign?.contact,
                rulesLinks = FSPCampaignService.campaign?.rulesLinks
            ).show()
        }
    }

    /**
     * Unlike the swipe gesture, which calls refresh, this path uses refreshWithLoading.
     */
    override fun actionTryAgain() {
    //Refresh the campaign
        viewModel.refreshWithLoading(this)
    }

    //Actions

    private fun onSuccessCampaign(campaign: FSPCampaign?) {
        // The swipe spinner is stopped for every campaign value, null included, so a
        // pull-to-refresh always ends.
        binding.swipeRefreshLayout.isRefreshing = false
        
        //Setup the banner
        if (campaign?.banners.isNullOrEmpty()) {
            binding.fspBannerContainer.visibility = View.GONE
        } else {
            bannersAdapter.update(campaign?.banners ?: listOf())
            binding.fspBannerContainer.visibility = View.VISIBLE

            if (campaign?.banners?.size == 1) {
                binding.fspPagerIndicator.visibility = View.GONE
            } else {
                binding.fspPagerIndicator.visibility = View.VISIBLE
            }
        }

        //Setup the description
        binding.fspTxtDescription.text = campaign?.description?.fromHTML()
    }

    /**
     * A null consumer makes the user button INVISIBLE, which keeps its space in the layout. A
     * non-null consumer gets a greeting with the first name, or the plain greeting when the name
     * is empty. A null featuresCard list empties the info pager.
     */
    private fun onSuccessConsumer(consumer: FSPConsumer?) {
        if (consumer != null) {
            binding.fspBtnUser.visibility = View.VISIBLE
            if (consumer.firstName.isNotEmpty())
                binding.fspBtnUser.text = getString(R.string.fsp_hi_consumer, consumer.firstName)
            else
                binding.fspBtnUser.text = getString(R.string.fsp_hi)

            infosAdapter.update(consumer.featuresCard ?: arrayListOf())

            consumer.featuresCard?.forEach {
                when (it.type) {
                    FSPFeatureCard.Type.GIFT -> this.infoGifts = it
                    FSPFeatureCard.Type.INSTANT_PRIZE -> this.infoInstantPrizes = it
                    else -> { }
                }
            }
        } else {
            binding.fspBtnUser.visibility = View.INVISIBLE
        }
    }

    private fun onConsumerCanSignOut(canSignOut: Boolean) {
        // The user button, which opens the sign-out dialog, can be tapped only while sign-out is
        // allowed.
        binding.fspBtnUser.isEnabled = canSignOut
    }

    /**
     * Only RUNNING shows the opt-in button, and only RUNNING_OPT_IN lets a capture button appear.
     * The winners button can appear only in the FINISHED states, and only when
     * canShowWinnersButton is true. The info pager shows in every *_OPT_IN state. Any other status
     * leaves every visibility as it was.
     */
    private fun onStatusChange(status: FSPMainViewStatus) {
        when (status) {
            FSPMainViewStatus.CONFIG -> {
                binding.fspInfoPager.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.RUNNING -> {
                binding.fspInfoPager.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.VISIBLE
                binding.fspBtnWinners.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.RUNNING_OPT_IN -> {
                binding.fspInfoPager.visibility = View.VISIBLE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(false)
            }
            FSPMainViewStatus.CLOSED -> {
                binding.fspInfoPager.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.CLOSED_OPT_IN -> {
                binding.fspInfoPager.visibility = View.VISIBLE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.FINISHED -> {
                binding.fspInfoPager.visibility = View.GONE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = if(viewModel.canShowWinnersButton) View.VISIBLE else View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            FSPMainViewStatus.FINISHED_OPT_IN -> {
                binding.fspInfoPager.visibility = View.VISIBLE
                binding.fspBtnOptIn.visibility = View.GONE
                binding.fspBtnWinners.visibility = if(viewModel.canShowWinnersButton) View.VISIBLE else View.GONE
                setupCaptureButtonMustHideAnyway(true)
            }
            else -> {}
        }

        // The transition is set after the visibility changes, so the first status is applied
        // without animation and later changes animate. A fresh LayoutTransition is created on
        // every call.
        binding.fspContentDynamic.layoutTransition = LayoutTransition()
    }

    /**
     * Hides both buttons when told to or when captureAction is NONE. Otherwise it shows only the
     * button that matches the action: with mustHideAnyway false and RECEIPT, the receipt button
     * shows and the QR code button hides. If the campaign is null or the action matches none of
     * these, neither branch runs and both buttons keep their current state.
     */
    private fun setupCaptureButtonMustHideAnyway(mustHideAnyway: Boolean) {
        if (mustHideAnyway || FSPCampaignService.campaign?.captureAction == FSPCaptureAction.NONE) {
            binding.fspBtnCaptureReceipt.hide()
            binding.fspBtnCaptureQrcode.hide()
        } else if(FSPCampaignService.campaign?.captureAction == FSPCaptureAction.RECEIPT) {
            binding.fspBtnCaptureReceipt.show()
            binding.fspBtnCaptureQrcode.hide()
        } else if(FSPCampaignService.campaign?.captureAction == FSPCaptureAction.QRCODE) {
            binding.fspBtnCaptureReceipt.hide()
            binding.fspBtnCaptureQrcode.show()
        }
    }

    /**
     * Sends each view-model action to a dialog or a navigation. ShowWinnerMessage,
     * NavigateToCapture and ShowGetCampaignError use nothing from the event.
     */
    private fun onAction(event: FSPMainAction) {
        when (event) {
            is FSPMainAction.ShowGiftMessage ->
                showGiftsMessage(event)
            is FSPMainAction.ShowInstantPrizesMessage ->
                showInstantPrizesMessage(event)
            is FSPMainAction.ShowSurveyMessage ->
                showSurveyMessage(event)
            is FSPMainAction.ShowWinnerMessage ->
                showWinnerMessage()
            is FSPMainAction.NavigateToOptInID ->
                navigateToOptInID(event)
            is FSPMainAction.NavigateToOptInForm ->
                navigateToOptInForm(event)
            is FSPMainAction.NavigateToAuth ->
                navigateToAuth(event)
            is FSPMainAction.NavigateToCapture ->
                navigateToCapture()
            is FSPMainAction.ShowOptInTerms ->
                showOptInTerms(event)
            is FSPMainAction.ShowNeedValidateProfile ->
                showNeedValidateProfile(event)
            is FSPMainAction.ShowGetCampaignError ->
                showGetCampaignError()
        }
    }

    /**
     * Receipt and coupon cards open FSPFeatureActivity with the tapped card. Gift and
     * instant-prize taps go through the cached infoGifts/infoInstantPrizes instead of the tapped
     * card. Any other card type does nothing.
     */
    private fun onInfoClick(info: FSPFeatureCard) {
        when (info.type) {
            FSPFeatureCard.Type.RECEIPT -> startActivity(FSPFeatureActivity.init(this, info, FSPReceiptsActivity::class.java))
            FSPFeatureCard.Type.COUPON -> startActivity(FSPFeatureActivity.init(this, info, FSPCouponsActivity::class.java))
            FSPFeatureCard.Type.GIFT -> navigateToGifts()
            FSPFeatureCard.Type.INSTANT_PRIZE -> navigateToInstantPrizes()
            else -> {}
        }
    }

    //Helpers

    private fun navigateToOptInID(event: FSPMainAction.NavigateToOptInID) {
        startActivity(FSPOptInIdActivity.init(this, event.consumer))
    }

    private fun navigateToOptInForm(event: FSPMainAction.NavigateToOptInForm) {
        startActivity(FSPOptInFormActivity.init(this, event.consumer, event.consumerID))
    }

    private fun navigateToAuth(event: FSPMainAction.NavigateToAuth) {
        startActivity(FSPOptInAuthActivity.init(this, event.consumerID))
    }

    /**
     * Gifts and instant prizes both open FSPPrizesActivity, told apart only by the card that is
     * passed in.
     */
    private fun navigateToGifts() {
        infoGifts?.let {
            startActivity(
                FSPFeatureActivity.init(this, it, FSPPrizesActivity::class.java)
            )
        }
    }

    private fun navigateToInstantPrizes() {
        infoInstantPrizes?.let {
            startActivity(
                FSPFeatureActivity.init(this, it, FSPPrizesActivity::class.java)
            )
        }
    }

    private fun navigateToCapture() {
        startActivity(FSPReceiptCaptureActivity.init(this))
    }

    private fun navigateToWinners() {
        // Winners has no card from the consumer, so a WINNER-type card is built here with only the
        // localized title filled in.
        val card = FSPFeatureCard(headnote = null, title = getString(R.string.fsp_action_winners), message = null, type = FSPFeatureCard.Type.WINNER)
        startActivity(FSPFeatureActivity.init(this, card, FSPWinnersActivity::class.java))
    }

    private fun showNeedValidateProfile(event: FSPMainAction.ShowNeedValidateProfile) {
        FSPTermsAndContactMessage(
            this,
            message = event.message,
            contact = FSPCampaignService.campaign?.contact,
            rulesLinks = FSPCampaignService.campaign?.rulesLinks
        ).show()
    }

    private fun showGetCampaignError() {
        // Tapping the error dialog sets onDismiss before dismissing it, so the reload with loading
        // starts as the dialog closes.
        FSPMessenger(FSPMessenger.errorMessageItem(this) {
            it.onDismiss = { viewModel.refreshWithLoading(this@FSPMainActivity) }
            it.dismiss()
        }).show(this)
    }

    private fun showOptInTerms(event: FSPMainAction.ShowOptInTerms) {
        // When the terms dialog finishes its callback, the status is fetched again so the screen
        // reflects the new opt-in state.
        FSPTermsMessage(
            consumerID = event.consumerID,
            consumer = event.consumer,
            activity = this
        ) { viewModel.setupStatus() }.show()
    }

    private fun showSignOut() {
        // The confirm button closes the dialog before asking the view model to sign out. The
        // cancel button has no handler of its own.
        val message = FSPMessengerItem(
            title = getString(R.string.fsp_sign_out_title),
            message = getString(R.string.fsp_sign_out_message),
            btnPrimary = FSPMessageButton(getString(R.string.fsp_sign_out_action), onTap = {
                it.dismiss()
                viewModel.signOut(this)
            }),
            btnSecondary = FSPMessageButton(getString(R.string.fsp_action_cancel))
        )
        FSPMessenger(message).show(this)
    }

    private fun showGiftsMessage(event: FSPMainAction.ShowGiftMessage) {
        // Builds the item from the event's message, sets the gift animation and makes the primary
        // button open the cached gift card. If the message has no primary button, the safe call
        // skips this and there is no navigation.
        FSPMessenger(FSPMessengerItem(event.message).apply {
            lottie = FSPLottie(rawRes = R.raw.fsp_lottie_gift)
            btnPrimary?.onTap = {
                it.dismiss()
                navigateToGifts()
            }
        }).show(this)
    }

    private fun showInstantPrizesMessage(event: FSPMainAction.ShowInstantPrizesMessage) {
        // The message's lottie ID is taken out, and event.message.lottie is cleared before the
        // item is built from it; item.lottie is then set explicitly. If there is no ID, no global
        // config, or lottieByID returns null, the prize-wheel animation is used. In every case a
        // looping particle animation is placed behind it.
        val lottieMessage = event.message.lottie
        event.message.lottie = null

        val lottie = lottieMessage?.let { FSPConfig.globalConfig?.lottieByID(it) } ?: FSPLottie(rawRes = R.raw.fsp_lottie_prize_wheel)
        lottie.backLottie = FSPLottie(rawRes = R.raw.fsp_lottie_particle, loop = true)

        val item = FSPMessengerItem(event.message)
        item.lottie = lottie
        // The primary button is rewired to close the dialog and open the cached instant-prize
        // card, if the message has a primary button.
        item.btnPrimary?.onTap = {
            it.dismiss()
            navigateToInstantPrizes()
        }
        FSPMessenger(item).show(this)
    }

    private fun showSurveyMessage(event: FSPMainAction.ShowSurveyMessage) {
        FSPSurveyMessage(
            survey = event.survey,
            activity = this
        ).show()
    }

    private fun showWinnerMessage() {
        // The confetti view is stretched to fill its parent with center-crop scaling, then handed
        // to FSPMessenger alongside the winner item.
        val animViewConfetti = FSPLottieUtil.createLottie(FSPLottie(rawRes = R.raw.fsp_lottie_confetti), this)
        animViewConfetti.scaleType = ImageView.ScaleType.CENTER_CROP
        animViewConfetti.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        FSPMessenger(
            FSPMessengerItem(
                title = getString(R.string.fsp_winner_message_title),
                lottie = FSPLottie(rawRes = R.raw.fsp_lottie_winner, loop = false),
                btnPrimary = FSPMessageButton(getString(R.string.fsp_winner_message_action_primary), onTap = {
                    it.dismiss()
                    navigateToWinners()
                }),
                btnSecondary = FSPMessageButton(getString(R.string.fsp_action_see_later))
            ), animViewConfetti
        ).show(this)
    }

    //Companion

    companion object {

        //Used for bundle
        private const val DATA = "DATA"

        /**
         * Builds the intent that starts this screen. The FSPData goes under the same DATA key that
         * onCreate reads back.
         */
        fun init(context: Context, data: FSPData): Intent {
            val intent = Intent(context, FSPMainActivity::class.java)
            intent.putExtra(DATA, data)
            return intent
        }
    }
}
