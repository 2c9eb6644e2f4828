/*
 * Sets up CameraX for the capture screen once the camera provider future resolves. It builds a
 * preview shown in the activity's preview view, a low-latency still capture and a frame analyzer
 * that reports QR codes. It then binds all three to the back camera under the activity's lifecycle
 * and stores the provider, capture and camera in activity fields.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import br.com.selvenex.smartpromo.services.QRCodeImageAnalyzer
import br.com.selvenex.smartpromo.util.FSPLog
import com.google.common.util.concurrent.ListenableFuture

private class StartCameraRunnable(
    private val activity: FSPReceiptCaptureActivity,
    private val cameraProviderFuture: ListenableFuture<*>
) : Runnable {
    override fun run() {
        // get() blocks until the future completes and throws if it failed; the cast assumes the
        // result is a ProcessCameraProvider.
        activity.cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider

        // Set up the view finder use case to display camera preview
        val preview = Preview.Builder()
            .build().also {
            it.setSurfaceProvider(activity.binding.fspPreview.surfaceProvider)
        }

        activity.imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()

        // KEEP_ONLY_LATEST drops frames that arrive while analysis is busy, so detection works on
        // the newest frame.
        val imageAnalyzer = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build().also {
                it.setAnalyzer(
                    ContextCompat.getMainExecutor(activity),
                    QRCodeImageAnalyzer { qrcode ->
                        if (qrcode != null)
                            // Null results are skipped, so foundQRCode can fire once per frame
                            // that yields a code.
                            activity.foundQRCode(qrcode)
                    }
                )

            }

        // Select camera
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        try {
            // Unbind any bound use cases
            activity.cameraProvider?.unbindAll()

            // Bind use cases to camera
            activity.camera = activity.cameraProvider
                ?.bindToLifecycle(
                    activity,
                    cameraSelector,
                    imageAnalyzer,
                    preview,
                    activity.imageCapture
                )

            activity.setupBtnFlash()
        } catch (exc: Exception) {
            // A binding failure is only logged, and setupBtnFlash is skipped.
            FSPLog.e("Use case binding failed", exc)
        }
    }
}
