/*
 * Runs the opt-in data form for a consumer handed in through the intent that init builds. The
 * intent data is read and the address defaulted before the inherited onCreate runs, and then the
 * view model's LiveData is observed. When the inherited form calls action, the view model replies
 * with commands, and onAction routes each one to filling the consumer, filling address fields or
 * opening the survey.
 */
package br.com.selvenex.smartpromo.view.optinform

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer

import br.com.selvenex.smartpromo.databinding.FspActivityOptInFormBinding
import br.com.selvenex.smartpromo.models.FSPAddress
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.ui.activity.FSPDataFormActivity

import br.com.selvenex.smartpromo.view.survey.FSPOptInSurveyMessage

class FSPOptInFormActivity : FSPDataFormActivity<FspActivityOptInFormBinding>() {
    override val binding by lazy { FspActivityOptInFormBinding.inflate(layoutInflater) }

    override val allFieldsAsOptional: Boolean = false

    private val viewModel by viewModels<FSPOptInFormViewModel>()

    override val scrollView: NestedScrollView by lazy { binding.content }

    override val content: LinearLayout by lazy { binding.fspContent }

    override val btnPrimary: View by lazy { binding.fspBtnContinue }

    /**
     * Kept apart from consumer; if the extra is missing it stays null and action does nothing.
     */
    private var consumerID: String? = null

    companion object {
        private const val CONSUMER = "consumer"
        private const val CONSUMER_ID = "consumer_id"

        /**
         * A null consumer skips the address defaults in onCreate and makes showOptInSurvey do
         * nothing.
         */
        fun init(context: Context, consumer: FSPConsumer?, consumerID: String): Intent {
            val intent = Intent(context, FSPOptInFormActivity::class.java)
            intent.putExtra(CONSUMER, consumer)
            intent.putExtra(CONSUMER_ID, consumerID)

            return intent
        }
    }
    override fun onCreate( savedInstanceState: Bundle?) {
        consumer = intent.getParcelableExtra(CONSUMER)
        consumerID = intent.getStringExtra(CONSUMER_ID)

        // Both defaults run before super.onCreate and do nothing when consumer is null; a state
        // not found in allStates is replaced by the campaign's uf, which may itself be null.
        if (this.consumer?.address == null) this.consumer?.address = FSPAddress()
        if (!FSPAddress.allStates().contains(this.consumer?.address?.state)) {
            this.consumer?.address?.state = FSPCampaignService.campaign?.uf
        }
        super.onCreate(savedInstanceState)
        startObserver()
    }

    private fun startObserver() {
        viewModel.action.observe(this, Observer {
            // get() can return null, and only a non-null action is handled.
            it.get()?.let { action -> onAction(action) }
        })
        viewModel.fieldZipCodeState.observe(this, Observer {
            onFieldZipCodeChange(it)
        })
    }

    override fun requestAddressByZipCode(zipCode: String, context: Context) {
        viewModel.requestAddressByZipCode(zipCode, context)
    }

    private fun onAction(action: FSPOptInFormAction) {
        when (action) {
            is FSPOptInFormAction.FillConsumer -> fillConsumer()
            is FSPOptInFormAction.ShowOptInSurvey -> showOptInSurvey(action)
            is FSPOptInFormAction.FillAddressFields -> fillAddressFields(action.address)
        }
    }

    override fun action() {
        consumerID?.let { consumerID -> viewModel.optIn(consumerID) }
    }

    private fun showOptInSurvey(action: FSPOptInFormAction.ShowOptInSurvey) {
        // Without a consumer no survey opens; the trailing callback sets RESULT_CODE_BACK and
        // backs out of the screen.
        consumer?.let { consumer ->
            FSPOptInSurveyMessage().show(
                action.consumerID,
                consumer,
                this
            ) {
                setResult(FSPActivity.RESULT_CODE_BACK)
                onBackPressed()
            }
        }
    }
}
