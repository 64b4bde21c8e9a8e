package com.ralverio.camera;

/**
 * Responds to various events that can cause the shutter button to be pressed, or released.
 */
public interface ShutterButtonListener {

    /**
     * Responds to occurrence of a state change in the shutter button.
     *
     * @param button  Button that executed the action.
     * @param pressed Value indicating whether the button has been pressed.
     */
    public void onShutterButtonStateChanged(
            ShutterButton button, boolean pressed);

    /**
     * Responds to occurrence of a button being clicked.
     *
     * @param button Button that executed the action.
     */
    public void onShutterButtonClicked(ShutterButton button);

} /* ShutterButtonListener */
