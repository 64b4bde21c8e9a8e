/*
 * Logs the message at info level, then shows a titled, cancelable alert with one OK button.
 * Pressing OK hands control to the given FinishCallback through a DismissThenCallbackListener.
 */
package com.ralverio.psmdevassistant;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public final class MessageDialog {
    private static final DismissThenCallbackListener DEFAULT_LISTENER =
            new DismissThenCallbackListener(FinishCallback.DEFAULT);

    public static void show(Context c, String title, String message, FinishCallback callback) {
        Log.i("MessageDialog", message);

        // Processing of message dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setInverseBackgroundForced(true);
        // Cancelling the dialog with Back does not invoke this click listener, so the callback
        // runs only when OK is pressed.
        builder.setPositiveButton("OK", new DismissThenCallbackListener(callback));
        builder.create().show();
    }
}
