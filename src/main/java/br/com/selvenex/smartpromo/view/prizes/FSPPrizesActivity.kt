/*
 * Shows the prize list for a campaign feature card and manages the action button and dialogs
 * around it. Card type and prize id come from the launching intent and go to the view model.
 * One-shot actions from viewModel.action are routed through onAction to UI methods. A single
 * FSPMessenger kept in messenger is reused across the payment flow: loading, share-data prompt,
 * error retry, then dismissal into the payment web view. Results from child screens arrive in
 * onActivityResult, where a paid result goes to the view model and a chosen result refreshes the
 * button and items.
 */
package br.com.selvenex.smartpromo.view.prizes

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPFeatureCard
import br.com.selvenex.smartpromo.models.FSPInstantPrizeType
import br.com.selvenex.smartpromo.models.FSPPrizeItem
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.util.extensions.toCurrency
import br.com.selvenex.smartpromo.view.campaigncontent.FSPCampaignContentAdapter
import br.com.selvenex.smartpromo.view.campaigncontent.FSPFeatureActivity
import br.com.selvenex.smartpromo.view.paymentwebview.FSPPaymentWebViewActivity
import br.com.selvenex.smartpromo.view.prizes.instantprize.FSPInstantPrizeViewMessage
import br.com.selvenex.smartpromo.view.ui.custom.FSPLottie
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

class FSPPrizesActivity : FSPFeatureActivity<FSPPrizeItem, RecyclerView.ViewHolder>() {

    override val viewModel: FSPPrizesViewModel by viewModels()
    override var adapter: FSPCampaignContentAdapter<FSPPrizeItem, RecyclerView.ViewHolder> = FSPPrizeAdapter(this)
    /**
     * Shared dialog for the payment and message flows. It is null until a loading, share-data or
     * message action creates one, and it is replaced rather than reused when the old dialog is not
     * showing.
     */
    private var messenger: FSPMessenger? = null

    /**
     * Header text is the loaded prize's message parsed as HTML; it is null when no prize is
     * loaded.
     */
    override val message: CharSequence? get() = viewModel.getPrize()?.message?.fromHTML()

    override val emptyMessage = R.string.fsp_prize_empty_message

    override fun setupViews() {
        // The view model is initialised before the base setup so that prize, which message and
        // updateActionButton read, is loaded first. A missing PRIZE_ITEM_ID extra becomes an empty
        // string, never null.
        viewModel.init(featureCard.type, intent.getStringExtra(PRIZE_ITEM_ID).orEmpty())
        super.setupViews()
        updateActionButton()
    }

    /**
     * Sets the click handler first, then sets label and visibility by card type. A GIFT that needs
     * payment shows the pay label, with the formatted amount added only when totalToPay is
     * positive. INSTANT_PRIZE shows the pending count, so 3 chances gives the primary label plus "
     * (3)", while zero or null pending removes the button. Other card types keep the handler and
     * their current visibility.
     */
    private fun updateActionButton() {
        binding.fspBtnAction.setOnClickListener { viewModel.buttonAction(this) }
        if (featureCard.type == FSPFeatureCard.Type.GIFT) {
            if (viewModel.getPrize()?.needsPayment == true) {
                var textButton = getString(R.string.fsp_pay)
                val amountToPay = viewModel.totalToPay()
                if (amountToPay > 0) {
                    textButton += " (${amountToPay.toCurrency()})"
                }
                binding.fspBtnAction.text = textButton
                binding.fspBtnAction.visibility = View.VISIBLE
            } else {
                removeActionButton()
            }
        } else if (featureCard.type == FSPFeatureCard.Type.INSTANT_PRIZE) {
            binding.fspBtnAction.setIconResource(R.drawable.fsp_ic_clover)
            val nChances = viewModel.getPrize()?.pending ?: 0
            if (nChances > 0) {
                binding.fspBtnAction.text =
                    "${getString(R.string.fsp_instant_prizes_message_action_primary)} ($nChances)"
                binding.fspBtnAction.visibility = View.VISIBLE
            } else {
                removeActionButton()
            }
        }
    }

    /**
     * The base class handles the result first; result codes other than these two cause nothing
     * more here.
     */
    override fun onActivityResult(result: ActivityResult) {
        super.onActivityResult(result)
        if (result.resultCode == RESULT_CODE_PRIZE_PAID) {
            viewModel.receivedPayment(this)
        } else if (result.resultCode == RESULT_CODE_PRIZE_CHOSEN) {
            updateActionButton()
            viewModel.updateItems()
        }
    }

    /**
     * Clearing the listener as well as hiding it stops a gone button from still calling
     * buttonAction.
     */
    private fun removeActionButton() {
        binding.fspBtnAction.visibility = View.GONE
        binding.fspBtnAction.setOnClickListener(null)
    }

    override fun startObserver() {
        super.startObserver()
        viewModel.action.observe(
            this,
            Observer {
                // Only a non-null value from get() is dispatched; a null one is ignored.
                it.get()?.let { action -> onAction(action) }
            }
        )
    }

    private fun onAction(action: FSPPrizesAction) {
        when (action) {
            is FSPPrizesAction.ShowInstantPrizeViewMessage -> showInstantPrizeViewMessage()
            is FSPPrizesAction.ShowPaymentLoadingMessage -> showPaymentLoadingMessage()
            is FSPPrizesAction.ShowPaymentErrorMessage -> showPaymentErrorMessage()
            is FSPPrizesAction.Refresh -> refresh()
            is FSPPrizesAction.Back -> onBackPressed()
            is FSPPrizesAction.UpdateActionButton -> updateActionButton()
            is FSPPrizesAction.Chosen -> chosen()
            is FSPPrizesAction.DetailPrimaryActionFail -> detailPrimaryActionFail(action)
            is FSPPrizesAction.ShowShareDataMessage -> showShareDataMessage(action)
            is FSPPrizesAction.ShowMessage -> showMessage(action)
            is FSPPrizesAction.NavigateToPayment -> navigateToPayment(action)
            is FSPPrizesAction.ShowPaymentSuccessMessage -> showPaymentReceived(action)
        }
    }

    private fun showInstantPrizeViewMessage() {
        // A missing prize or missing current campaign skips the dialog silently. A campaign
        // without instantPrizeMode falls back to the carousel presentation. Dismissal updates the
        // button and refreshes the view model.
        val prize = viewModel.getPrize() ?: return
        val campaign = FSPCampaignService.campaign ?: return
        FSPInstantPrizeViewMessage(
            type = campaign.instantPrizeMode ?: FSPInstantPrizeType.CAROUSEL,
            prize = prize,
            onDismiss = {
                updateActionButton()
                viewModel.refreshAll(this)
            },
            activity = this
        ).show()
    }

    private fun showPaymentLoadingMessage() {
        // An open dialog is switched to loading in place. Otherwise a new messenger that starts in
        // loading state replaces the old reference.
        if (messenger?.dialog?.isShowing == true) {
            messenger?.showLoading()
        } else {
            messenger = FSPMessenger(startLoading = true)
            messenger?.show(this)
        }
    }

    private fun detailPrimaryActionFail(action: FSPPrizesAction.DetailPrimaryActionFail) {
        // The error item's handler sets a dismiss hook and then dismisses, so the retry of
        // detailPrimaryAction with the same prize and group runs after the dialog closes. This
        // dialog is not stored in messenger.
        val messageItem = FSPMessenger.errorMessageItem(context = this) {
            it.onDismiss = {
                viewModel.detailPrimaryAction(action.prizeItem, action.group, this)
            }
            it.dismiss()
        }
        FSPMessenger(item = messageItem).show(this)
    }

    private fun showShareDataMessage(action: FSPPrizesAction.ShowShareDataMessage) {
        // Any current dialog is closed before the share-data prompt replaces it. The primary
        // button requests payment parameters with true and the secondary with false; a null button
        // gets no handler.
        messenger?.dismiss()
        val messageItem = FSPMessengerItem(action.message)
        messageItem.lottie = FSPLottie(rawRes = R.raw.fsp_lottie_share_data_to_pay, loop = false)
        messageItem.btnPrimary?.onTap = {
            viewModel.performGetPaymentParameters(this, true)
        }
        messageItem.btnSecondary?.onTap = {
            viewModel.performGetPaymentParameters(this, false)
        }
        messenger = FSPMessenger(messageItem)
        messenger?.show(this)
    }

    private fun showPaymentErrorMessage() {
        // This does nothing when no messenger exists. Its retry switches the dialog back to
        // loading and re-runs buttonAction.
        messenger?.showError {
            messenger?.showLoading()
            viewModel.buttonAction(this)
        }
    }

    private fun refresh() {
        // setupViews re-runs init and updateActionButton, and its observers replay the lists
        // posted before; postState then posts the reloaded ones, which the list shows last.
        setupViews()
        viewModel.postState()
    }

    private fun showMessage(action: FSPPrizesAction.ShowMessage) {
        // The message is stacked onto an open dialog instead of opening a second one.
        if (messenger?.dialog?.isShowing == true) {
            messenger?.pushItem(FSPMessengerItem(action.message))
        } else {
            messenger = FSPMessenger(FSPMessengerItem(action.message))
            messenger?.show(this)
        }
    }

    private fun navigateToPayment(action: FSPPrizesAction.NavigateToPayment) {
        // The payment screen is started from the dismiss hook so it opens only after the dialog
        // closes. With a null messenger, no navigation happens.
        messenger?.onDismiss = {
            this.startActivity(
                FSPPaymentWebViewActivity.init(
                    context = this,
                    url = action.paymentParameters.paymentUrl,
                    paymentReceivedPath = action.paymentParameters.paymentReceivedPath
                )
            )
        }
        messenger?.dismiss()
    }

    private fun showPaymentReceived(action: FSPPrizesAction.ShowPaymentSuccessMessage) {
        // Refresh runs before the button is hidden, because refresh re-runs updateActionButton
        // through setupViews, which could show the button again.
        refresh()
        removeActionButton()
        val messageItem = FSPMessengerItem(action.paymentParameters.paymentReceivedMessage)
        messageItem.lottie = FSPLottie(rawRes = R.raw.fsp_lottie_success)
        FSPMessenger(messageItem).show(this)
    }

    private fun chosen() {
        // The caller receives RESULT_CODE_PRIZE_CHOSEN, the same code that onActivityResult here
        // handles by updating the button and items.
        setResult(RESULT_CODE_PRIZE_CHOSEN)
        onBackPressed()
    }

    companion object {
        private const val PRIZE_ITEM_ID = "PRIZE_ITEM_ID"

        /**
         * Builds the base feature intent for this class and adds the prize id that setupViews
         * reads back under PRIZE_ITEM_ID.
         */
        fun init(context: Context, featureCard: FSPFeatureCard, prizeItemID: String): Intent {
            val intent = FSPFeatureActivity.init(context, featureCard, FSPPrizesActivity::class.java)
            intent.putExtra(PRIZE_ITEM_ID, prizeItemID)
            return intent
        }
    }
}
