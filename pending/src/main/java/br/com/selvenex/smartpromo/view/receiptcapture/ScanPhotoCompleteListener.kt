/*
 * Decides, once barcode scanning of a chosen photo finishes, whether to handle a QR code or ask
 * the user to confirm the photo. The decision reads the shared holder that ScanPhotoQrCodeSetter
 * fills, so that setter must run before this listener fires.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import android.net.Uri
import br.com.selvenex.smartpromo.util.FSPAsync
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode
import kotlin.jvm.internal.Ref

private class ScanPhotoCompleteListener(
    private val activity: FSPReceiptCaptureActivity,
    private val qrcode: Ref.ObjectRef<String?>,
    private val uri: Uri
) : OnCompleteListener<List<Barcode>> {
    /**
     * The task result itself is ignored; only the holder decides, so a failed scan falls through
     * to photo confirmation.
     */
    override fun onComplete(it: Task<List<Barcode>>) {
        FSPAsync.runDelayed {
            if (qrcode.element != null) {
                activity.foundQRCode(qrcode.element!!)
            } else {
                activity.showConfirmPhoto(uri)
            }
        }
    }
}
