package br.com.selvenex.smartpromo.services

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

class QRCodeScanner {

    private val options = BarcodeScannerOptions.Builder()
        .setBarcodeFormats(
            Barcode.FORMAT_QR_CODE
        )
        .build()

    private val scanner = BarcodeScanning.getClient(options)

    /**
     * Every call uses this scanner's one QR-only client. The handler runs once per QR code that
     * has a raw value, so possibly never, and gets null only on failure.
     */
    fun scan(inputImage: InputImage, handler: (String?) -> Unit): Task<List<Barcode>> {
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
