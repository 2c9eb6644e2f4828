package br.com.selvenex.smartpromo.view.optinauth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspActivityOptInAuthBinding
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity
import br.com.selvenex.smartpromo.view.ui.custom.CodeInput

/**
 * Verifies the consumer with the code the server sends: the code is requested on opening, typed
 * in the CodeInput and checked by fetching the campaign with it; the continue button resends it.
 */
class FSPOptInAuthActivity : FSPStateActivity<FspActivityOptInAuthBinding>() {

    override val binding: FspActivityOptInAuthBinding by lazy {
        FspActivityOptInAuthBinding.inflate(layoutInflater)
    }

    override val containerBackdrop: View by lazy { binding.fspBackdrop.root }

    override val containerLoading: View by lazy { binding.fspSpinner.root }

    override val content: View by lazy { binding.content }

    override val containerError: View by lazy { binding.fspContainerError.root }

    private val viewModel by viewModels<FSPOptInAuthViewModel>()
    private val codeInput by lazy { CodeInput(this) }
    private var consumerID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        consumerID = intent.getStringExtra(CONSUMER_ID) ?: ""
        super.onCreate(savedInstanceState)

        containerError.alpha = 0f
        // The server's auth_required texts, when present, replace the layout's title and subtitle.
        FSPCampaignService.authRequired?.let {
            binding.fspTxtTitle.text = it.title
            binding.fspTxtSubTitle.text = it.message
        }
        viewModel.sendToken(consumerID, this)
    }

    override fun startObserver() {
        viewModel.state.observe(this) { state -> onStateChange(state) }
        viewModel.action.observe(this) { action -> onAction(action.get()) }
    }

    override fun setupViews() {
        super.setupViews()
        binding.fspInputContainer.addView(codeInput)
        codeInput.setup(CODE_LENGTH) { code ->
            binding.fspContainerErrorLabel.fspTxtError.text = null
            viewModel.requestCampaignUsingToken(consumerID, code, this)
        }
        // The continue button is the resend button; the view model sets its label and countdown.
        binding.fspBtnContinue.setOnClickListener {
            binding.fspContainerErrorLabel.fspTxtError.text = null
            viewModel.sendToken(consumerID, this)
        }

        setupToolbarDivider(binding.content)
    }

    private fun onAction(action: FSPOptInAuthAction?) {
        when (action) {
            is FSPOptInAuthAction.SetBtnSend -> {
                binding.fspBtnContinue.text = action.text
                binding.fspBtnContinue.isEnabled = action.enabled
            }
            is FSPOptInAuthAction.ShowSendTokenError ->
                binding.fspContainerErrorLabel.fspTxtError.setText(R.string.fsp_opt_in_auth_send_error)
            is FSPOptInAuthAction.ShowInvalidTokenError ->
                codeInput.showError(getString(R.string.fsp_opt_in_auth_invalid_token))
            is FSPOptInAuthAction.ShowCheckTokenError ->
                codeInput.showError(getString(R.string.fsp_opt_in_auth_check_error))
            is FSPOptInAuthAction.DidAuth -> {
                // BACK closes the screens that led here too, down to Home.
                setResult(FSPActivity.RESULT_CODE_BACK)
                onBackPressed()
            }
            else -> {}
        }
    }

    companion object {
        private const val CONSUMER_ID = "consumer_id"
        private const val CODE_LENGTH = 6

        fun init(context: Context, consumerID: String): Intent {
            return Intent(context, FSPOptInAuthActivity::class.java).apply {
                putExtra(CONSUMER_ID, consumerID)
            }
        }
    }
}
