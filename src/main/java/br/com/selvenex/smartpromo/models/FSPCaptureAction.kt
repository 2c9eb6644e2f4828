/*
 * Names the capture kinds: none, a receipt or a QR code.
 */
package br.com.selvenex.smartpromo.models

enum class FSPCaptureAction{
    NONE, RECEIPT, QRCODE
}
