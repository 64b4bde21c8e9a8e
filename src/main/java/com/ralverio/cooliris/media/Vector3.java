/*
 * Mutable holder of three float components; both set methods overwrite all three in place.
 */
package com.ralverio.cooliris.media;

/**
 * Three floats, used by the slideshow as a motion vector.
 */
public final class Vector3 {
    public float x;
    public float y;
    public float z;

    public void set (float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void set (Vector3 other) {
        set(other.x, other.y, other.z);
    }
}
