package com.ralverio.camera;

/**
 * Passes a pressed state to the shutter button when run.
 */
final class ShutterStateRunnable implements Runnable {

    /**
     * Button instance to change state on.
     */
    private ShutterButton shutterButton;

    /**
     * Pressed state passed to the shutter button on execution.
     */
    private boolean pressed;

    /**
     * Initializes a new instance.
     *
     * @param button  Button instance to change state on.
     * @param pressed Pressed state passed to the shutter button on execution.
     */
    ShutterStateRunnable(
            final ShutterButton button, final boolean pressed) {

        this.shutterButton = button;
        this.pressed = pressed;
    }

    @Override
    public void run() {

        // The state was fixed at construction, so a posted runnable delivers the state from when
        // it was created.
        this.shutterButton.notifyPressedState(this.pressed);
    }
} /* ShutterStateRunnable */
