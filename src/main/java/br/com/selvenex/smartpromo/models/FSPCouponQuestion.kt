/*
 * Holds a coupon question with its right and wrong answer texts, plus a mutable answer that starts
 * as null.
 */
package br.com.selvenex.smartpromo.models

data class FSPCouponQuestion(val question: String?,
                             val rightAnswer: String?,
                             val wrongAnswer: String?,
                             var answer: String? = null) {

    // Copies the question without its answer
    fun copy(): FSPCouponQuestion {
        return FSPCouponQuestion(question, rightAnswer, wrongAnswer)
    }
}
