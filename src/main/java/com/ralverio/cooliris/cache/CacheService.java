/*
 * Builds an ImageList from one media store query for images whose path lies under the shared
 * storage folder, and returns their paths relative to it. The folder is stored in the static
 * baseDirectory and rewritten on every call. A list's paths therefore match the baseDirectory of
 * the call that made them.
 */
package com.ralverio.cooliris.cache;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * Serves the list of the pictures on the device's shared storage, as the media store has them.
 */
public final class CacheService {
    /**
     * The folder the listed paths are relative to: the shared storage, with a trailing slash. Set
     * by {@link #loadImageList(Context)}.
     */
    public static String baseDirectory = "";

    private static final String[] PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION };

    /**
     * Reads the list from the media store. Pictures outside the shared storage are left out; with
     * none, the list's paths are null.
     */
    public static ImageList loadImageList (Context context) {
        baseDirectory = Environment.getExternalStorageDirectory().getPath() + "/";
        ImageList list = new ImageList();
        // The LIKE pattern base + "%" keeps only rows whose DATA path starts with the base folder,
        // which the substring below relies on.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.DATA + " LIKE ?", new String[] { baseDirectory + "%" }, null);
        if (cursor == null) {
            return list;
        }
        try {
            int count = cursor.getCount();
            if (count > 0) {
                list.paths = new String[count];
                list.ids = new long[count];
                list.rotations = new int[count];
                // i counts rows as moveToNext walks them from the start, so index i holds the same
                // picture in all three arrays.
                for (int i = 0; cursor.moveToNext(); i++) {
                    list.ids[i] = cursor.getLong(0);
                    // Drops the base prefix: with base /sdcard/, the path /sdcard/DCIM/a.jpg is
                    // kept as DCIM/a.jpg.
                    list.paths[i] = cursor.getString(1).substring(baseDirectory.length());
                    list.rotations[i] = cursor.getInt(2);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
