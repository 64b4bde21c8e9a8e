/*
 * Image button that reports pressed-state changes and clicks to one optional
 * ShutterButtonListener. Pressed changes are seen in drawableStateChanged and delivered later
 * through a posted ShutterStateRunnable. Clicks go out at once from performClick.
 */
package com.ralverio.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Button that takes a picture. Pressing it and releasing it are told to the listener apart from
 * the click, so focusing can start while the button is held.
 */
public final class ShutterButton extends ImageView {

    /**
     * Listener told of presses and clicks.
     */
    private ShutterButtonListener listener;

    /**
     * Pressed state last seen.
     */
    private boolean oldPressed;

    /**
     * Initializes a new instance from a layout.
     *
     * @param context Context of the view.
     * @param attrs   Attributes from the layout.
     */
    public ShutterButton(final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }

    /**
     * Sets the listener told of presses and clicks.
     *
     * @param listener Listener to tell, or null for none.
     */
    public void setOnShutterButtonListener(final ShutterButtonListener listener) {

        this.listener = listener;
    }

    @Override
    protected void drawableStateChanged() {

        final boolean pressed;

        super.drawableStateChanged();
        pressed = this.isPressed();
        // Other drawable state changes, such as focus, also arrive here; only a change of the
        // pressed flag is passed on. Holding the button posts one press, and releasing it posts
        // one release.
        if (pressed != this.oldPressed) {
            // Posted, so that a release arrives after the click that the same touch performs.
            this.post(new ShutterStateRunnable(this, pressed));
            // Updated at once rather than when the runnable runs, so further state changes during
            // the same press post nothing more.
            this.oldPressed = pressed;
        }
    }

    /**
     * Tells the listener of a pressed state.
     *
     * @param pressed Value indicating whether the button is pressed.
     */
    void notifyPressedState(final boolean pressed) {

        if (this.listener != null) {
            this.listener.onShutterButtonStateChanged(this, pressed);
        }
    }

    @Override
    public boolean performClick() {

        final boolean result;

        // The view's own click handling runs first; its result is returned whether or not a
        // listener is set.
        result = super.performClick();
        if (this.listener != null) {
            this.listener.onShutterButtonClicked(this);
        }

        return result;
    }
} /* ShutterButton */
