package com.ralverio.camera;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses a dialog when clicked.
 */
final class DismissDialogClickListener implements View.OnClickListener {

    /**
     * Camera instance associated with this callback.
     */
    private Camera camera;

    /**
     * Dialog to dismiss on action.
     */
    private AlertDialog dialog;

    /**
     * Initializes a new instance.
     *
     * @param associated Camera instance associated with this callback.
     * @param dialog     Dialog to dismiss on action.
     */
    DismissDialogClickListener(final Camera associated, final AlertDialog dialog) {

        this.camera = associated;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog associated with this click listener.
     */
    @Override
    public void onClick(final View v) {

        // Dismissing also triggers the dialog's OnDismissListener, if one is set.
        this.dialog.dismiss();
    }

} /* DismissDialogClickListener */
