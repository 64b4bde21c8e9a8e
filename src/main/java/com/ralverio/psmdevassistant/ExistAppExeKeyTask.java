/*
 * Runs existAppExeKey for owner and kdbgAssistant, closes the progress dialog and calls
 * setKeyguardDisabled(false). It then acts on the static lastStatus that the call leaves behind.
 */
package com.ralverio.psmdevassistant;

import android.os.Handler;

final class ExistAppExeKeyTask implements Runnable {
    final PsmDevAssistant owner;
    private PsmDevAssistant kdbgAssistant;
    private String message;
    private Handler handler;

    ExistAppExeKeyTask(PsmDevAssistant pOwner, PsmDevAssistant pKdbgAssistant, String pMessage) {
        owner = pOwner;
        kdbgAssistant = pKdbgAssistant;
        message = pMessage;
        handler = new Handler();
    }

    @Override
    public final void run() {
        PsmDevAssistant.existAppExeKey(owner, kdbgAssistant);

        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }

        owner.setKeyguardDisabled(false);

        // Status 0 kills the process outright, without finishing the activity; any other status
        // shows the error message on the constructor's thread.
        if (PsmDevAssistant.lastStatus == 0) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            handler.post(new ExistAppExeKeyErrorTask(this));
        }
    }
}
