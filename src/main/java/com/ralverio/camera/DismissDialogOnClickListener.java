package com.ralverio.camera;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses a dialog when clicked.
 */
final class DismissDialogOnClickListener implements View.OnClickListener {

    /**
     * Camera instance associated with the event.
     */
    private Camera camera;

    /**
     * Dialog to dismiss.
     */
    private AlertDialog dialog;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with the event.
     * @param dialog     Dialog to dismiss.
     */
    DismissDialogOnClickListener(
            final Camera associated, final AlertDialog dialog) {

        this.camera = associated;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog on clicking.
     */
    @Override
    public void onClick(final View v) {

        this.dialog.dismiss();
    }

} /* DismissDialogOnClickListener */
