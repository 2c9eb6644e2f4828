/*
 * Holds an opt-in question and whether it is required, with a mutable answer that starts as false;
 * copy() keeps the current answer.
 */
package br.com.selvenex.smartpromo.models

data class FSPOptInQuestion(val question: String?,
                            val required: Boolean,
                            var answer: Boolean = false) {

    fun copy(): FSPOptInQuestion {
        return FSPOptInQuestion(question, required, answer)
    }
}
