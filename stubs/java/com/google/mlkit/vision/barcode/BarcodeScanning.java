/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning (barcode-scanning), on the
 * test and example class path only: the real client decodes in native code that cannot load on a
 * JVM. This one decodes with ZXing and reads QR codes, the one format the project asks for. Like the
 * real one, a picture without a code gives an empty list, not a failure.
 */
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarcodeScanning {
    private BarcodeScanning() {}

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return image -> {
            List<Barcode> barcodes = new ArrayList<>();
            if (!options.reads(Barcode.FORMAT_QR_CODE)) return Tasks.forResult(barcodes);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(image.luminanceSource()));
            try {
                for (Result result : new QRCodeMultiReader().decodeMultiple(bitmap, Map.of(DecodeHintType.TRY_HARDER, true))) {
                    barcodes.add(new Barcode(result.getText()));
                }
            } catch (NotFoundException none) {
                // no QR code in the picture
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult(barcodes);
        };
    }
}
