/*
 * Shows a survey page by page inside an FSPMessenger, building Android input views for each
 * question and writing what the user enters back into the question models. The view model's action
 * stream is observed from construction until the messenger is dismissed, and ShowPage,
 * ShowLoading, ShowError and Dismiss actions are turned into messenger calls. Each page is
 * flattened into a list of views by walking its sections and questions. Every input listener
 * stores its value in question.answer and then calls checkRequiredAnswers, which enables or
 * disables the primary button. Nothing appears until show() asks the view model for the first
 * page; on dismissal the caller's onDismiss receives viewModel.sent.
 */
package br.com.selvenex.smartpromo.view.survey

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewInputBinding
import br.com.selvenex.smartpromo.models.FSPSurvey
import br.com.selvenex.smartpromo.models.FSPSurveyPage
import br.com.selvenex.smartpromo.models.FSPSurveyQuestion
import br.com.selvenex.smartpromo.models.asBoolean
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.extensions.dp
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.util.extensions.normalize
import br.com.selvenex.smartpromo.util.extensions.setImageUrl
import br.com.selvenex.smartpromo.util.extensions.setMargins
import br.com.selvenex.smartpromo.util.extensions.setStyle
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonToggle
import br.com.selvenex.smartpromo.view.ui.custom.FSPCheckBox
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.ui.custom.FSPRadioButton
import br.com.selvenex.smartpromo.view.ui.custom.FSPSwitch
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout

import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout

class FSPSurveyMessage(
    survey: FSPSurvey,
    private val activity: FragmentActivity,
    onDismiss: ((isSent: Boolean) -> Unit)? = null,
    sender: ((FSPSurvey, (Boolean) -> Unit) -> Unit)? = null
) {
    /**
     * The view model gets survey.copy() rather than the caller's instance, along with the optional
     * sender, which is passed through unchanged.
     */
    private val viewModel: FSPSurveyViewModel = FSPSurveyViewModel(survey.copy(), activity, sender)
    private val marginHorizontal = 12.dp
    /**
     * lateinit because it is assigned in startObserve, which init calls first; stopObserve relies
     * on that assignment having happened.
     */
    private lateinit var observerAction: Observer<FSPAction<FSPSurveyAction>>
    private val messenger: FSPMessenger
    /**
     * Set by showPage and read by checkRequiredAnswers; while it is null, that check finds no
     * questions and enables the button.
     */
    private var currentPage : FSPSurveyPage? = null
    init {
        // The observer is registered before the messenger field is assigned.
        startObserve()

        messenger = FSPMessenger()
        messenger.swipeToClose = false
        // Detaches the observer first, because observeForever would otherwise keep delivering
        // actions after the messenger has closed, then reports whether the view model marked the
        // survey as sent.
        messenger.onDismiss = {
            stopObserve()
            onDismiss?.invoke(viewModel.sent)
        }
    }

    private fun startObserve() {
        observerAction = Observer {
            // Actions that get() doesn't match to one of the four handled types fall into the else
            // branch and are ignored.
            when (val action = it.get()) {
                is FSPSurveyAction.ShowPage -> showPage(action)
                is FSPSurveyAction.ShowLoading -> showLoading()
                is FSPSurveyAction.ShowError -> showError()
                is FSPSurveyAction.Dismiss -> messenger.dismiss()
                else -> {}
            }
        }
        // observeForever has no lifecycle owner, so this registration lasts until stopObserve
        // removes it on dismissal.
        viewModel.action.observeForever(observerAction)
    }

    private fun stopObserve() {
        viewModel.action.removeObserver(observerAction)
    }

    fun show() {
        // Builds no views itself; the first page comes back through the observer as a ShowPage
        // action.
        viewModel.showFirstPage()
    }

    private fun showLoading() {
        messenger.showLoading()
    }

    private fun showPage(action: FSPSurveyAction.ShowPage) {
        // Assigned before the item is built so that the checkRequiredAnswers call below validates
        // this page's questions.
        currentPage = action.page
        val item = FSPMessengerItem(action.page.message).apply {
            // Uses the answers as they are at this point, before makeSectionsView below writes any
            // default selections into them.
            btnPrimary?.enabled = checkRequiredAnswers()
            btnPrimary?.onTap = {
                action.primaryAction()
            }
            children = makeSectionsView(action.page)
            btnSecondary?.onTap = {
                action.secondaryAction()
            }
        }
        messenger.pushItem(item).show(activity)
    }

    /**
     * A divider separates consecutive sections but never precedes the first; a section title, if
     * present, comes before that section's questions.
     */
    private fun makeSectionsView(page: FSPSurveyPage) : List<View> {
        val views = mutableListOf<View>()
        page.sections?.onEachIndexed { sectionIndex,section ->
            if (sectionIndex > 0) {
                views.add(makeDivider())
            }
            section.title?.let { views.add(makeTitle(it)) }
            section.questions?.onEachIndexed { questionIndex, question ->
                val isLastQuestion = section.questions.size == (questionIndex + 1)
                views.addAll(makeQuestionView(question,isLastQuestion))
            }
        }

        return views
    }

    /**
     * The views come out in this order: spacer, optional image, optional title, then the input;
     * unknown types still get the spacer, image and title.
     */
    private fun makeQuestionView(question: FSPSurveyQuestion, isLastQuestion: Boolean): List<View> {
        val views = mutableListOf<View>()

        views.add(makeSpacer())

        question.image?.let { url -> views.add(makeImageView(url)) }

        // BOOLEAN titles are skipped here because makeSwitchQuestion places the title next to the
        // switch.
        if (!question.title.isNullOrBlank() && question.type != FSPSurveyQuestion.Type.BOOLEAN) {
            views.add(makeText(question.title))
        }

        when (question.type) {
            FSPSurveyQuestion.Type.NUMBER -> views.add(makeNumberQuestion(question, isLastQuestion))
            FSPSurveyQuestion.Type.TEXT -> views.add(makeTextQuestion(question, isLastQuestion))
            FSPSurveyQuestion.Type.SINGLE_VERTICAL -> views.add(makeRadioQuestion(question))
            FSPSurveyQuestion.Type.MULTI_VERTICAL -> views.add(makeCheckboxQuestion(question))
            FSPSurveyQuestion.Type.BOOLEAN -> views.add(makeSwitchQuestion(question))
            FSPSurveyQuestion.Type.SINGLE_HORIZONTAL -> views.add(makeToggleQuestion(question))
            // Both horizontal types share one builder, which reads question.type to choose single
            // or multiple selection.
            FSPSurveyQuestion.Type.MULTI_HORIZONTAL -> views.add(makeToggleQuestion(question))
            else -> {}
        }

        return views
    }

    private fun makeSpacer(): View {
        val spacer = View(activity)
        // A zero-sized view whose only effect is its 8dp top and bottom margins, which make a 16dp
        // vertical gap.
        spacer.layoutParams = ViewGroup.MarginLayoutParams(0, 0)
        spacer.setMargins(0, 8.dp, 0, 8.dp)
        return spacer
    }

    private fun makeDivider(): View {
        val divider = View(activity)
        divider.setBackgroundColor(ContextCompat.getColor(activity, R.color.fsp_divider))
        divider.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, 1.dp)
        divider.setMargins(marginHorizontal, 16.dp, marginHorizontal, 16.dp)
        return divider
    }

    /**
     * Same styling as makeTitle but start-aligned instead of centred.
     */
    private fun makeText(title: String): AppCompatTextView {
        val textView = makeTitle(title)
        textView.gravity = Gravity.START
        return textView
    }

    private fun makeTitle(title: String): AppCompatTextView {
        val textView = AppCompatTextView(activity)
        textView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        textView.setMargins(marginHorizontal,0,marginHorizontal,8.dp)
        textView.setStyle(R.style.FSPText)
        textView.setTextColor(ContextCompat.getColor(activity, R.color.fsp_text_primary))
        textView.gravity = Gravity.CENTER
        textView.text = title.fromHTML()
        // The title is parsed as HTML, and this movement method makes any links in it respond to
        // taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return textView
    }

    private fun makeImageView(image: String): View {
        val cardView = MaterialCardView(activity)
        cardView.radius = 8.dp.toFloat()
        cardView.elevation = 0f
        cardView.setCardBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
        cardView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        cardView.setMargins(marginHorizontal,16.dp,marginHorizontal,16.dp)
        val imageView = ImageView(activity)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        imageView.setImageUrl(image)
        cardView.addView(imageView)
        return cardView
    }

    /**
     * Reuses the text builder, including its answer watcher, and then restricts input to the
     * digits 0 to 9.
     */
    private fun makeNumberQuestion(question: FSPSurveyQuestion, isLastQuestion: Boolean):View {
        val textInput = makeTextQuestion(question,isLastQuestion)
        textInput.editText?.inputType = InputType.TYPE_CLASS_NUMBER
        textInput.editText?.keyListener = DigitsKeyListener.getInstance("0123456789")
        question.mask?.let {
            // Each '0' in the mask is turned into '#' before it is handed to the input's mask();
            // for example "00000-000" becomes "#####-###".
            textInput.mask(it.replace("0","#"))
        }
        return textInput
    }

    private fun makeTextQuestion(question: FSPSurveyQuestion,isLastQuestion:Boolean): FSPTextInputLayout {
        val binding = FspViewInputBinding.inflate(LayoutInflater.from(activity),null,false)
        val textInput = binding.root
        textInput.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        // The negative top margin pulls the field up toward the question title above it.
        textInput.setMargins(marginHorizontal,(-4).dp,marginHorizontal,0)
        textInput.editText?.isSingleLine = true
        textInput.editText?.imeOptions = if (isLastQuestion) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
        // Only the first element of a stored answer is shown. The text is set before the watcher
        // is attached, so restoring it doesn't rewrite the answer.
        textInput.editText?.setText(question.answer?.first())

        textInput.editText?.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Each edit replaces the answer with a one-element list, so a cleared field stores
                // listOf("") rather than null.
                question.answer = listOf(s.toString())
                checkRequiredAnswers()
                // The checkmark appears only when the whole text exactly equals one of
                // validAnswers; otherwise the end icon is removed.
                if (question.validAnswers?.contains(s.toString()) == true) {
                    textInput.endIconMode = TextInputLayout.END_ICON_CUSTOM
                    textInput.endIconDrawable = ContextCompat.getDrawable(activity, R.drawable.fsp_ic_simple_checkmark_small)
                }
                else {
                    textInput.endIconMode = TextInputLayout.END_ICON_NONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        textInput.setEndIconTintList(ContextCompat.getColorStateList(activity, R.color.fsp_green))
        textInput.endIconDrawable = ContextCompat.getDrawable(activity, R.drawable.fsp_ic_simple_checkmark_small)
        return textInput
    }

    private fun makeToggleQuestion(question: FSPSurveyQuestion): View {
        val toggles = MaterialButtonToggleGroup(activity)
        toggles.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        toggles.setMargins(marginHorizontal,0,marginHorizontal,0)
        // A single horizontal question allows exactly one selection and can't be left empty; a
        // multi one allows any number, including none.
        toggles.isSingleSelection = question.type == FSPSurveyQuestion.Type.SINGLE_HORIZONTAL
        toggles.isSelectionRequired = question.type == FSPSurveyQuestion.Type.SINGLE_HORIZONTAL
        question.options?.forEachIndexed{ index, option ->
            val button = FSPButtonToggle(activity)
            button.strokeWidth = 1.dp
            button.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,1.0f)
            button.text = option
            toggles.addView(button)
            // In single mode the first button is always checked as well. With options [A, B] and a
            // stored answer [B], A is checked and then B, and single selection leaves only B
            // checked while the answer stays [B].
            if (question.answer?.contains(option) == true || (index == 0 && toggles.isSingleSelection) ) {
                // The listener is attached only after this loop, so the preselected first button is
                // written to question.answer here.
                if (question.answer == null) question.answer = listOf(option)
                toggles.check(button.id)
            }
        }

        // The listener rebuilds the answer from every checked button in display order, so it never
        // depends on which button changed.
        toggles.addOnButtonCheckedListener { _, _, _ ->
            question.answer = toggles.children
                .mapNotNull { it as? FSPButtonToggle }
                .map { if (it.isChecked) it.text.toString() else null }
                .filterNotNull().toList()
            checkRequiredAnswers()
        }

        return toggles
    }

    private fun makeRadioQuestion(question: FSPSurveyQuestion): View {
        val radioGroup = RadioGroup(activity)
        radioGroup.orientation = RadioGroup.VERTICAL
        question.options?.forEachIndexed{ index, option ->
            val radio = FSPRadioButton(activity)
            radio.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
            radio.setMargins(marginHorizontal,0,marginHorizontal,0)
            radio.text = option
            radioGroup.addView(radio)
            // The first radio is always checked, and a later stored option takes over because
            // RadioGroup.check unchecks the previous one; a default is written only when there was
            // no answer.
            if (question.answer?.contains(option) == true || index == 0) {
                if (question.answer == null) question.answer = listOf(option)
                radioGroup.check(radio.id)
            }
            // Attached after check(), so a restored or defaulted selection is written above.
            radio.setOnCheckedChangeListener { _, value ->
                if (value) {
                    question.answer = listOf(option)
                }
                checkRequiredAnswers()
            }
        }
        return radioGroup
    }

    private fun makeCheckboxQuestion(question: FSPSurveyQuestion): View {
        val checkBoxGroup = LinearLayout(activity)
        checkBoxGroup.orientation = LinearLayout.VERTICAL
        question.options?.forEach { option ->
            val checkbox = FSPCheckBox(activity)
            checkbox.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
            checkbox.setMargins(marginHorizontal,0,marginHorizontal,0)
            checkbox.text = option
            // The checked state is restored before the listener is attached, so restoring doesn't
            // trigger an answer rebuild.
            checkbox.isChecked = question.answer?.contains(option) == true
            checkBoxGroup.addView(checkbox)
            checkbox.setOnCheckedChangeListener { _, _ ->
                question.answer = checkBoxGroup.children
                    .mapNotNull { it as? FSPCheckBox }
                    .map { if (it.isChecked) it.text.toString() else null }
                    .filterNotNull().toList()
                checkRequiredAnswers()
            }
        }
        return checkBoxGroup
    }

    private fun makeSwitchQuestion(question: FSPSurveyQuestion): View {
        val views = LinearLayout(activity)
        views.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        // The container starts 4dp closer to the edge than the other inputs.
        views.setMargins(marginHorizontal - 4.dp,0,0,0)
        views.orientation = LinearLayout.HORIZONTAL
        views.gravity = Gravity.CENTER_VERTICAL

        val textView = makeText(question.title ?: "")
        textView.setMargins(0,0,0,0)
        // Weight 1 lets the title take the remaining width, which pushes the switch to the end of
        // the row.
        textView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,1.0f)
        views.addView(textView)

        val checkBox = FSPSwitch(activity)
        checkBox.setPadding(marginHorizontal, 0, marginHorizontal, 0)
        checkBox.isChecked = question.answer.asBoolean()
        checkBox.setOnCheckedChangeListener { _, value ->
            question.answer = listOf(value.toString())
            checkRequiredAnswers()
        }
        views.addView(checkBox)
        return views
    }

    // Disables the primary button while any required answer on the current page doesn't match
    internal fun checkRequiredAnswers(): Boolean {
        currentPage?.sections.orEmpty().forEach {
            it.questions.orEmpty().forEach {
                // Both sides are compared through toString, so a list answer is compared by its
                // printed form, such as "[a, b]", which makes selection order matter; a null
                // answer prints as "null". The check stops at the first mismatch.
                if (it.requiredAnswer != null && it.requiredAnswer.toString().normalize() != it.answer.toString().normalize()) {
                    messenger.binding?.fspBtnPrimary?.isEnabled = false
                    return false
                }
            }
        }
        // Reached only when every question that has a requiredAnswer matches it; when the binding
        // is null the button is left untouched but true is still returned.
        messenger.binding?.fspBtnPrimary?.isEnabled = true
        return true
    }

    private fun showError() {
        // The retry callback submits the same view model state again through send().
        messenger.showError {
            viewModel.send()
        }
    }

}
