/*
 * Picks one cached image at random, loads it from the cache directory within 1024 by 1024, and
 * rotates it by that entry's stored rotation. Returns null when the list has no paths or when
 * loading throws one of the caught errors.
 */
package com.ralverio.cooliris.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralverio.cooliris.cache.CacheService;
import com.ralverio.cooliris.cache.ImageList;
import com.ralverio.cooliris.media.ImageUtils;
import com.ralverio.cooliris.media.UriImageLoader;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * A {@link BitmapSource} that loads images from the application's cache
 * directory.
 */

public final class CacheBitmapSource implements BitmapSource {
    @Override
    public final Bitmap load (Context context) {
        final ImageList data = CacheService.loadImageList(context);
        if (data.paths == null) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            // Math.random() lies in [0, 1), so the truncated product is an index from 0 to
            // length-1; with 5 paths and 0.73 it is 3. The same index reads ids and rotations, so
            // they are used as parallel to paths.
            final int i = (int)(Math.random() * data.paths.length);
            long id = data.ids[i];
            String filePath = CacheService.baseDirectory + data.paths[i];
            bitmap = UriImageLoader.createFromUri(context, filePath, 1024, 1024, id, null);
            if (bitmap != null) {
                bitmap = ImageUtils.rotate(bitmap, data.rotations[i]);
            }
        } catch (OutOfMemoryError e) {
            // Do nothing - the photo will appear to be missing
        } catch (IOException e) {
            // Do nothing.
        } catch (URISyntaxException e) {
            // Do nothing.
        }
        return bitmap;
    }


}
