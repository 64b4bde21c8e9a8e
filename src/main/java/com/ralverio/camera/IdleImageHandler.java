package com.ralverio.camera;

import android.os.MessageQueue;

/**
 * Runs the image manager's idle work once the message queue becomes idle.
 */
final class IdleImageHandler implements MessageQueue.IdleHandler {

    /**
     * Camera instance associated with this callback.
     */
    private Camera camera;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with this callback.
     */
    IdleImageHandler(final Camera associated) {

        this.camera = associated;
    }

    @Override
    public boolean queueIdle() {

        ImageManager.onIdle();

        // Returning false unregisters this handler, so the idle work runs once per registration.
        return false;
    }

} /* IdleImageHandler */
