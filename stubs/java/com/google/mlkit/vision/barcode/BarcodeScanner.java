/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanner (barcode-scanning), on the
 * test and example class path only: the client's one member the project calls.
 */
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface BarcodeScanner {
    Task<List<Barcode>> process(InputImage image);
}
