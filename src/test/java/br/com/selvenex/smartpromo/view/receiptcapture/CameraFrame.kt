package br.com.selvenex.smartpromo.view.receiptcapture

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import java.awt.image.BufferedImage
import java.nio.ByteBuffer
import java.time.Duration
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * A frame of the phone's camera as CameraX hands it to an analyzer: YUV_420_888, whose first plane holds the
 * picture's luminance. Robolectric's camera opens but films nothing, so a test shows the camera a picture this way.
 */
class CameraFrame(picture: BufferedImage) : ImageProxy {
    private val w = picture.width
    private val h = picture.height
    private val luminance = ByteArray(w * h) { i ->
        val rgb = picture.getRGB(i % w, i / w)
        (((rgb shr 16 and 0xFF) * 299 + (rgb shr 8 and 0xFF) * 587 + (rgb and 0xFF) * 114) / 1000).toByte()
    }
    private var crop = Rect(0, 0, w, h)

    private val frame = object : Image() {
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = w
        override fun getHeight() = h
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
            override fun getRowStride() = w
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
        })
        override fun close() {}
    }

    override fun close() {}
    override fun getCropRect() = crop
    override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, w, h) }
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = h
    override fun getWidth() = w
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf()
    override fun getImage(): Image = frame
    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = 0L
        override fun getRotationDegrees() = 90
        override fun populateExifData(exifBuilder: ExifData.Builder) {}
    }

    companion object {
        /**
         * The analyzer [screen] gave to the image analysis it bound to the camera (half a second after it opens).
         * The camera provider lives as long as the process, so cameras an earlier screen bound can still be there.
         */
        fun boundAnalyzer(screen: FSPReceiptCaptureActivity): ImageAnalysis.Analyzer {
            val started = ProcessCameraProvider.getInstance(screen)
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                if (started.isDone) {
                    val cameras = started.get().hidden("lifecycleCameraProvider").hidden("lifecycleCameraRepository").let { repo ->
                        repo.javaClass.getDeclaredMethod("getLifecycleCameras").apply { isAccessible = true }.invoke(repo)
                    } as Collection<*>
                    cameras.filterIsInstance<LifecycleCamera>().filter { it.lifecycleOwner === screen }.flatMap { it.useCases }.filterIsInstance<ImageAnalysis>().singleOrNull()
                        ?.let { return it.hidden("mSubscribedAnalyzer") as ImageAnalysis.Analyzer }
                }
                Thread.sleep(50)
            }
            error("no analyzer bound to the camera within 15 s")
        }

        private fun Any.hidden(field: String): Any =
            javaClass.getDeclaredField(field).apply { isAccessible = true }.get(this)!!
    }
}
