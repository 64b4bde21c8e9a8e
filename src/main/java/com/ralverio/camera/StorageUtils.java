package com.ralverio.camera;

import android.os.Environment;
import android.os.StatFs;

import java.io.Closeable;

/**
 * Programmatically manages the storage device.
 */
public final class StorageUtils {

    /**
     * Determines the number of shots that can be saved to storage.
     *
     * @return Number of shots that can still be saved to external storage, -1 if no storage is available, -2 if the
     * storage could not be queried.
     */
    public static int getRemainingShotCount() {

        int remainingShots;
        final String mountPoint;
        final StatFs statistics;

        // The value stays -2 if anything below throws.
        remainingShots = -2;
        try {
            if (!ImageManager.hasStorage()) {
                remainingShots = -1;
            } else {
                mountPoint = Environment.getExternalStorageDirectory().toString();

                // StatFs throws for an unusable path, which leaves -2. Free bytes are divided by
                // 5,242,880, so 104,857,600 free bytes give 20 shots. Float math keeps blocks
                // times block size from overflowing int, and the cast truncates.
                statistics = new StatFs(mountPoint);

                // assumes 5 MiB per picture
                remainingShots = (int) (statistics.getAvailableBlocks() * (float) statistics.getBlockSize() / 5.24288E06F);
            }
        } catch (final Exception ignored) {
        }

        return remainingShots;
    }

    /**
     * Closes a closeable object without throwing any exceptions.
     *
     * @param closeable Object to close.
     */
    public static void closeQuietly(
            final Closeable closeable) {

        if (closeable != null) {
            try {
                // Any throwable from close is swallowed, including errors.
                closeable.close();
            } catch (final Throwable ignored) {
            }
        }
    }
} /* StorageUtils */
