/*
 * Lists receipt types, each with a string code; only one is defined.
 */
package br.com.selvenex.smartpromo.services

enum class ReceiptType(public val code: String) {
    CFE("59")
}
