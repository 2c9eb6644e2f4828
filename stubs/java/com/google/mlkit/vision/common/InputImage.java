/*
 * Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (vision-common), on the test and
 * example class path only: the real barcode scanner runs native code that cannot load on a JVM.
 * It keeps just the two factories the project calls, fromFilePath and fromMediaImage, and holds the
 * picture's luminance for the BarcodeScanning stand-in, which decodes it with ZXing.
 */
package com.google.mlkit.vision.common;

import android.content.Context;
import android.media.Image;
import android.net.Uri;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public class InputImage {
    private final LuminanceSource luminanceSource;

    private InputImage(LuminanceSource luminanceSource) {
        this.luminanceSource = luminanceSource;
    }

    /** The picture as ZXing reads it (stand-in only). */
    public LuminanceSource luminanceSource() {
        return luminanceSource;
    }

    /** Reads the picture behind the URI, as the real one does; an unreadable one is an IOException. */
    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BufferedImage picture = in == null ? null : ImageIO.read(in);
            if (picture == null) throw new IOException("Cannot read an image from " + uri);
            int width = picture.getWidth();
            int height = picture.getHeight();
            int[] pixels = picture.getRGB(0, 0, width, height, null, 0, width);
            return new InputImage(new RGBLuminanceSource(width, height, pixels));
        }
    }

    /** A camera frame in YUV_420_888: its first plane is the luminance. The rotation does not matter to a QR reader. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        int rowStride = plane.getRowStride();
        int width = image.getWidth();
        int height = image.getHeight();
        // The last row may stop at the image width, short of the row stride.
        byte[] luminance = new byte[rowStride * height];
        buffer.get(luminance, 0, Math.min(buffer.remaining(), luminance.length));
        return new InputImage(new PlanarYUVLuminanceSource(luminance, rowStride, height, 0, 0, width, height, false));
    }
}
