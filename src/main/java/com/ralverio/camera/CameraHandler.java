package com.ralverio.camera;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Executed as an action having been triggered on the preview camera.
 */
final class CameraHandler extends Handler {

    /**
     * Camera instance associated with this callback.
     */
    private Camera camera;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with this callback.
     */
    CameraHandler(final Camera associated) {

        this.camera = associated;
    }

    @Override
    public void handleMessage(final Message message) {

        // Message codes: 2 sets the JPEG orientation, 3 restarts the preview, 4 lets the screen
        // turn off, and 5 releases listeners. Any other code is ignored.
        switch (message.what) {
            case 2:
                this.camera.setJpegOrientation();
                break;

            case 3:
                this.camera.restartPreview();
                break;

            case 4:
                this.camera.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;

            case 5:
                this.camera.releaseListeners();
                break;
        }
    }

} /* CameraHandler */
