/*
 * Rotates bitmaps through a Matrix.
 */
package com.ralverio.cooliris.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers.
 */
public final class ImageUtils {
    /**
     * Returns the bitmap turned clockwise by the given degrees; 0 returns it unchanged.
     */
    public static Bitmap rotate (Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Makes a new bitmap with filtering on and leaves the input as it was; at 90 degrees a
        // 400x300 bitmap comes back as 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
