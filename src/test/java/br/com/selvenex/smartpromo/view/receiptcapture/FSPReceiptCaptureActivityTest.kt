package br.com.selvenex.smartpromo.view.receiptcapture

import br.com.selvenex.smartpromo.services.waitUntil
import br.com.selvenex.smartpromo.R
import java.awt.image.BufferedImage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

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
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the upload decodes the picture with ImageDecoder
    fun photoWithoutQrCodeIsUploadedAndSent() {
        val screen = openScanner(SO_NOTAS)
        importFromGallery(screen, BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB))

        // The messenger parses button titles as HTML, so the text is compared as a string.
        messenger(screen) { it.primary().text.toString() == app.getString(R.string.fsp_action_send) }.primary().performClick()
        waitUntil("photo sent") { receiptsHeld(SO_NOTAS).isNotEmpty() }

        val held = receiptsHeld(SO_NOTAS).single()
        assertEquals("ANALYZING", held["status"].asString)
        assertEquals(true, held["image_url"].asString.startsWith("${server.host}/img/upload/"))
    }
}
