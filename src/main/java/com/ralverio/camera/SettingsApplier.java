package com.ralverio.camera;

import android.content.SharedPreferences;

/**
 * Applies the stored settings of a camera when its preferences have been loaded.
 */
final class SettingsApplier {

    /**
     * Applies the stored settings of a camera. The picture size, the one setting stored per
     * camera, goes to the device's parameters when the camera opens (Camera.applyPictureSize), so
     * nothing else is left to apply here.
     *
     * @param cameraPreferences Stored settings of the camera.
     */
    static void apply(final SharedPreferences cameraPreferences) {
    }
} /* SettingsApplier */
