package com.ralverio.camera;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import java.util.List;

/**
 * Executes an action on clicking an item in the picture size popup list.
 */
final class PictureSizeClickListener implements View.OnClickListener {

    /**
     * Camera instance associated with this callback.
     */
    private Camera camera;

    /**
     * Selected item in the dialog list.
     */
    private ItemSelection selection;

    /**
     * Currently selected index.
     */
    private int index;

    /**
     * Available picture sizes.
     */
    private List <android.hardware.Camera.Size> sizes;

    /**
     * Dialog to dismiss after execution.
     */
    private AlertDialog dialog;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with this callback.
     * @param selection  Selected item in the dialog list.
     * @param index      Currently selected index.
     * @param sizes      Available picture sizes.
     * @param dialog     Dialog to dismiss after execution.
     */
    PictureSizeClickListener(
            final Camera associated, final ItemSelection selection, final int index,
            final List <android.hardware.Camera.Size> sizes, final AlertDialog dialog) {

        this.camera = associated;
        this.selection = selection;
        this.index = index;
        this.sizes = sizes;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {

        final int selectedIndex;
        android.hardware.Camera.Size photoSize;

        // The index must be non-negative and below the number of supported sizes; otherwise the
        // dialog just closes.
        selectedIndex = this.selection.getIndex();
        if ((selectedIndex >= 0)
                && (this.camera.parameters.getSupportedPictureSizes().size() > selectedIndex)) {
            String key;

            // Choosing the size already in use only closes the dialog, and the camera is not
            // restarted.
            if (this.index != selectedIndex) {
                // This reads the list given at construction, which must line up with the supported
                // sizes checked above.
                photoSize = this.sizes.get(selectedIndex);
                // The size is stored as width x height, for example 1600x1200.
                key = photoSize.width + "x" + photoSize.height;

                final SharedPreferences.Editor editor = this.camera.preferences.edit();
                editor.putString("pref_camera_picturesize_key", key);
                // Committed before the camera is closed and the preferences are reloaded below.
                editor.commit();

                this.camera.applyPictureSize();

                // The preview stops before the camera closes, and queued code 3 messages are
                // dropped so no restart runs against the closed camera.
                this.camera.stopPreview();
                this.camera.closeCamera();
                this.camera.handler.removeMessages(3);

                // Preferences are reloaded for this camera id before the settings are applied and
                // the preview restarts.
                this.camera.preferences.loadForCamera(this.camera, this.camera.cameraId);

                SettingsApplier.apply(this.camera.preferences.getCameraPreferences());

                this.camera.initializeSettings();
                this.camera.restartPreview();
            }
        }

        // Reached on every path, including an invalid or unchanged selection.
        this.dialog.dismiss();
    }
} /* PictureSizeClickListener */
