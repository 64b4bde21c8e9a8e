package com.ralverio.camera;

/**
 * Wraps a failure raised while operating the camera.
 */
public final class CameraException extends Exception {

    /**
     * Initializes a new instance.
     *
     * @param throwable The throwable associated with this error.
     */
    public CameraException(final Throwable throwable) {

        // The throwable becomes the cause, and the message is its toString, or null when the cause
        // is null.
        super(throwable);
    }
} /* CameraException */
