package br.com.selvenex.smartpromo.view.receiptcapture

import br.com.selvenex.smartpromo.R
import java.awt.image.BufferedImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J6, J7: a receipt sent from the capture screen, by its QR code or as a photo, both picked from the gallery. */
class FSPReceiptCaptureActivityTest : ScanScreenTest() {

    @Test
    fun receiptQrCodeFromGalleryIsCompletedConfirmedAndSent() {
        val screen = openScanner(SO_NOTAS)
        importFromGallery(screen, qrPicture(nfceQrText(NFCE_KEY)))

        // The QR code lacks day and amount: the tax table's answer completes them before "Send" is offered.
        val send = app.getString(R.string.fsp_action_send)
        messenger(screen) { it.primary().isEnabled && it.primary().text == send }.primary().performClick()
        waitUntil("receipt sent") { receiptsHeld(SO_NOTAS).isNotEmpty() }

        val held = receiptsHeld(SO_NOTAS).single()
        assertEquals(NFCE_KEY, held["nf_key"].asString)
        assertEquals("2026-11-12 09:15:42", held["date"].asString)
        assertEquals(123.45, held["amount"].asDouble, 0.001)
        assertEquals("Farmácia Vida Centro", held["store_name"].asString)
        messenger(screen) { it.title() == app.getString(R.string.fsp_confirm_receipt_success_title) }
    }

    @Test
    fun photoWithoutQrCodeIsUploadedAndSent() {
        val screen = openScanner(SO_NOTAS)
        val photo = BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until width) for (y in 0 until height) setRGB(x, y, if ((y / 12) % 3 == 0) 0x303030 else 0xF5F5F0)
        }
        importFromGallery(screen, photo)

        messenger(screen) { it.primary().text == app.getString(R.string.fsp_action_send) }.primary().performClick()
        waitUntil("photo sent") { receiptsHeld(SO_NOTAS).isNotEmpty() }

        val held = receiptsHeld(SO_NOTAS).single()
        assertTrue(held["image_url"].asString.contains("/img/upload/"))
        assertEquals("ANALYZING", held["status"].asString)
    }
}
