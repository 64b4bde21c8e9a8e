/*
 * Handles the cancel button on the sign-in form: it returns RESULT_CANCELED to the caller with an
 * empty RESULT_DATA and a DETAILED_ERROR of 0, then closes the activity.
 */
package com.ralverio.psmdevassistant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CancelButtonListener implements View.OnClickListener {
    private PsmSignIn owner;

    CancelButtonListener(PsmSignIn pOwner) {
        owner = pOwner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("RESULT_DATA", "");
        // Zero marks a user cancel. A failed attempt in SignInRunnable uses the same keys but puts
        // its detailedError here.
        intent.putExtra("DETAILED_ERROR", 0);
        owner.setResult(Activity.RESULT_CANCELED, intent);
        owner.finish();
    }
}
