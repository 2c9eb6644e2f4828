package br.com.selvenex.smartpromo.view.receiptcapture

import br.com.selvenex.smartpromo.services.waitUntil
import br.com.selvenex.smartpromo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import br.com.selvenex.smartpromo.view.main.HomeDriver
import br.com.selvenex.smartpromo.view.prizes.instantprize.FSPScratchView

/**
 * QR codes shown to the camera: one that is no receipt gets the campaign config's message (J6), a prize code opens
 * the instant prize (J9).
 */
class FSPReceiptCaptureCameraTest : ScanScreenTest() {

    @Test
    fun qrCodeThatIsNoReceiptIsAnsweredByTheConfigMessage() {
        val screen = openScanner(NOTAS)
        CameraFrame.boundAnalyzer(screen).analyze(CameraFrame(qrPicture("https://loja.example/cupom/123")))

        val message = messenger(screen)
        assertEquals("QR Code inválido", message.title())
        assertEquals("Digitar a chave", message.primary().text.toString())
        assertTrue(receiptsHeld(NOTAS).size == 3)
    }

    /** Home's QR capture button (the consumer and its chances loaded there), then a prize code read by the camera. */
    @Test
    fun prizeQrCodeOpensTheInstantPrize() {
        val home = HomeDriver.go(TAMPINHA, MARIA).get()
        home.findViewById<View>(R.id.fsp_btn_capture_qrcode).performClick()
        val screen = show(shadowOf(home).nextStartedActivity)
        CameraFrame.boundAnalyzer(screen).analyze(CameraFrame(qrPicture(server.prizeQrCode(TAMPINHA))))

        val card = messenger(screen) { it.title() == "Raspadinha" }.binding!!.fspChildrenContainer
        // The scratch card, laid out over the prize image at a size it can be scratched at.
        waitUntil("scratch card") {
            val container = (card.getChildAt(0) as? ViewGroup)?.findViewById<ViewGroup>(R.id.fsp_scratch_view_container)
            (container?.getChildAt(0) as? FSPScratchView)?.let { it.width > 0 && it.height > 0 } == true
        }
    }
}
