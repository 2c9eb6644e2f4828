/*
 * Lets the user type a receipt's access key in blocks of four characters, plus a date and, when
 * the global config allows it, an amount, and passes them to FSPReceiptManualInputViewModel for
 * checking. Each edit to a key block rebuilds the whole key by joining the blocks in screen order,
 * and the viewModel checks it again. The confirm button sends the key, the date text and the
 * amount. The viewModel answers through three LiveData streams: wrapped actions, a date mask
 * string and an invalid-key message. The activity turns these into filled fields, field errors,
 * dialogs or leaving the screen.
 */
package br.com.selvenex.smartpromo.view.manualinput

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.lifecycle.observe
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspActivityReceiptManualInputBinding
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.util.extensions.setupStatusBarStyle
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.confirm.FSPConfirmReceiptMessage
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessageButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout

class FSPReceiptManualInputActivity: FSPActivity<FspActivityReceiptManualInputBinding>() {

    companion object{
        private const val RECEIPT = "receipt"

        /**
         * A null receipt is stored as a null extra, and onCreate then passes that null to
         * setReceipt.
         */
        fun init(context: Context, receipt: FSPReceipt?) : Intent {
            return Intent(context, FSPReceiptManualInputActivity::class.java).apply {
                putExtra(RECEIPT, receipt)
            }
        }
    }

    override val binding: FspActivityReceiptManualInputBinding by lazy {
        FspActivityReceiptManualInputBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<FSPReceiptManualInputViewModel>()
    /**
     * Has one entry per child of the four content groups, in order. A child that is not an
     * FSPTextInputLayout becomes null, so every index still matches its block's position on
     * screen.
     */
    private lateinit var allInputs:List<FSPTextInputLayout?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered before setReceipt, so anything the viewModel posts while
        // handling the receipt, such as FillReceipt, reaches the views.
        startObserver()
        viewModel.setReceipt(intent.getParcelableExtra(RECEIPT), this)
        setupStatusBarStyle(true)
    }

    private fun startObserver() {
        viewModel.action.observe(this){
            it.get()?.also(::onAction)
        }
        viewModel.dateMask.observe(this) {
            fillDate(it)
        }
        viewModel.invalidKeyMessage.observe(this) {
            updateInvalidKeyMessage(it)
        }
    }

    override fun setupViews() {
        super.setupViews()
        setupBtnClose()
        setupInputs()
        setupBtnClear()
        setupBtnConfirm()
        setupDateMask()
        setupAccessKeyListener()

        binding.fspTilDate.isMale = false
        binding.fspTilAmount.setAsMoney()
    }

    private fun setupBtnClose() {
        binding.fspBtnClose.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupInputs() {
        // The sequences are lazy, so the maxLength setup in setupInput only runs when toList()
        // walks them.
        allInputs = (setupInput(binding.fspContent1) +
                setupInput(binding.fspContent2) +
                setupInput(binding.fspContent3) +
                setupInput(binding.fspContent4))
                        .toList()
        // A null globalConfig counts as false. The amount field ends the focus order only when it
        // is shown; otherwise the last key block does.
        if(FSPConfig.globalConfig?.allowFullManualInput == true){
            binding.fspTilAmount.isLastFocus = true
            binding.fspAddonContainer.visibility = View.VISIBLE
            binding.fspTilAmount.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
        }else{
            allInputs.last()?.isLastFocus = true
            binding.fspAddonContainer.visibility = View.GONE
            allInputs.last()?.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
        }
    }

    private fun setupBtnClear() {
        binding.fspBtnClear.setOnClickListener {
            clear()
        }
    }

    /**
     * Only text is reset here; the enabled state set on key blocks by fillReceipt stays as it is.
     */
    private fun clear(){
        allInputs.forEach {
            it?.editText?.setText("")
        }
        binding.fspTilDate.editText?.setText("")
        binding.fspTxtDateMask.text = ""
        binding.fspTilAmount.editText?.setText("")
    }

    private fun setupBtnConfirm() {
        // The date is sent as raw text and the amount as the layout's double value; all validation
        // happens in the viewModel.
        binding.fspBtnConfirm.setOnClickListener {
            viewModel.confirm(accessKey(), binding.fspTilDate.text,
                binding.fspTilAmount.double)
        }
    }

    private fun accessKey() : String{
        // For example, blocks "1234", "5678" and "" join to "12345678". Empty blocks add nothing,
        // so a partial key is simply shorter.
        return allInputs.map {
            it?.editText?.text?.toString()
        }.joinToString("")
    }

    private fun setupInput(content : ViewGroup) : Sequence<FSPTextInputLayout?>{
        return content.children.map { input ->
            (input as? FSPTextInputLayout)?.apply {
                // Four characters per block matches the chunked(4) split in fillReceipt.
                maxLength = 4
            }
        }
    }

    private fun setupAccessKeyListener(){
        allInputs.forEach {
            it?.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // nothing todo
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // nothing todo
                }

                override fun afterTextChanged(s: Editable?) {
                    // This also fires for each setText in clear and fillReceipt, so those calls
                    // trigger one check per block, some on partial keys.
                    viewModel.checkAccessKey(accessKey(), this@FSPReceiptManualInputActivity)
                }
            })
        }
    }

    private fun setupDateMask() {
        applyDateMask(false)
        binding.fspTilDate.editText?.setOnFocusChangeListener { _, hasFocus ->
            applyDateMask(hasFocus)
        }
    }

    private fun applyDateMask(hasFocus: Boolean) {
        // The mask shows while the date field has focus or holds text. INVISIBLE rather than GONE
        // keeps the mask's space in the layout.
        if (hasFocus || !binding.fspTilDate.text.isNullOrEmpty()){
            binding.fspTxtDateMask.visibility = View.VISIBLE
        } else {
            binding.fspTxtDateMask.visibility = View.INVISIBLE
        }
    }

    private fun onAction(action: FSPReceiptManualInputAction){
        when(action){
            is FSPReceiptManualInputAction.ShowConfirm -> showConfirm(action)
            is FSPReceiptManualInputAction.ShowInvalidKey -> showInvalidKey()
            is FSPReceiptManualInputAction.ShowInvalidDay -> showInvalidDay()
            is FSPReceiptManualInputAction.ShowInvalidAmount -> showInvalidAmount()
            is FSPReceiptManualInputAction.FillReceipt -> fillReceipt(action)
        }
    }

    private fun fillDate(dateMask: String) {
        binding.fspTxtDateMask.text = dateMask
    }

    private fun updateInvalidKeyMessage(message: String?) {
        binding.fspContainerErrorLabel.fspTxtError.text = message
    }

    private fun fillReceipt(action: FSPReceiptManualInputAction.FillReceipt) {
        clear()
        // Chunk i goes into block i. For example, "12345678" fills blocks 0 and 1 with "1234" and
        // "5678". Filled blocks are disabled so the given key can't be edited.
        action.accessKey.chunked(4).forEachIndexed{ index, component ->
            allInputs[index]?.editText?.setText(component)
            allInputs[index]?.editText?.isEnabled = false
        }

        binding.fspTilDate.editText?.setText(action.dayDate)
        binding.fspTilAmount.editText?.setText(action.amount)

        // Focus is not assumed, so the mask shows here only because the date field now has text.
        applyDateMask(false)
    }

    private fun showConfirm(action: FSPReceiptManualInputAction.ShowConfirm){
        // The dialog closes the screen on dismiss only after a send has succeeded on a screen
        // opened with a receipt. A success marks sentSuccess and clears the fields. Done sets
        // RESULT_CODE_BACK before leaving.
        FSPConfirmReceiptMessage(action.receipt, null, true,
            actionAfterDismissing = {
                if(viewModel.receipt != null && viewModel.sentSuccess){
                    onBackPressed()
                }
            },
            actionAfterSuccess = {
                viewModel.sentSuccess = true
                clear()
            },
            actionDone = {
                setResult(RESULT_CODE_BACK)
                onBackPressed()
            },
            activity = this).show()
    }

    private fun showInvalidKey(){
        // The primary button only closes the dialog; the secondary button closes it and also
        // clears every field.
        FSPMessenger(FSPMessengerItem(
            title = getString(R.string.fsp_receipt_manual_input_invalid_title),
            message = getString(R.string.fsp_receipt_manual_input_invalid_message),
            btnPrimary = FSPMessageButton(
                title = getString(R.string.fsp_action_got_it)
            ),
            btnSecondary = FSPMessageButton(
                title = getString(R.string.fsp_action_clear),
                onTap = {
                    it.dismiss()
                    clear()
                }
            )
        )).show(this)
    }

    private fun showInvalidDay(){
        // Focus moves to the field in error so the user can correct it at once.
        binding.fspTilDate.showInvalidError()
        binding.fspTilDate.requestFocus()
    }

    private fun showInvalidAmount(){
        binding.fspTilAmount.showInvalidError()
        binding.fspTilAmount.requestFocus()
    }
}
