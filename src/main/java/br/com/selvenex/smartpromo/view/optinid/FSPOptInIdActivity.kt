/*
 * Collects a CPF tax id and passes it to FSPOptInIdViewModel, then reacts to what the view model
 * posts back. The keyboard Done key and the continue button both go through actionEnter, which
 * closes the keyboard and then starts the opt-in with the field's unmasked text. The view model's
 * state LiveData feeds onStateChange, inherited from FSPStateActivity. Its action LiveData drives
 * navigation, messages or closing the screen, and taxIdError toggles the field's error. The
 * FSPConsumer read from the launch intent is kept so it can be forwarded to the form screen and
 * the survey.
 */
package br.com.selvenex.smartpromo.view.optinid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import br.com.selvenex.smartpromo.databinding.FspActivityOptInIdBinding
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.extensions.FSPMask
import br.com.selvenex.smartpromo.util.extensions.closeKeyboard
import br.com.selvenex.smartpromo.util.extensions.unmask
import br.com.selvenex.smartpromo.view.optinauth.FSPOptInAuthActivity
import br.com.selvenex.smartpromo.view.optinform.FSPOptInFormActivity
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.survey.FSPOptInSurveyMessage

class FSPOptInIdActivity : FSPStateActivity<FspActivityOptInIdBinding>() {

    override val binding: FspActivityOptInIdBinding by lazy {
        FspActivityOptInIdBinding.inflate(layoutInflater)
    }

    override val containerBackdrop: View by lazy {
        binding.fspBackdrop.root
    }

    override val containerLoading: View by lazy {
        binding.fspSpinner.root
    }

    override val content: View by lazy {
        binding.content
    }

    override val containerError: View by lazy {
        binding.fspContainerError.root
    }

    private val viewModel by viewModels<FSPOptInIdViewModel>()
    /**
     * Read once in onCreate from the extra that init writes; stays null if the activity was
     * started without that extra.
     */
    private var consumer: FSPConsumer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        consumer = intent.getParcelableExtra(CONSUMER)

        // The error container starts fully transparent, so it is not seen when the screen first
        // appears.
        containerError.alpha = 0f
    }

    override fun startObserver() {
        viewModel.state.observe(this, { state -> onStateChange(state) })
        // Each posted FSPAction is unwrapped with get(); a null result falls through to the empty
        // else branch in onAction.
        viewModel.action.observe(this, { action -> onAction(action.get()) })

        viewModel.taxIdError.observe(this, { taxIdError -> onTaxIdErrorChange(taxIdError) })
    }

    override fun setupViews() {
        super.setupViews()
        setupInputTaxId()
        setupBtnContinue()

        setupToolbarDivider(binding.content)
    }

    private fun setupInputTaxId() {
        binding.fspTilTaxId.mask(FSPMask.CPF)
        // Only the Done key triggers the opt-in and consumes the event; other editor actions
        // return false, so default handling goes on.
        binding.fspTilTaxId.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                actionEnter()
                return@setOnEditorActionListener true
            }
            false
        }

    }

    private fun setupBtnContinue() {
        binding.fspBtnContinue.setOnClickListener {
            actionEnter()
        }
    }

    private fun actionEnter() {
        closeKeyboard()
        // The opt-in is scheduled through FSPAsync.runDelayed after the keyboard close is
        // requested, not called directly.
        FSPAsync.runDelayed {
            actionOptIn()
        }
    }

    private fun onAction(action: FSPOptInIdAction?) {
        when (action) {
            is FSPOptInIdAction.NavigateToOptInForm -> navigateToForm(action)
            is FSPOptInIdAction.NavigateToAuth -> navigateToAuth(action)
            is FSPOptInIdAction.ShowOptInSurvey -> showOptInSurvey(action)
            is FSPOptInIdAction.Back -> onBackPressed()
            is FSPOptInIdAction.ShowErrorMessage -> showErrorMessage(action)
            else -> {}
        }
    }

    private fun onTaxIdErrorChange(taxIdError: Boolean) {
        if (taxIdError) {
            binding.fspTilTaxId.showInvalidError()
        } else {
            // Setting error to null removes the message that showInvalidError put on the field.
            binding.fspTilTaxId.error = null
        }
    }

    /**
     * A retry from the error state reads the field again, so an edited tax id is the one sent.
     */
    override fun actionTryAgain() {
        actionOptIn()
    }

    private fun actionOptIn() {
        // The field text is unmasked before validation, and the resulting string also serves as
        // the consumer ID in every navigation action.
        val taxId = binding.fspTilTaxId.editText?.text.toString().unmask()
        viewModel.optIn(taxId, this)
    }

    private fun navigateToForm(action: FSPOptInIdAction.NavigateToOptInForm) {
        // The consumer from the intent may be null here and is passed on as it is, along with the
        // ID.
        startActivity(FSPOptInFormActivity.init(this, consumer, action.consumerID))
    }

    private fun navigateToAuth(action: FSPOptInIdAction.NavigateToAuth) {
        startActivity(FSPOptInAuthActivity.init(this, action.consumerID))
    }

    private fun showOptInSurvey(action: FSPOptInIdAction.ShowOptInSurvey) {
        // Without an intent consumer, no survey is shown and nothing else happens; when the survey
        // finishes, its callback closes this screen.
        consumer?.let {
            FSPOptInSurveyMessage().show(action.consumerID, it, this) {
                onBackPressed()
            }
        }
    }

    private fun showErrorMessage(action: FSPOptInIdAction.ShowErrorMessage) {
        val messageItem = FSPMessengerItem(action.message)
        FSPMessenger(messageItem).show(this)
    }

    companion object {
        private const val CONSUMER = "consumer"
        /**
         * Stores the consumer under the same key that onCreate reads back, so FSPConsumer must be
         * Parcelable.
         */
        fun init(context: Context, consumer: FSPConsumer): Intent {
            return Intent(context, FSPOptInIdActivity::class.java).apply {
                putExtra(CONSUMER, consumer)
            }
        }
    }

}
