/*
 * Starts its camera's preview and records the outcome in the camera's startPreviewFailed flag, for
 * whoever checks that flag after the run.
 */
package com.ralverio.camera;

/**
 * Starts the camera preview and records whether starting it failed.
 */
final class StartPreviewRunnable implements Runnable {

    /**
     * Camera instance associated with this callback.
     */
    private Camera camera;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with this callback.
     */
    StartPreviewRunnable(final Camera associated) {

        // Set once here; every run acts on this camera's preview and flag.
        this.camera = associated;
    }

    @Override
    public void run() {

        try {
            // The flag is reset first, so a success clears an earlier failure. Only
            // CameraException sets the flag; other exceptions propagate.
            this.camera.startPreviewFailed = false;
            this.camera.startPreview();

        } catch (final CameraException e) {
            this.camera.startPreviewFailed = true;
        }
    }

} /* StartPreviewRunnable */
