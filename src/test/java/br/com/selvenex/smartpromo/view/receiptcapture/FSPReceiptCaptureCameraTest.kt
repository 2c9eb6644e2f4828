package br.com.selvenex.smartpromo.view.receiptcapture

import br.com.selvenex.smartpromo.services.waitUntil
import br.com.selvenex.smartpromo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import android.hardware.camera2.CameraCharacteristics as CC
import android.hardware.camera2.CameraManager
import android.util.Size
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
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

    /** The back camera with what CameraX's start-up reads: level, orientation, capabilities, YUV/JPEG/private sizes. */
    @Before
    fun describeBackCamera() {
        val back = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(back).apply {
            set(CC.LENS_FACING, CC.LENS_FACING_BACK)
            set(CC.INFO_SUPPORTED_HARDWARE_LEVEL, CC.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(CC.SENSOR_ORIENTATION, 90)
            set(CC.FLASH_INFO_AVAILABLE, false)
            set(CC.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CC.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            // Internal formats: 0x21 blob (JPEG), 0x22 private, 0x23 YUV_420_888.
            val sizes = StreamConfigurationMapBuilder.newBuilder()
            for (f in listOf(0x21, 0x22, 0x23)) for (w in listOf(320, 640, 1280)) sizes.addOutputSize(f, Size(w, w * 3 / 4))
            set(CC.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
        }
        shadowOf(app.getSystemService(CameraManager::class.java)).apply { removeCamera("0"); addCamera("0", back) }
    }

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
