package com.ralverio.camera;

import android.content.DialogInterface;

/**
 * Notifies the camera when a dialog has been dismissed.
 */
final class DismissHandler implements DialogInterface.OnDismissListener {

    /**
     * Camera instance associated with this callback.
     */
    private Camera camera;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with this callback.
     */
    DismissHandler(final Camera associated) {

        this.camera = associated;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {

        // Runs on every dismissal, whether it comes from a button, the back key or code.
        this.camera.onDialogDismissed();
    }
} /* DismissHandler */
