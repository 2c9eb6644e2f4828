package br.com.selvenex.smartpromo.view.receiptcapture

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics as CC
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Looper
import android.util.Size
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.FragmentActivity
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.SmartPromo
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.services.FSPWebService
import br.com.selvenex.smartpromo.services.waitUntil
import br.com.selvenex.smartpromo.stub.StubServer
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

const val NOTAS = "promo-notas-premiadas-01"
const val TAMPINHA = "promo-raspadinha-qrcode1"
const val SO_NOTAS = "promo-scan-somente-notas"
const val MARIA = "52998224725"
/** Receipt keys the stub's tax table knows (date and amount) and nobody has sent yet. */
const val NFCE_KEY = "35261144555666000172650010000678901876543211"
const val NFCE_KEY_2 = "35261111222333000181650010000123991223344551"

/** 43 digits completed with their mod-11 check digit (weights 2..9 from the right). */
fun withCheckDigit(digits43: String): String {
    val sum = digits43.reversed().withIndex().sumOf { (i, d) -> (d - '0') * (i % 8 + 2) }
    return digits43 + (sum % 11).let { if (it < 2) 0 else 11 - it }
}

/**
 * The capture screens as a host app opens them, against the local stand-in of the API (StubServer), with one back
 * camera in the phone and the camera and gallery permissions granted. Pictures come in through the gallery button.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ScanScreenTest {
    val server: StubServer = StubServer.shared
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpPhone() {
        server.reset()
        FSPWebService.setupAccessKeyAndSecretKey(server.accessKey, server.secretKey)
        FSPCampaignService.clear()
        FSPOptInService.clear()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // The back camera with what CameraX's start-up reads: level, orientation, capabilities, YUV/JPEG/private sizes.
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
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", back)
    }

    /** Signs in on this phone as the home screen's code check does. */
    fun signIn(campaignID: String, cpf: String = MARIA) {
        FSPOptInService.setup(campaignID)
        var sent: Boolean? = null
        FSPOptInService.requestAuthToken(cpf, app) { sent = it }
        waitUntil("code sent") { sent != null }
        assertTrue(sent!!)
        FSPOptInService.saveAuthToken(server.lastCode(cpf)!!, app)
    }

    /** SmartPromo.scan from a host activity, the capture screen opened and its campaign loaded, tutorial seen. */
    fun openScanner(campaignID: String, cpf: String = MARIA): FSPReceiptCaptureActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SmartPromo().setupAccessKeyAndSecretKey(server.accessKey, server.secretKey).scan(campaignID, cpf, host)
        return show(shadowOf(host).nextStartedActivity)
    }

    fun show(intent: Intent): FSPReceiptCaptureActivity {
        val screen = Robolectric.buildActivity(FSPReceiptCaptureActivity::class.java, intent).setup().get()
        waitUntil("campaign") {
            FSPCampaignService.campaign != null && screen.findViewById<View>(R.id.fsp_global_spinner).visibility != View.VISIBLE
        }
        // CameraX starts once per process: a test that ends before it has started leaves it broken for the next.
        val camera = ProcessCameraProvider.getInstance(screen)
        waitUntil("camera") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); camera.isDone }
        gotIt(screen)
        return screen
    }

    /** Taps "got it" on the tutorial, if one is shown. */
    fun gotIt(screen: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.fsp_btn_got_it).takeIf { it.isShown }?.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The gallery button, then the picked picture. */
    fun importFromGallery(screen: FSPReceiptCaptureActivity, picture: BufferedImage) {
        val file = File.createTempFile("receipt", ".png", app.cacheDir)
        ImageIO.write(picture, "png", file)
        screen.findViewById<View>(R.id.fsp_btn_photo).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertTrue(pick.intent.action == Intent.ACTION_PICK)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** The bottom sheet on top of [screen], once [ready] holds for it. */
    fun messenger(screen: FragmentActivity, ready: (FSPMessenger) -> Boolean = { true }): FSPMessenger {
        var found: FSPMessenger? = null
        waitUntil("message") {
            found = screen.supportFragmentManager.fragments.filterIsInstance<FSPMessenger>().lastOrNull()
                ?.takeIf { it.binding != null && ready(it) }
            found != null
        }
        return found!!
    }

    internal fun FSPMessenger.title() = binding!!.fspTxtTitle.text.toString()
    internal fun FSPMessenger.primary() = binding!!.fspBtnPrimary

    /** The receipts the stub now holds for Maria in [campaignID]. */
    fun receiptsHeld(campaignID: String, cpf: String = MARIA): List<JsonObject> =
        server.consumer(campaignID, cpf)!!.getAsJsonArray("receipts").map { it.asJsonObject }

    /** A picture of a QR code holding [text]. */
    fun qrPicture(text: String): BufferedImage {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        return BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until width) for (y in 0 until height) setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        }
    }

    /** A receipt's QR code text as printed on an NFC-e: the tax site's URL with the key and 4 more fields. */
    fun nfceQrText(key: String) = "${server.host}/nfce?p=$key|2|1|1|AB12"
}
