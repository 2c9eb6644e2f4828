package br.com.selvenex.smartpromo.services

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class QRCodeScanner {

    /**
     * Builds a new QR-only client per call. The handler runs once per QR code that has a raw
     * value, so possibly never, and gets null only on failure.
     */
    fun scan(inputImage: InputImage, handler: (String?) -> Unit): Task<List<Barcode>> {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_QR_CODE
            )
            .build()

        val scanner = BarcodeScanning.getClient(options)

        return scanner.process(inputImage).addOnSuccessListener { barcodes ->
            barcodes.forEach { barcode ->
                barcode.rawValue?.let(handler)
            }
        }.addOnFailureListener {
            // A null value signals failure. A successful scan that finds nothing never calls the
            // handler.
            handler(null)
        }
    }
}
