package br.com.selvenex.smartpromo.view.receiptcapture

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

/** A QR code shown to the camera (J6): one that is no receipt gets the campaign config's message. */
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
        CameraFrame.boundAnalyzer(app).analyze(CameraFrame(qrPicture("https://loja.example/cupom/123")))

        val message = messenger(screen)
        assertEquals("QR Code inválido", message.title())
        assertEquals("Digitar a chave", message.primary().text.toString())
        assertTrue(receiptsHeld(NOTAS).size == 3)
    }
}
