/*
 * Shows an edit form for the stored consumer, built on the shared data-form base and adding a
 * masked CPF field and a clear-all button. onCreate loads the consumer and adds the CPF input,
 * then subscribes to the view model's action and zip-code state streams. Submitting calls
 * action(), which hands the consumer to the view model. The view model answers with FillConsumer,
 * which copies the field text back into the consumer, and then with Back. Zip-code lookups go to
 * the view model, and the address it finds comes back as FillAddressFields.
 */
package br.com.selvenex.smartpromo.view.mydata

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspActivityMyDataFormBinding
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.util.extensions.FSPMask
import br.com.selvenex.smartpromo.util.extensions.mask
import br.com.selvenex.smartpromo.util.extensions.unmask
import br.com.selvenex.smartpromo.view.ui.activity.FSPDataFormActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout

internal class FSPMyDataFormActivity : FSPDataFormActivity<FspActivityMyDataFormBinding>() {
    override val binding: FspActivityMyDataFormBinding by lazy { FspActivityMyDataFormBinding.inflate(layoutInflater) }
    private val viewModel: FSPMyDataFormViewModel by viewModels()

    override val scrollView: NestedScrollView by lazy { binding.content }
    override val content: LinearLayout by lazy { binding.fspContent }
    override val btnPrimary: View by lazy { binding.fspBtnContinue }

    // Custom fields
    private var tiCPF : FSPTextInputLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the consumer and the CPF input are set before the base
        // class does its own onCreate work.
        setupConsumer(viewModel.getConsumer(this))
        super.onCreate(savedInstanceState)

        startObserver()
    }

    private fun startObserver() {
        with(viewModel) {
            // get() may give null, and onAction ignores a null value.
            action.observe(this@FSPMyDataFormActivity) { onAction(it.get()) }
            fieldZipCodeState.observe(this@FSPMyDataFormActivity) { onFieldZipCodeChange(it) }
        }
    }

    private fun onAction(action: FSPMyDataFormAction?) {
        when (action) {
            is FSPMyDataFormAction.FillAddressFields -> fillAddressFields(action.address)
            is FSPMyDataFormAction.FillConsumer -> fillConsumer()
            is FSPMyDataFormAction.Back -> onBackPressed()
            null -> Unit
        }
    }

    private fun setupConsumer(consumer: FSPConsumer) {
        this.consumer = consumer

        with(consumer) {
            // The field is prefilled with the stored CPF in masked form. A null cpf passes null as
            // the initial value.
            tiCPF = addTextInput(
                R.string.fsp_label_tax_id,
                this.cpf?.mask(FSPMask.CPF),
                FSPMask.CPF,
                InputType.TYPE_CLASS_NUMBER,
                0
            )
        }
    }

    override fun setupViews() {
        super.setupViews()

        with(binding) {
            fspBtnClear.setOnClickListener {
                clearAllFields()
            }
        }
    }

    /**
     * Only direct children of content that are FSPTextInputLayout are emptied. The consumer itself
     * keeps its values until the next save.
     */
    private fun clearAllFields() {
        content.children.forEach {
            if (it is FSPTextInputLayout) {
                it.editText?.setText("")
            }
        }
    }

    override fun requestAddressByZipCode(zipCode: String, context: Context) {
        viewModel.requestAddressByZipCode(zipCode, context)
    }

    override fun fillConsumer() {
        super.fillConsumer()

        consumer?.let {
            with(it) {
                // The mask added in setupConsumer is stripped, so the consumer holds the unmasked
                // value.
                cpf = tiCPF?.editText?.text?.toString()?.unmask()
            }
        }
    }

    override fun action() {
        // With a null consumer nothing is saved, and Back is never sent.
        consumer?.also { viewModel.save(this, it) }
    }

    companion object {
        fun init(context: Context): Intent =
            Intent(context, FSPMyDataFormActivity::class.java)
    }
}
