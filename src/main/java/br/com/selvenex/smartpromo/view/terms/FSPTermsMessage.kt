/*
 * Builds and shows the terms dialog: rule link buttons, opt-in checkboxes and an optional coupon
 * question, displayed through FSPMessenger. Toggling a box or the right answer updates local
 * copies of the questions and enables the accept button only when the answers are complete.
 * Accepting hands those copies to FSPTermMessageViewModel, whose state drives the dialog: LOADING
 * shows a spinner, ERROR pushes a retry message, and LOADED closes it and calls onSuccess. show
 * must run first, since binding and messenger are lateinit.
 */
package br.com.selvenex.smartpromo.view.terms

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewButtonTextBinding
import br.com.selvenex.smartpromo.databinding.FspViewTermsBinding
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPCouponQuestion
import br.com.selvenex.smartpromo.models.FSPOptInQuestion
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.view.ui.custom.FSPCheckBox
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

class FSPTermsMessage(
    private val consumerID: String,
    private val consumer: FSPConsumer,
    private val activity: FragmentActivity,
    private val onSuccess: () -> Unit
) {

    /**
     * Created directly rather than through a ViewModelProvider, so it lives only as long as this
     * object and is watched with observeForever.
     */
    private val viewModel = FSPTermMessageViewModel()
    private lateinit var observerState: Observer<FSPViewState>
    private lateinit var binding: FspViewTermsBinding
    private lateinit var messenger: FSPMessenger

    /**
     * Positions match the checkboxes, so the listener for index i edits entry i.
     */
    private val optInQuestions = mutableListOf<FSPOptInQuestion>()
    private var couponQuestion: FSPCouponQuestion? = null

    fun show() {
        val item = FSPMessengerItem()
        item.title = activity.getString(R.string.fsp_terms_title)

        binding = FspViewTermsBinding.inflate(LayoutInflater.from(activity), null, false)
        item.children = listOf(binding.root)
        val campaign = FSPCampaignService.campaign
        // Each link is inserted at position 0, so the buttons sit above the existing content, in
        // reverse list order.
        campaign?.rulesLinks?.forEach { rulesLink ->
            val btnRuleLink = FspViewButtonTextBinding.inflate(activity.layoutInflater).root
            btnRuleLink.text = rulesLink.label
            btnRuleLink.setOnClickListener {
                messenger.dismiss()
                // A null url becomes an empty string; actionOpenURL logs any exception from
                // starting the activity.
                actionOpenURL(rulesLink.url ?: "")
            }
            binding.fspContent.addView(btnRuleLink, 0)
        }

        binding.fspBtnTermsAccept.setOnClickListener {
            actionAccept()
        }

        val margin = activity.resources.getDimension(R.dimen.fsp_margin).toInt()
        // Each question is copied, so ticking boxes leaves the campaign's own question objects
        // untouched.
        campaign?.optInQuestions?.forEachIndexed { index, fspOptInQuestion ->
            optInQuestions.add(fspOptInQuestion.copy())

            val checkBox = FSPCheckBox(activity)
            // Horizontal padding is twice the fsp_margin dimension, vertical padding once.
            checkBox.setPadding(margin + margin, margin, margin + margin, margin)
            checkBox.text = fspOptInQuestion.question
            checkBox.isChecked = fspOptInQuestion.answer
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                optInQuestions[index].answer = isChecked
                checkAllNeeded()
            }
            binding.fspLlOptIn.addView(checkBox)
        }

        campaign?.couponQuestion?.let {
            couponQuestion = it.copy()
            binding.fspLlQuestion.visibility = View.VISIBLE
            binding.fspTxtQuestion.text = it.question
            binding.fspRbRightAnswer.text = it.rightAnswer
            binding.fspCbWrongAnswer.text = it.wrongAnswer
            // checkAllNeeded reads only the right answer's checked state, so this listener alone
            // drives the button from the coupon question.
            binding.fspRbRightAnswer.setOnCheckedChangeListener { _, _ ->
                checkAllNeeded()
            }
        } ?: run {
            binding.fspLlQuestion.visibility = View.GONE
        }

        // The onDismiss callback removes the state observer.
        messenger = FSPMessenger(item, onDismiss = {
            stopObserve()
        }).show(activity)

        // Started after messenger is assigned, because the observer calls messenger methods.
        startObserve()
    }

    private fun checkAllNeeded() {
        val campaign = FSPCampaignService.campaign
        // Without a coupon question, only the opt-ins decide; with one, the right answer must also
        // be selected. For example, an unchecked required opt-in keeps the button disabled
        // whatever the answer.
        val couponQuestionOK = if (campaign?.couponQuestion != null) {
            binding.fspRbRightAnswer.isChecked
        } else {
            true
        }

        binding.fspBtnTermsAccept.isEnabled = allRequiredChecked() && couponQuestionOK
    }

    private fun allRequiredChecked(): Boolean {
        // True when no required question is unanswered; an empty list gives true.
        return optInQuestions.none { it.required && !it.answer }
    }

    private fun startObserve() {
        observerState = Observer { state ->
            when (state) {
                FSPViewState.LOADING -> messenger.showLoading()
                FSPViewState.ERROR -> onError()
                FSPViewState.LOADED -> {
                    messenger.dismiss()
                    onSuccess()
                }
                else -> {
                    // Do nothing
                }
            }
        }
        // observeForever ignores lifecycles, so the observer stays attached until stopObserve runs
        // from the messenger's onDismiss.
        viewModel.state.observeForever(observerState)
    }
    private fun stopObserve() {
        viewModel.state.removeObserver(observerState)
    }

    private fun actionAccept() {
        // Passes the same list the checkboxes edit, so the current answers are sent; the retry
        // button in onError calls this too.
        viewModel.accept(consumerID, consumer, optInQuestions, couponQuestion, activity)
    }

    private fun actionOpenURL(url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            FSPLog.e("Failed on open rules", e)
        }
    }

    /**
     * The error is shown as a new messenger item whose primary button retries accept with the same
     * answers.
     */
    private fun onError() {
        val item = FSPMessengerItem(
            activity.getString(R.string.fsp_error_generic_title),
            activity.getString(R.string.fsp_error_generic),
            btnPrimary = FSPMessageButton(activity.getString(R.string.fsp_action_try_again), onTap = { actionAccept() })
        )
        messenger.pushItem(item)
    }

}
