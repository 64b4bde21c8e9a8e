/*
 * Closes an error dialog when its button is pressed. When built with finishOnCancel true, it also
 * finishes the sign-in activity; the input checks in SignInButtonListener pass false, so the form
 * stays open.
 */
package com.ralverio.psmdevassistant;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    private PsmSignIn owner;
    private boolean finishOnCancel;

    DialogCancelListener(PsmSignIn pOwner, boolean pCancel) {
        owner = pOwner;
        finishOnCancel = pCancel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (finishOnCancel) {
            owner.finish();
        }
    }
}
