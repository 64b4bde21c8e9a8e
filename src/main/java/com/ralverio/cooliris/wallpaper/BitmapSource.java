package com.ralverio.cooliris.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Gives the {@link Slideshow} its pictures, one per call.
 */
public interface BitmapSource {
    /**
     * Returns the next picture to show, or null when there is none.
     */
    Bitmap load (Context context);
}
