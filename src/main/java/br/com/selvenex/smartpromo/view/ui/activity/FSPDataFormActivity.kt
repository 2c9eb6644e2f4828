/*
 * Builds a consumer data form inside the subclass's `content` container, pre-fills it from
 * `consumer`, validates it when the primary button is pressed and writes the values back into
 * `consumer`. setupViews creates the inputs; the zip code watcher asks the subclass for an
 * address, and the subclass answers through onFieldZipCodeChange and fillAddressFields.
 * checkAndContinue walks the inputs in on-screen order and calls action only when none has an
 * error. Inputs that were never created stay null, and each reader then falls back to the
 * consumer's current value.
 */
package br.com.selvenex.smartpromo.view.ui.activity

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewInputAutoBinding
import br.com.selvenex.smartpromo.databinding.FspViewInputBinding
import br.com.selvenex.smartpromo.models.FSPAddress
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPConsumerFields
import br.com.selvenex.smartpromo.models.FSPGenre
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.extensions.FSPMask
import br.com.selvenex.smartpromo.util.extensions.closeKeyboard
import br.com.selvenex.smartpromo.util.extensions.fromBasePtBRString
import br.com.selvenex.smartpromo.util.extensions.isValidEmail
import br.com.selvenex.smartpromo.util.extensions.mask
import br.com.selvenex.smartpromo.util.extensions.setStyle
import br.com.selvenex.smartpromo.util.extensions.toBasePtBRString
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout
import java.util.Calendar
import java.util.Date

@Suppress("WeakerAccess")
abstract class FSPDataFormActivity<VB : ViewBinding> : FSPActivity<VB>() {

    /**
     * Read when the inputs are built, to pre-fill them, and written back by fillConsumer. When
     * null, every input starts empty and fillConsumer changes nothing.
     */
    protected var consumer: FSPConsumer? = null
    /**
     * When true, every field is shown and marked optional. When false, only fields listed in the
     * campaign's required fields are shown, and each of them becomes required.
     */
    protected open val allFieldsAsOptional: Boolean = true
    protected abstract val scrollView: NestedScrollView
    protected abstract val content: ViewGroup
    protected abstract val btnPrimary: View
    private var tiName: FSPTextInputLayout? = null
    private var tiEmail: FSPTextInputLayout? = null
    private var tiPhone: FSPTextInputLayout? = null
    private var tiGender: FSPTextInputLayout? = null
    private var tiBDate: FSPTextInputLayout? = null
    private var tiZipCode: FSPTextInputLayout? = null
    private var tiStreetName: FSPTextInputLayout? = null
    private var tiStreetNumber: FSPTextInputLayout? = null
    private var tiComplement: FSPTextInputLayout? = null
    private var tiNeighborhood: FSPTextInputLayout? = null
    private var tiCity: FSPTextInputLayout? = null
    private var tiState: FSPTextInputLayout? = null

    /**
     * Called by checkAndContinue only when no input has an error.
     */
    abstract fun action()
    /**
     * Receives the zip code text still carrying its mask characters.
     */
    abstract fun requestAddressByZipCode(zipCode: String, context: Context)

    /**
     * Inputs are built before the button listener is attached, so a click always finds them.
     */
    override fun setupViews() {
        super.setupViews()
        setupInputFields()
        setupBtnPrimary()
        setupToolbarDivider(scrollView)
    }

    private fun setupInputFields() {
        // With no campaign loaded, the list is empty, so a form with allFieldsAsOptional false
        // shows no fields at all.
        val requiredFields = FSPCampaignService.campaign?.consumerRequiredFields ?: listOf()

        if (allFieldsAsOptional || requiredFields.contains(FSPConsumerFields.NAME.value)) {
            tiName = addTextInput(R.string.fsp_opt_in_field_name, consumer?.name)
        }

        if (allFieldsAsOptional || requiredFields.contains(FSPConsumerFields.EMAIL.value)) {
            tiEmail = addTextInput(R.string.fsp_opt_in_field_email, consumer?.email, inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        }

        if (allFieldsAsOptional || requiredFields.contains(FSPConsumerFields.PHONE.value)) {
            tiPhone = addTextInput(R.string.fsp_opt_in_field_phone, consumer?.phone?.mask(FSPMask.PHONE), mask = FSPMask.PHONE, inputType = InputType.TYPE_CLASS_NUMBER)
        }

        if (allFieldsAsOptional || requiredFields.contains(FSPConsumerFields.GENRE.value)) {
            // The choices are built from FSPGenre.values() in declaration order, which lets
            // selectedGenre map a chosen index straight back to an enum value.
            tiGender = addTextInputAuto(
                R.string.fsp_opt_in_field_genre,
                consumer?.genre?.let { getString(it.string) },
                FSPGenre.values().map { getString(it.string) })
        }

        if (allFieldsAsOptional || requiredFields.contains(FSPConsumerFields.BDATE.value)) {
            tiBDate = addTextInput(R.string.fsp_opt_in_field_bday, consumer?.bdate?.toBasePtBRString(), mask = FSPMask.DATE, inputType = InputType.TYPE_CLASS_NUMBER)
            tiBDate?.hint = "${getString(R.string.fsp_opt_in_field_bday)} (DD/MM/AAAA)"
            tiBDate?.isMale = false
        }

        if (allFieldsAsOptional || requiredFields.contains(FSPConsumerFields.ADDRESS.value)) {
            addSubTitle(R.string.fsp_opt_in_field_address)
            setupTextInputZipCode()
            tiStreetName = addTextInput(R.string.fsp_opt_in_field_street, consumer?.address?.streetName)
            tiStreetName?.isMale = false
            tiStreetNumber = addTextInput(R.string.fsp_opt_in_field_number, consumer?.address?.streetNumber)
            tiComplement = addTextInput(R.string.fsp_opt_in_field_complement, consumer?.address?.complement)
            tiComplement?.isOptional = true
            tiNeighborhood = addTextInput(R.string.fsp_opt_in_field_neighborhood, consumer?.address?.neighborhood)
            tiCity = addTextInput(R.string.fsp_opt_in_field_city, consumer?.address?.city)
            tiCity?.isMale = false
            val states = FSPAddress.allStates()
            val consumerState = (consumer?.address?.state ?: "")
            // A state missing from the list, or no state at all, preselects the first entry of
            // allStates().
            val state = if (states.contains(consumerState)) consumerState else states.first()
            tiState = addTextInputAuto(R.string.fsp_opt_in_field_state, state, states)
            // The filter upper-cases anything typed into the state input.
            tiState?.editText?.filters = arrayOf(InputFilter.AllCaps())
        }
    }

    /**
     * The subtitle is appended to `content` in call order, so it appears directly above the
     * address inputs added after it.
     */
    private fun addSubTitle(text: Int) {
        // Adiciona um TextView
        val txtAddress = AppCompatTextView(this)
        txtAddress.setStyle(R.style.FSPSubTitle)
        txtAddress.setText(text)
        txtAddress.setPadding(0, resources.getDimension(R.dimen.fsp_margin_4x).toInt(), 0, 0)
        content.addView(txtAddress)
    }

    /**
     * Extra address lookups depend on the subclass. fillAddressFields leaves the zip code, number
     * and complement unchanged.
     */
    private fun setupTextInputZipCode() {
        tiZipCode = addTextInput(R.string.fsp_opt_in_field_zip_code, consumer?.address?.zipCode?.mask(FSPMask.CEP), mask = FSPMask.CEP, inputType = InputType.TYPE_CLASS_NUMBER)
        tiZipCode?.addProgressIndicator()
        // The watcher is attached after the pre-filled text is set, so an existing zip code does
        // not start a lookup when the form opens.
        tiZipCode?.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Busca o endereço assim que o CEP estiver completo
                if (s?.length == tiZipCode?.mask?.length) {
                    tiZipCode?.startLoading()
                    requestAddressByZipCode(s.toString(), this@FSPDataFormActivity)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * The input is inflated without a parent and then added to `content`, at `index` if given or
     * at the end otherwise. Its optional flag always follows allFieldsAsOptional, and a caller may
     * override it afterwards, as is done for the complement.
     */
    fun addTextInput(@StringRes label: Int, text: String? = null, mask: String? = null, inputType: Int = InputType.TYPE_CLASS_TEXT, index: Int? = null): FSPTextInputLayout {
        val binding = FspViewInputBinding.inflate(LayoutInflater.from(this), null, false)
        val textInput = binding.root
        textInput.hint = getString(label)
        textInput.editText?.setText(text)
        textInput.editText?.inputType = inputType
        if (inputType == InputType.TYPE_CLASS_NUMBER)
            // Only numeric inputs are limited to the ten digits. Mask characters come from the
            // mask applied below.
            textInput.editText?.keyListener = DigitsKeyListener.getInstance("0123456789")

        mask?.let { textInput.mask(it) }
        textInput.isOptional = allFieldsAsOptional
        index?.let { content.addView(textInput, it) } ?: content.addView(textInput)
        return textInput
    }

    private fun addTextInputAuto(@StringRes label: Int, text: String? = null, selectableItems: List<String>): FSPTextInputLayout {
        val binding = FspViewInputAutoBinding.inflate(LayoutInflater.from(this), null, false)
        val textInput = binding.root
        textInput.hint = getString(label)
        textInput.editText?.setText(text)
        textInput.setSelectableItems(selectableItems)
        textInput.isOptional = allFieldsAsOptional
        content.addView(textInput)
        return textInput
    }

    private fun setupBtnPrimary() {
        btnPrimary.setOnClickListener {
            closeKeyboard()
            checkAndContinue()
        }
    }

    /**
     * Any state other than LOADING hides the zip code progress indicator.
     */
    protected fun onFieldZipCodeChange(state: FSPViewState) {
        when (state) {
            FSPViewState.LOADING -> tiZipCode?.startLoading()
            else -> tiZipCode?.stopLoading()
        }
    }

    protected fun fillAddressFields(address: FSPAddress) {
        tiStreetName?.editText?.setText(address.streetName)
        tiNeighborhood?.editText?.setText(address.neighborhood)
        tiCity?.editText?.setText(address.city)
        tiState?.editText?.setText(address.state)
    }

    /**
     * Returns null when the text cannot be parsed or its year falls outside 1900..2100 inclusive.
     * For example, a parsed date in 1899 is rejected.
     */
    private fun validBirthdayDate(): Date? {
        // Without the birthday field the consumer's own date stays.
        val bdate = tiBDate?.text?.trim() ?: return consumer?.bdate
        val bdateConverted = bdate.fromBasePtBRString() ?: return null
        val calendar = Calendar.getInstance()
        calendar.time = bdateConverted
        return if (calendar.get(Calendar.YEAR) in 1900..2100) bdateConverted else null
    }

    /**
     * Every input is checked, so all errors are shown at once. Focus goes to the first failing
     * input in layout order.
     */
    private fun checkAndContinue() {
        var firstTextInputWithError: FSPTextInputLayout? = null
        content.children.forEach { view ->
            if (view is FSPTextInputLayout) {
                var hasError = false
                val text = view.editText?.text.toString()
                // An empty optional input skips every other check below.
                if (text.isEmpty() && !view.isOptional) {
                    view.showRequiredError()
                    hasError = true
                } else if (text.isNotEmpty()) {
                    // An email input is recognised only by its inputType being exactly the value
                    // addTextInput set.
                    if (view.editText?.inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS && text.isValidEmail().not()) {
                        view.showInvalidError()
                        hasError = true
                    } else if (view.mask?.length ?: -1 > text.length) {
                        view.showInvalidError()
                        hasError = true
                    } else if (view == tiGender) {
                        if (selectedGenre() == null) {
                            view.showInvalidError()
                            hasError = true
                        }
                    } else if (view == tiState) {
                        if (selectedState() == null) {
                            view.showInvalidError()
                            hasError = true
                        }
                    } else if (view == tiName && FSPConsumer.isValidName(text).not()) {
                        view.showError(R.string.fsp_error_input_invalid_name)
                        hasError = true
                    } else if (view == tiBDate && validBirthdayDate() == null) {
                        view.showInvalidError()
                        hasError = true
                    }
                }
                if (hasError && firstTextInputWithError == null) {
                    firstTextInputWithError = view
                }
            }
        }

        // Focus goes to the first input with an error. Otherwise the subclass action runs.
        firstTextInputWithError?.let { textInput ->
            textInput.editText?.requestFocus()
        } ?: run {
            action()
        }
    }

    private fun selectedGenre(): FSPGenre? {
        val genres = FSPGenre.values()
        // Without the gender field the consumer's own genre stays.
        val index = tiGender?.selectedItemIndex() ?: return consumer?.genre
        // An index outside the enum range gives null, which checkAndContinue reports as invalid.
        return genres.getOrNull(index)
    }

    private fun selectedState(): String? {
        val states = FSPAddress.allStates()
        // Without the address fields the consumer's own state stays.
        val index = tiState?.selectedItemIndex() ?: return consumer?.address?.state
        // Indexes map onto allStates(), which is the same list the state input was built from.
        return states.getOrNull(index)
    }

    /**
     * Genre, birthday and state are always reassigned from the readers above, not from trimmed
     * text. The address is replaced by a new FSPAddress whenever `consumer` is not null. Kotlin
     * skips the right-hand side entirely when `consumer` is null.
     */
    protected open fun fillConsumer() {
        // A field the form does not show keeps the consumer's own value.
        consumer?.name = tiName?.text?.trim() ?: consumer?.name
        consumer?.email = tiEmail?.text?.trim() ?: consumer?.email
        consumer?.phone = tiPhone?.text?.trim() ?: consumer?.phone
        consumer?.genre = selectedGenre()
        consumer?.bdate = validBirthdayDate()
        consumer?.address = FSPAddress(
            zipCode = tiZipCode?.text?.trim() ?: consumer?.address?.zipCode,
            streetName = tiStreetName?.text?.trim() ?: consumer?.address?.streetName,
            streetNumber = tiStreetNumber?.text?.trim() ?: consumer?.address?.streetNumber,
            complement = tiComplement?.text?.trim() ?: consumer?.address?.complement,
            neighborhood = tiNeighborhood?.text?.trim() ?: consumer?.address?.neighborhood,
            city = tiCity?.text?.trim() ?: consumer?.address?.city,
            state = selectedState()
        )
    }
}
