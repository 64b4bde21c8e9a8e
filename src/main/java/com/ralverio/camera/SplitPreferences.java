/*
 * Holds two preference stores and swaps them from memory to files once a camera is chosen. Before
 * loadForCamera, both are PreferenceStore objects, so early reads and writes work but are dropped
 * when the fields are replaced. After it, the per-camera store is a file named for the camera id,
 * and the shared store is a file with the package's default-style name.
 */
package com.ralverio.camera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Camera preferences split in two stores: the settings of one camera (primary) and the settings
 * all cameras share (secondary).
 */
final class SplitPreferences {

    /**
     * Settings of the loaded camera. Kept in memory until a camera is loaded.
     */
    SharedPreferences primary = new PreferenceStore();

    /**
     * Settings all cameras share. Kept in memory until a camera is loaded.
     */
    SharedPreferences secondary = new PreferenceStore();

    /**
     * Determines whether a key belongs to the settings of one camera.
     *
     * @param key Key to route.
     * @return Value indicating whether the key is stored per camera.
     */
    static boolean isPrimaryKey(final String key) {

        // Routing is by prefix only: "pref_camera_picturesize" is per camera and
        // "pref_video_quality" is shared; a null key throws NullPointerException.
        return key.startsWith("pref_camera_");
    }

    /**
     * Opens an editor that writes each key to the store it belongs to.
     *
     * @return Editor of both stores.
     */
    SharedPreferences.Editor edit() {

        return new DualPreferencesEditor(this);
    }

    /**
     * Loads the stored settings of a camera and the shared ones.
     *
     * @param context  Context that owns the stores.
     * @param cameraId Id of the camera.
     */
    void loadForCamera(final Context context, final int cameraId) {

        // Camera 1 gets the file <package>_preferences_1, so each id keeps its own settings.
        this.primary = context.getSharedPreferences(
                context.getPackageName() + "_preferences_" + cameraId, Context.MODE_PRIVATE);
        // <package>_preferences is the name the framework gives default preferences, so the shared
        // settings sit in that same file.
        this.secondary = context.getSharedPreferences(
                context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Retrieves the settings of the loaded camera.
     *
     * @return Store of the camera's own settings.
     */
    SharedPreferences getCameraPreferences() {

        return this.primary;
    }
} /* SplitPreferences */
