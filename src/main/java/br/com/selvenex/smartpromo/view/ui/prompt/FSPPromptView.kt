/*
 * Builds a prompt screen inside a view binding from an FSPPromptItem. Each content entry becomes
 * one or more views appended to fspContent, followed by a spacer. Input entries create widgets
 * that write the user's choices back into the item's FSPPrompt.Input.answer and call
 * inputDidUpdate so the owner can react. Buttons call onTap with their entry's action and are
 * indexed by that action so setButtonEnabled can toggle them later. Each setup call clears all
 * containers and the button map before building, so it replaces the previous item, and showLoading
 * hides the content behind the loading view until setup runs again.
 */
package br.com.selvenex.smartpromo.view.ui.prompt

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.allViews

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewButtonBinding
import br.com.selvenex.smartpromo.databinding.FspViewButtonTextBinding
import br.com.selvenex.smartpromo.databinding.FspViewInputBinding
import br.com.selvenex.smartpromo.databinding.FspViewPromptBinding
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.shared.models.FSPPrompt
import br.com.selvenex.smartpromo.util.FSPLottieUtil
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.util.extensions.fspCurrentColor
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.util.extensions.setImageUrl
import br.com.selvenex.smartpromo.util.extensions.setMargins
import br.com.selvenex.smartpromo.util.extensions.setStyle
import br.com.selvenex.smartpromo.util.extensions.show
import br.com.selvenex.smartpromo.util.extensions.unmask
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonToggle
import br.com.selvenex.smartpromo.view.ui.custom.FSPCheckBox
import br.com.selvenex.smartpromo.view.ui.custom.FSPRadioButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPSwitch
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextView

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView

/**
 * Top-level helper that converts dp values through the dp extension; being outside the class lets
 * the companion's makeSpace use it without an instance.
 */
private fun getDp(dp: Int): Int = dp.dp

/**
 * Holds no prompt data of its own: each rendered input writes into the FSPPrompt.Input objects of
 * the item passed to setup, so the caller reads answers from those objects, while onTap receives
 * button actions and inputDidUpdate is called after answer changes and once at the end of each
 * build.
 */
internal class FSPPromptView(
    val binding: FspViewPromptBinding,
    val onTap: (action: String?) -> Unit,
    var inputDidUpdate: (() -> Unit)? = null
) {

    /**
     * Context of the root view, used to create every added view and to resolve colors, styles and
     * drawables.
     */
    private val context = binding.root.context
    /**
     * 20dp side padding, applied only to the custom-view container and replaced by 0 when the item
     * sets customViewsNoPadding.
     */
    private val horizontalMargin = getDp(20)

    companion object {
        // Returns a spacer with zero width and height; only its 8dp top and bottom margins take
        // room, so one spacer puts 16dp between its neighbours.
        fun makeSpace(context: Context): View = View(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(0, 0)
            setMargins(
                top = getDp(8),
                bottom = getDp(8)
            )
        }
    }

    // Main View

    fun setup(item: FSPPromptItem, animated: Boolean) {
        // Fixed content descriptions are reassigned on every setup call, so they stay the same
        // whatever the item shows.
        binding.root.contentDescription = "prompt"
        binding.fspBtnClose.contentDescription = "Close"
        // Any loading state left by showLoading is cleared here; INVISIBLE rather than GONE keeps
        // the loading view's layout space.
        binding.fspLoadingView.root.visibility = View.INVISIBLE
        // When animated, the old views are cleared and the new ones built only inside the block
        // handed to hide, so the old content stays until that block runs; afterwards both
        // containers are shown again.
        if (animated) {
            binding.fspCustomContent.hide()
            binding.fspContent.hide {
                removeCurrentItem()
                setup(item)
                binding.fspCustomContent.show()
                binding.fspContent.show()
            }
        } else {
            // Without animation the same clear-then-build order runs at once and the containers
            // become visible directly.
            removeCurrentItem()
            setup(item)
            binding.fspCustomContent.visibility = View.VISIBLE
            binding.fspContent.visibility = View.VISIBLE
        }
    }

    /**
     * Empties every container the builder fills and drops the button map, so buttons of a previous
     * item can no longer be reached through setButtonEnabled.
     */
    private fun removeCurrentItem() {
        binding.fspContent.removeAllViews()
        binding.fspCustomContent.removeAllViews()
        binding.fspFrontContent.removeAllViews()
        buttons = HashMap()
    }

    /**
     * lastInput is the final INPUT entry in content order; only that entry's text field gets the
     * Done keyboard action, and earlier text or number fields get Next.
     */
    private fun setup(item: FSPPromptItem) {
        setClosable(item.prompt.closable)
        // A null content list renders no entries; custom views, the front view and the final
        // callback are still handled.
        val content = item.prompt.content ?: emptyList()
        val lastInput = content.lastOrNull { it.type == FSPPrompt.Content.Type.INPUT }
        for (it in content) {
            // A content entry with a null type is skipped: it is not rendered and no trailing
            // space is added for it, while the entries after it still are.
            when (it.type ?: continue) {
                FSPPrompt.Content.Type.TITLE -> addTitle(it)
                FSPPrompt.Content.Type.BODY -> addBody(it)
                FSPPrompt.Content.Type.FOOTER -> addFooter(it)
                FSPPrompt.Content.Type.IMAGE -> addImage(it.value)
                FSPPrompt.Content.Type.LOTTIE -> addLottie(it)
                FSPPrompt.Content.Type.SPACE -> addSpace()
                FSPPrompt.Content.Type.DIVIDER -> addDivider()
                FSPPrompt.Content.Type.INPUT -> addInput(it, it == lastInput)
                FSPPrompt.Content.Type.PRIMARY_BUTTON -> addButton(it, false)
                FSPPrompt.Content.Type.SECONDARY_BUTTON -> addButton(it, true)
            }
            // A spacer follows every entry with a non-null type, including the last one and
            // entries whose add method returned early for a missing value, so a title with a null
            // value still leaves a 16dp gap.
            addSpace()
        }
        // Only left and right padding change; top and bottom keep the values the container already
        // has.
        val customPadding = if (item.customViewsNoPadding) 0 else horizontalMargin
        binding.fspCustomContent.setPadding(customPadding, binding.fspCustomContent.paddingTop, customPadding, binding.fspCustomContent.paddingBottom)
        item.customViews?.forEach { binding.fspCustomContent.addView(it) }
        // The front view goes into its own container, which removeCurrentItem also clears, so only
        // the current item's front view is present.
        item.frontView?.let { binding.fspFrontContent.addView(it) }
        // Called once after building because several input builders write a default answer while
        // they are created, before their listeners exist; this lets the owner see those initial
        // answers.
        inputDidUpdate?.invoke()
    }

    fun setClosable(closable: Boolean) {
        if (closable) binding.fspBtnClose.show() else binding.fspBtnClose.hide()
    }

    fun showLoading(animated: Boolean = true) {
        // The views built by setup stay attached while hidden; only the next setup call removes
        // them and hides the loading view again.
        if (animated) {
            binding.fspCustomContent.hide()
            binding.fspContent.hide()
            binding.fspLoadingView.root.show()
        } else {
            binding.fspCustomContent.visibility = View.INVISIBLE
            binding.fspContent.visibility = View.INVISIBLE
            binding.fspLoadingView.root.visibility = View.VISIBLE
        }
    }

    // Button

    private var buttons = HashMap<String, Button>()

    /**
     * Looks the button up by its action string; unknown actions and buttons created without an
     * action are ignored.
     */
    fun setButtonEnabled(action: String, enabled: Boolean) {
        buttons[action]?.isEnabled = enabled
    }

    // Content

    private fun addTitle(content: FSPPrompt.Content) {
        // makeText returns null when the entry has no value, and then nothing is added.
        val view = makeText(content) ?: return
        // The style is applied first and the color after it, so the color set here wins over any
        // color the style carries.
        view.setStyle(R.style.FSPTitle)
        view.setTextColor(ContextCompat.getColor(context, R.color.fsp_text_primary))
        binding.fspContent.addView(view)
    }

    private fun addBody(content: FSPPrompt.Content) {
        val view = makeText(content) ?: return
        view.setStyle(R.style.FSPText)
        view.setTextColor(ContextCompat.getColor(context, R.color.fsp_text_primary))
        binding.fspContent.addView(view)
    }

    private fun addFooter(content: FSPPrompt.Content) {
        val view = makeText(content) ?: return
        view.setStyle(R.style.FSPText_Small)
        view.setTextColor(ContextCompat.getColor(context, R.color.fsp_text_secondary))
        binding.fspContent.addView(view)
    }

    private fun addImage(image: String?) {
        // A null URL adds nothing; setup still places its spacer after the entry.
        image ?: return
        // Card with 8dp rounded corners, no elevation and a transparent background, holding the
        // image at full width.
        val card = MaterialCardView(context).apply {
            radius = getDp(8).toFloat()
            elevation = 0.0f
            setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val view = ImageView(context).apply {
            // adjustViewBounds with a WRAP_CONTENT height lets the view's height follow the loaded
            // image's aspect ratio at full width.
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        view.setImageUrl(image)
        card.addView(view)
        binding.fspContent.addView(card)
    }

    private fun addLottie(content: FSPPrompt.Content) {
        // Nothing is added when the entry has no value, when there is no global config, or when
        // the config has no animation for that identifier.
        val resourceName = content.value ?: return
        val lottie = FSPConfig.globalConfig?.lottieByID(resourceName) ?: return
        val view = FSPLottieUtil.createLottie(lottie, context)
        binding.fspContent.addView(view)
        // Playback is started right after the view is added to the container.
        view.playAnimation()
    }

    private fun addSpace() {
        binding.fspContent.addView(makeSpace(context))
    }

    private fun addDivider() {
        val divider = View(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.fsp_divider))
            // A 1dp line across the full width; its 16dp margins come on top of the spacer setup
            // adds after the divider.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(1))
            setMargins(
                top = getDp(16),
                bottom = getDp(16)
            )
        }
        binding.fspContent.addView(divider)
    }

    /**
     * Builds a full-width label from the HTML in content.value with the FSPText style; the add
     * methods then restyle and recolor it.
     */
    private fun makeText(content: FSPPrompt.Content): FSPTextView? {
        val text = content.value ?: return null
        val view = FSPTextView(context)
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.setStyle(R.style.FSPText)
        view.updateColor()
        // This centered gravity is replaced by the when below: LEFT maps to START and RIGHT to
        // END, which follow layout direction, and a null or other alignment stays centered.
        view.gravity = Gravity.CENTER
        view.text = text.fromHTML()
        when (content.alignment) {
            FSPPrompt.Content.Alignment.LEFT -> view.gravity = Gravity.START
            FSPPrompt.Content.Alignment.RIGHT -> view.gravity = Gravity.END
            else -> view.gravity = Gravity.CENTER
        }
        return view
    }

    /**
     * Input entries without an input object render nothing.
     */
    private fun addInput(content: FSPPrompt.Content, isLastInput: Boolean) {
        val input = content.input ?: return
        // The entry's value is shown as a body label above every input type except BOOLEAN, which
        // places its label beside the switch instead.
        if (input.type != FSPPrompt.Input.Type.BOOLEAN) {
            addBody(content)
        }
        val image = input.image
        if (image != null) {
            addSpace()
            addImage(image)
        }
        // Types other than TEXT and NUMBER get a spacer before the widget. Example: a SLIDER with
        // an image yields label, spacer, image, spacer, slider, and then setup's own spacer.
        if (input.type != FSPPrompt.Input.Type.TEXT && input.type != FSPPrompt.Input.Type.NUMBER) {
            addSpace()
        }
        binding.fspContent.addView(makeInputView(input, content, isLastInput))
    }

    /**
     * Picks the widget for the input type; the when covers every enum value plus null, for which
     * an empty View is added.
     */
    private fun makeInputView(input: FSPPrompt.Input, content: FSPPrompt.Content, isLastInput: Boolean): View {
        return when (input.type) {
            null -> View(context)
            FSPPrompt.Input.Type.NUMBER -> makeNumberQuestion(input, isLastInput)
            FSPPrompt.Input.Type.NUMBER_WITH_BUTTONS -> makeNumberWithButtonsQuestion(input, isLastInput)
            FSPPrompt.Input.Type.TEXT -> makeTextQuestion(input, isLastInput)
            FSPPrompt.Input.Type.SINGLE_VERTICAL -> makeRadioQuestion(input)
            FSPPrompt.Input.Type.MULTI_VERTICAL -> makeCheckboxQuestion(input)
            FSPPrompt.Input.Type.BOOLEAN -> makeSwitchQuestion(input, content)
            FSPPrompt.Input.Type.SINGLE_HORIZONTAL, FSPPrompt.Input.Type.MULTI_HORIZONTAL -> makeToggleQuestion(input)
            FSPPrompt.Input.Type.SLIDER -> makeSliderQuestion(input)
        }
    }

    /**
     * Built on the text field, so it shares that field's answer handling, unmasking and checkmark;
     * only the keyboard, accepted keys and mask differ.
     */
    private fun makeNumberQuestion(input: FSPPrompt.Input, isLastInput: Boolean): FSPTextInputLayout {
        val view = makeTextQuestion(input, isLastInput)
        view.editText?.inputType = android.text.InputType.TYPE_CLASS_NUMBER
        // The key listener is set after inputType, so only the digits 0 to 9 can be typed.
        view.editText?.keyListener = DigitsKeyListener.getInstance("0123456789")
        // Each 0 in the supplied mask is changed to # before it is passed to mask, so "000-000"
        // becomes "###-###".
        input.mask?.let { mask ->
            view.mask(mask.replace("0", "#"))
        }
        return view
    }

    private fun makeNumberWithButtonsQuestion(input: FSPPrompt.Input, isLastInput: Boolean): View {
        val options = input.options ?: emptyList()
        // The starting index is the position of the first answer value among the options; no
        // answer, or a value not among them, starts at 0. Example: options 1, 2, 3 with answer 2
        // start at index 1; with answer 9 they start at 0.
        var currentIndex = input.answer?.firstOrNull()?.let { options.indexOf(it) }?.takeIf { it != -1 } ?: 0
        
        // A default is written only when there is no answer at all, so a non-matching answer such
        // as 9 stays stored while the label shows the first option.
        if (input.answer == null && options.isNotEmpty()) {
            input.answer = listOf(options[currentIndex])
        }

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        val valueText = TextView(context).apply {
            textSize = 36f
            setTypeface(typeface, android.graphics.Typeface.BOLD)
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.fsp_text_primary))
            // Fixed 96dp width, so the row's size does not change with the length of the shown
            // value.
            layoutParams = LinearLayout.LayoutParams(getDp(64 + 32), ViewGroup.LayoutParams.WRAP_CONTENT)
            setMargins(left = getDp(8), right = getDp(8))
            // With no options the label is empty.
            text = options.getOrNull(currentIndex) ?: ""
        }

        val minusButton = makeCircularButton(R.drawable.fsp_ic_minus_24)
        val plusButton = makeCircularButton(R.drawable.fsp_ic_plus_24)

        // Each button is disabled and faded to 30% opacity at its end of the range; with one
        // option, or none (lastIndex is then -1), both stay disabled.
        val updateButtonsState = {
            minusButton.isEnabled = currentIndex > 0
            minusButton.alpha = if (currentIndex > 0) 1.0f else 0.3f
            plusButton.isEnabled = currentIndex < options.lastIndex
            plusButton.alpha = if (currentIndex < options.lastIndex) 1.0f else 0.3f
        }

        // Each press moves one option, shows it, stores it as a one-element answer, refreshes the
        // buttons and then notifies the owner.
        minusButton.setOnClickListener {
            if (currentIndex > 0) {
                currentIndex--
                val newValue = options[currentIndex]
                valueText.text = newValue
                input.answer = listOf(newValue)
                updateButtonsState()
                inputDidUpdate?.invoke()
            }
        }

        plusButton.setOnClickListener {
            if (currentIndex < options.lastIndex) {
                currentIndex++
                val newValue = options[currentIndex]
                valueText.text = newValue
                input.answer = listOf(newValue)
                updateButtonsState()
                inputDidUpdate?.invoke()
            }
        }

        // Sets the initial enabled state before the row is returned.
        updateButtonsState()

        container.addView(minusButton)
        container.addView(valueText)
        container.addView(plusButton)

        return container
    }

    /**
     * Makes a 40dp round icon button: a white icon on an oval filled with the current color,
     * wrapped in a ripple whose mask is also an oval, so the press effect stays inside the circle.
     */
    private fun makeCircularButton(iconRes: Int): ImageButton {
        return ImageButton(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, iconRes))
            imageTintList = android.content.res.ColorStateList.valueOf(Color.WHITE)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
            val shape = GradientDrawable().apply {
                this.shape = GradientDrawable.OVAL
                setColor(fspCurrentColor(context))
            }
            val mask = GradientDrawable().apply {
                this.shape = GradientDrawable.OVAL
                setColor(Color.WHITE)
            }
            background = android.graphics.drawable.RippleDrawable(
                android.content.res.ColorStateList.valueOf(Color.parseColor("#50FFFFFF")),
                shape,
                mask
            )
            layoutParams = LinearLayout.LayoutParams(getDp(40), getDp(40))
        }
    }

    private fun makeTextQuestion(input: FSPPrompt.Input, isLastInput: Boolean): FSPTextInputLayout {
        // Inflated without a parent, so layout params are set by hand on the next line.
        val inputBinding = FspViewInputBinding.inflate(LayoutInflater.from(context), null, false)
        val view = inputBinding.root
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The negative top margin pulls the field up toward the body text added above it. Text and
        // number inputs also skip the extra space that addInput puts before other inputs.
        view.setMargins(top = getDp(-12))
        view.editText?.isSingleLine = true
        // Done on the prompt's final input, Next on every earlier one.
        view.editText?.imeOptions = if (isLastInput) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
        // Shows the checkmark end icon while input.answerMatches() holds and removes the end icon
        // otherwise; it runs once at build time and after every edit.
        val refreshCorrectness = {
            if (input.answerMatches()) {
                view.endIconMode = com.google.android.material.textfield.TextInputLayout.END_ICON_CUSTOM
                view.endIconDrawable = ContextCompat.getDrawable(context, R.drawable.fsp_ic_simple_checkmark_small)
            } else {
                view.endIconMode = com.google.android.material.textfield.TextInputLayout.END_ICON_NONE
            }
        }
        // The existing answer is put in the field before the watcher is attached, so this initial
        // text neither rewrites the answer nor calls inputDidUpdate.
        view.editText?.setText(input.answer?.firstOrNull() ?: "")
        view.editText?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // view.text and view.mask come from FSPTextInputLayout; when a mask is set the
                // text is passed through unmask first.
                val text = view.text.orEmpty().let { if (view.mask != null) it.unmask() else it }
                // Blank text clears the answer to null, not an empty list. The stored value comes
                // from the text without its mask rather than the raw edit text.
                input.answer = if (text.isBlank()) null else listOf(text)
                inputDidUpdate?.invoke()
                // Runs after the answer is stored and the owner notified, so answerMatches sees
                // the new answer.
                refreshCorrectness()
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        refreshCorrectness()
        // The green tint is set once here and colors the checkmark whenever refreshCorrectness
        // shows it.
        view.setEndIconTintList(ContextCompat.getColorStateList(context, R.color.fsp_green))
        view.endIconDrawable = ContextCompat.getDrawable(context, R.drawable.fsp_ic_simple_checkmark_small)
        return view
    }

    /**
     * Lays the options out as a row of toggle buttons. SINGLE_HORIZONTAL allows one choice and
     * forbids unchecking the last one; MULTI_HORIZONTAL allows any number, including none.
     */
    private fun makeToggleQuestion(input: FSPPrompt.Input): View {
        val view = MaterialButtonToggleGroup(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            isSingleSelection = input.type == FSPPrompt.Input.Type.SINGLE_HORIZONTAL
            isSelectionRequired = input.type == FSPPrompt.Input.Type.SINGLE_HORIZONTAL
        }
        input.options?.forEachIndexed { index, opt ->
            val toggle = FSPButtonToggle(context).apply {
                strokeWidth = getDp(1)
                // A weight of 1 on each toggle shares the row width equally among the options.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
                )
                text = opt
            }
            // The toggle is added before check is called with its id, so the group can find it
            // among its children.
            view.addView(toggle)
            // These checks run before the checked listener is attached below, so a default
            // selection with no answer yet is written to input.answer here. In single-selection
            // mode the first option is always checked, and a later option matching the answer then
            // takes the selection from it.
            if (input.answer?.contains(opt) == true || view.isSingleSelection && index == 0) {
                // In multi mode with no answer nothing is checked, and the answer stays null until
                // the first tap.
                if (input.answer == null) input.answer = listOf(opt)
                view.check(toggle.id)
            }
        }
        // Rebuilds the whole answer from every checked toggle in option order, not tap order;
        // unchecking all in multi mode stores an empty list rather than null.
        view.addOnButtonCheckedListener { _, _, _ ->
            val newAnswer = view.allViews
                .filterIsInstance<FSPButtonToggle>()
                .filter { it.isChecked }
                .map { it.text.toString() }.toList()
            input.answer = newAnswer
            inputDidUpdate?.invoke()
        }
        return view
    }

    private fun makeRadioQuestion(input: FSPPrompt.Input): View {
        // Vertical single-choice list of radio buttons.
        val view = RadioGroup(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        input.options?.forEachIndexed { index, opt ->
            val radio = FSPRadioButton(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                text = opt
            }
            view.addView(radio)
            // The first radio is always checked, and a later radio matching the answer replaces
            // it, since a RadioGroup keeps one selection. The listener is attached after this
            // check, so a first radio checked with no answer yet is written to input.answer here.
            if (input.answer?.contains(opt) == true || index == 0) {
                if (input.answer == null) input.answer = listOf(opt)
                view.check(radio.id)
            }
            // Fires for both the radio that becomes checked and the one that loses its check, so
            // one selection change can call inputDidUpdate twice while only the checked radio
            // writes the answer.
            radio.setOnCheckedChangeListener { _, _ ->
                if (radio.isChecked) {
                    input.answer = listOf(opt)
                }
                inputDidUpdate?.invoke()
            }
        }
        return view
    }

    private fun makeCheckboxQuestion(input: FSPPrompt.Input): View {
        // Vertical multiple-choice list; unlike the radio and toggle builders it sets no default,
        // so a null answer leaves every box unchecked.
        val view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        input.options?.forEach { opt ->
            val checkBox = FSPCheckBox(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                text = opt
                // The initial state is set inside apply, before the listener below exists, so it
                // does not write the answer.
                isChecked = input.answer?.contains(opt) ?: false
            }
            view.addView(checkBox)
            // Any change rebuilds the answer from all checked boxes in option order; with none
            // checked the answer becomes an empty list, not null.
            checkBox.setOnCheckedChangeListener { _, _ ->
                val newAnswer = view.allViews
                    .filterIsInstance<FSPCheckBox>()
                    .filter { it.isChecked }
                    .map { it.text.toString() }.toList()
                input.answer = newAnswer
                inputDidUpdate?.invoke()
            }
        }
        return view
    }

    private fun makeSwitchQuestion(input: FSPPrompt.Input, content: FSPPrompt.Content): View {
        val view = LinearLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        makeText(content)?.let { text ->
            text.setMargins(bottom = 0)
            // Weight 1 with MATCH_PARENT gives the label the width left after the switch, so the
            // switch sits at the end of the row.
            text.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
            view.addView(text)
        }
        val checkBox = FSPSwitch(context).apply {
            // The raw value, not the HTML-rendered label, becomes the switch's accessibility
            // description.
            contentDescription = content.value
            // The initial state is set before the listener, so building writes no answer;
            // input.answer stays as it was until the switch is toggled.
            isChecked = input.answerAsBoolean()
            // Stores the new state as the string "true" or "false" in a one-element list.
            setOnCheckedChangeListener { _, _ ->
                input.answer = listOf(isChecked.toString())
                inputDidUpdate?.invoke()
            }
        }
        view.addView(checkBox)
        return view
    }

    private fun makeSliderQuestion(input: FSPPrompt.Input): View {
        // Vertical stack of a large value label above a SeekBar whose positions map to option
        // indices.
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val valueText = TextView(context).apply {
            textSize = 36f
            setTypeface(typeface, android.graphics.Typeface.BOLD)
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.fsp_text_primary))
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setMargins(bottom = getDp(8))
            text = input.answer?.firstOrNull() ?: input.options?.firstOrNull() ?: ""
        }
        val slider = SeekBar(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setMargins(left = getDp(16), right = getDp(16))
            // One step per option: 5 options give max 4, so progress 0 to 4 picks options[0] to
            // options[4]; with null options max is 0.
            max = (input.options?.size ?: 1) - 1
            progressTintList = android.content.res.ColorStateList.valueOf(fspCurrentColor(context))
            thumbTintList = android.content.res.ColorStateList.valueOf(fspCurrentColor(context))
        }

        // Set initial progress based on existing answer if any
        val initialIndex = input.answer?.firstOrNull()?.let { input.options?.indexOf(it) }?.takeIf { it != -1 } ?: 0
        // Progress is set before the listener is attached, so the initial position does not write
        // input.answer. The valueText label shows the answer, or the first option when there is none.
        slider.progress = initialIndex

        // Called for user drags and for any programmatic progress change made after this point;
        // each call shows the option at that index, stores it and notifies the owner.
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val options = input.options ?: return
                if (options.isEmpty()) return
                // coerceIn keeps the index inside the option list even if progress lies outside
                // it.
                val index = progress.coerceIn(0, options.lastIndex)
                val newValue = options[index]
                valueText.text = newValue
                input.answer = listOf(newValue)
                inputDidUpdate?.invoke()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        container.addView(valueText)
        container.addView(slider)
        return container
    }

    // Button

    private fun addButton(content: FSPPrompt.Content, textStyle: Boolean) {
        // Secondary entries (textStyle true) inflate the text-button layout and primary ones the
        // filled layout; both are inflated without a parent and appended to fspContent.
        val layoutInflater = LayoutInflater.from(context)
        val button: MaterialButton = if (textStyle)
            FspViewButtonTextBinding.inflate(layoutInflater).root
        else
            FspViewButtonBinding.inflate(layoutInflater).root

        button.text = content.value
        // Tapping passes the entry's action, which may be null, to onTap.
        button.setOnClickListener { onTap(content.action) }
        // Only buttons with an action are tracked; if two entries share an action, the later
        // button replaces the earlier in the map, so setButtonEnabled reaches only the later one.
        content.action?.let { buttons[it] = button }
        binding.fspContent.addView(button)
    }
}
