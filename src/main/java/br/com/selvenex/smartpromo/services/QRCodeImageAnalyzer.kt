/*
 * Feeds each camera frame that has an image to a QRCodeScanner, passing handler along to
 * QRCodeScanner.scan. The frame is closed only once the scan task completes, whether it succeeded
 * or failed, so the camera can deliver the next frame.
 */
package br.com.selvenex.smartpromo.services

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage

internal class QRCodeImageAnalyzer(private val handler: (content: String?) -> Unit) : ImageAnalysis.Analyzer {

    private val scanner = QRCodeScanner()

    @ExperimentalGetImage
    override fun analyze(imageProxy: ImageProxy) {
        imageProxy.image?.let {
            val image = InputImage.fromMediaImage(it, imageProxy.imageInfo.rotationDegrees)
            scanner.scan(image, handler).addOnCompleteListener {
                imageProxy.close()
            }
        }
    }

}
