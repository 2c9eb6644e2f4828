package br.com.selvenex.smartpromo.shared.models

/**
 * A prompt sheet's entries, drawn in order. closable shows the close button and lets the sheet be
 * dismissed; it is true unless given.
 */
class FSPPrompt(contents: List<Content>?, val closable: Boolean = true) {

    val content: List<Content>? = contents

    /**
     * One entry of the sheet. value is the text, image URL or Lottie ID, as type says. A button's
     * name is its action: tapping it reports that action, and a button with none closes the sheet.
     */
    class Content(
        val value: String?,
        val type: Type?,
        name: String? = null,
        val alignment: Alignment? = null,
        val input: Input? = null
    ) {
        val action: String? = name

        enum class Type {
            TITLE, BODY, FOOTER, IMAGE, LOTTIE, SPACE, DIVIDER, INPUT, PRIMARY_BUTTON, SECONDARY_BUTTON
        }

        /**
         * Texts are centered unless LEFT or RIGHT is given.
         */
        enum class Alignment {
            LEFT, RIGHT
        }
    }

    /**
     * answer is the only var. A text answer is kept without its mask's separators, and a BOOLEAN
     * answer is "true" or "false".
     */
    data class Input(
        val type: Type?,
        var answer: List<String>?,
        val options: List<String>?,
        val mask: String?,
        val image: String?
    ) {
        enum class Type {
            NUMBER,
            NUMBER_WITH_BUTTONS,
            TEXT,
            SINGLE_VERTICAL,
            SINGLE_HORIZONTAL,
            MULTI_VERTICAL,
            MULTI_HORIZONTAL,
            BOOLEAN,
            SLIDER;
        }

        /**
         * Whether the first answer is complete: not blank, only digits for a NUMBER, and with a
         * mask, one character for each "0" in it. For example, mask "00/00" matches "1234".
         */
        fun answerMatches(): Boolean {
            val text = answer?.firstOrNull()?.takeIf { it.isNotBlank() } ?: return false
            if (type == Type.NUMBER && !text.all { it.isDigit() }) return false
            return mask?.let { text.length == it.count { c -> c == '0' } } ?: true
        }

        fun answerAsBoolean(): Boolean = answer?.firstOrNull()?.toBoolean() ?: false
    }
}
