package com.ralverio.camera;

/**
 * Receives the JPEG data of a picture that has been taken.
 */
final class PictureTakenCallback implements android.hardware.Camera.PictureCallback {

    /**
     * Camera instance associated with this callback.
     */
    private Camera camera;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with this callback.
     */
    PictureTakenCallback(final Camera associated) {

        this.camera = associated;
    }

    @Override
    public void onPictureTaken(final byte[] data, final android.hardware.Camera ignored) {

        // Data that arrives while the camera is pausing is dropped rather than stored.
        if (!this.camera.pausing) {
            // The data is placed on the taker before storeImage is called on the taker's camera.
            this.camera.pictureTaker.jpegData = data;
            this.camera.pictureTaker.camera.storeImage();
            this.camera.calculateRemainingShots();
            // The storage hint is refreshed only when the count is zero or negative.
            if (this.camera.remainingShots <= 0) {
                this.camera.updateStorageHint(this.camera.remainingShots);
            }
        }
    }
} /* PictureTakenCallback */
