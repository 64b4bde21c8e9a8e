package com.ralverio.camera;

import android.media.ToneGenerator;

/**
 * Handles auto-focus events having been triggered.
 */
final class AutoFocusHandler implements android.hardware.Camera.AutoFocusCallback {

    /**
     * Camera instance associated with the event.
     */
    private Camera camera;

    /**
     * Initializes a new instance.
     *
     * @param associated Related Camera instance.
     */
    AutoFocusHandler(final Camera associated) {

        this.camera = associated;
    }

    @Override
    public void onAutoFocus(final boolean success, final android.hardware.Camera ignored) {

        // focus state 3 marks a successful focus, 4 a failed one
        if (this.camera.focusState == 2) {
            if (success) {
                this.camera.focusState = 3;
            } else {
                this.camera.focusState = 4;
            }

            // In state 2 a picture is taken whether or not focusing succeeded; the result only
            // decides between state 3 and 4.
            this.camera.pictureTaker.takePicture();

        } else if (this.camera.focusState == 1) {
            // The beep is skipped when no tone generator exists; the result is still recorded.
            if (this.camera.focusToneGenerator != null) {
                this.camera.focusToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2);
            }

            if (success) {
                this.camera.focusState = 3;
            } else {
                this.camera.focusState = 4;
            }
        }

        // Runs for every callback, even when the state was neither 1 nor 2 and so stayed
        // unchanged.
        this.camera.updateFocusIndicator();
    }
} /* AutoFocusHandler */
