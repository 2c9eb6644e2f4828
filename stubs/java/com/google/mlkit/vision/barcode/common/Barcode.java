/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.common.Barcode (barcode-scanning-common), on
 * the test and example class path only: a decoded code with the one value the project reads, rawValue.
 */
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
