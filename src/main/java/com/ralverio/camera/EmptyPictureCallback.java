package com.ralverio.camera;

/**
 * Responds to event of a picture having been taken without doing anything.
 */
final class EmptyPictureCallback implements android.hardware.Camera.PictureCallback {

    /**
     * Camera instance associated with this callback.
     */
    private Camera camera;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with this callback.
     */
    EmptyPictureCallback(final Camera associated) {

        this.camera = associated;
    }

    /**
     * Does nothing with the data, so this callback discards the output of whatever picture stage
     * it is passed for.
     */
    @Override
    public void onPictureTaken(final byte[] data, final android.hardware.Camera ignored) {
    }

} /* EmptyPictureCallback */
