/*
 * Lists five receipt states; new receipts default to PROCESSING.
 */
package br.com.selvenex.smartpromo.models

enum class FSPReceiptStatus {
    ACCEPTED,
    REJECTED,
    PROCESSING,
    ANALYZING,
    DELETED
}
