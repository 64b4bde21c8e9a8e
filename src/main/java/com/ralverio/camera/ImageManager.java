/*
 * Tells whether external storage is writable, and defines an empty idle hook and a parcelable
 * image-list parameter that carries no data.
 */
package com.ralverio.camera;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Manages the storage the pictures are saved to.
 */
public final class ImageManager {

    /**
     * Determines whether the external storage is mounted and can be written.
     *
     * @return Value indicating whether pictures can be stored.
     */
    public static boolean hasStorage() {

        // MEDIA_MOUNTED means read-write; a read-only mount reports a different state string, so
        // this returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Idle work of the image manager, run once the camera's message queue is idle. Pictures are
     * written straight to the output the caller names, so no work is left pending here.
     */
    public static void onIdle() {
    }

    /**
     * Parameters of a list of images, passed between activities in a parcel.
     */
    public static final class ImageListParam implements Parcelable {

        /**
         * Creates instances from a parcel.
         */
        public static final Parcelable.Creator CREATOR = new ImageListParamCreator();

        /**
         * Initializes a new instance from a parcel.
         *
         * @param in Parcel to read from.
         */
        ImageListParam(final Parcel in) {
        }

        @Override
        public int describeContents() {

            // 0 declares that the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Writes nothing, matching the parcel constructor, which reads nothing, so writing and
         * reading stay aligned.
         */
        @Override
        public void writeToParcel(final Parcel out, final int flags) {
        }
    } /* ImageListParam */
} /* ImageManager */
