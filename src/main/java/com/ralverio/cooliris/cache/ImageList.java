/*
 * Result type of CacheService.loadImageList, which creates all three arrays with the same length,
 * one slot per media store row.
 */
package com.ralverio.cooliris.cache;

/**
 * A list of pictures as parallel arrays: entry i is the picture at paths[i] (relative to
 * {@link CacheService#baseDirectory}), with media id ids[i] and clockwise rotation rotations[i]
 * in degrees. paths is null when the list is empty.
 */
public final class ImageList {
    public String[] paths;
    public long[] ids;
    public int[] rotations;
}
