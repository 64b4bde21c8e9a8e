package com.ralverio.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates a ImageListParam from a Parcel or an array of objects from a Parcel.
 */
final class ImageListParamCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(final Parcel in) {

        return new ImageManager.ImageListParam(in);
    }

    @Override
    public Object[] newArray(final int size) {

        // Returns a typed array so callers can use it as ImageListParam[]; every element starts as
        // null.
        return new ImageManager.ImageListParam[size];
    }

} /* ImageListParamCreator */
