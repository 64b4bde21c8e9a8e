/*
 * Decodes an image in two passes. The first pass reads only the size, which sets a power-of-two
 * sample size, and the second pass decodes at that reduced size. Both passes reopen the source
 * through decode.
 */
package com.ralverio.cooliris.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

/**
 * Decodes pictures named by a URI or a file path.
 */
public final class UriImageLoader {
    /**
     * Decodes the picture at uri (a content or file URI, or a plain file path), halving it until
     * it fits maxWidth x maxHeight. cacheId names the picture; options, when not null, are the
     * decode options to start from. Returns null when the data is not a picture.
     */
    public static Bitmap createFromUri (Context context, String uri, int maxWidth, int maxHeight, long cacheId,
            BitmapFactory.Options options) throws IOException, URISyntaxException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds fills outWidth and outHeight without making a bitmap. For data that
        // is not an image they stay -1, so the loop never runs and the second pass returns null.
        decode(context, uri, bounds);
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        // Overwrites any inSampleSize the caller set in options.
        options.inSampleSize = 1;
        // Doubles until both sides fit: 4000x3000 into 96x96 stops at 64, since 4000/32 = 125 is
        // still too wide and 4000/64 = 62 and 3000/64 = 46 fit.
        while (bounds.outWidth / options.inSampleSize > maxWidth || bounds.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        return decode(context, uri, options);
    }

    private static Bitmap decode (Context context, String uri, BitmapFactory.Options options) throws IOException {
        Uri parsed = Uri.parse(uri);
        // A string with no scheme, such as /sdcard/a.jpg, is read as a file; content: and file:
        // URIs go through the resolver.
        InputStream in = parsed.getScheme() == null ? new FileInputStream(uri)
                : context.getContentResolver().openInputStream(parsed);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
