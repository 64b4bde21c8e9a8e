package com.ralverio.camera;

import android.view.View;

/**
 * Toggles the visibility of the control bar shown in the user interface.
 */
final class ControlBarToggleListener implements View.OnClickListener {

    /**
     * Camera instance associated with this callback.
     */
    private Camera camera;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with this callback.
     */
    ControlBarToggleListener(final Camera associated) {

        this.camera = associated;
    }

    @Override
    public void onClick(final View v) {

        final int newControlBarVisibility;
        final View controlBar;

        // The id is resolved by name at run time, and an unknown name gives id 0, which finds no
        // view. That is why the null check is needed.
        controlBar =
                this.camera.findViewById(this.camera.getResources().getIdentifier(
                        "control_bar", "id", this.camera.getPackageName()));
        if (controlBar != null) {
            // Toggles between VISIBLE and INVISIBLE, so the bar keeps its layout space. A GONE bar
            // counts as hidden and becomes VISIBLE.
            newControlBarVisibility =
                    controlBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;

            // the bar is only shown again while the post-capture alert is not visible
            if (newControlBarVisibility == View.VISIBLE
                    || this.camera
                    .findViewById(this.camera.getResources().getIdentifier("panel_post_capture_alert", "id", this
                            .camera.getPackageName())).getVisibility() != View.VISIBLE) {
                // Showing always proceeds, while hiding proceeds only when the post-capture alert
                // panel is not visible.
                controlBar.setVisibility(newControlBarVisibility);
            }
        }
    }
} /* ControlBarToggleListener */
