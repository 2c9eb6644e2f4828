/*
 * Stores a scanned QR value into the holder that ScanPhotoCompleteListener reads.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import kotlin.jvm.internal.Ref

private class ScanPhotoQrCodeSetter(
    private val qrcode: Ref.ObjectRef<String?>
) : (String?) -> Unit {
    override fun invoke(it: String?) {
        qrcode.element = it
    }
}
