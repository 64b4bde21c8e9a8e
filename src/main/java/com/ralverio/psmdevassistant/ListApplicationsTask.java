/*
 * Lists the owner's applications, closes the progress dialog and calls setKeyguardDisabled(false).
 * A lastStatus of 0 then ends the process, and any other value posts a ListApplicationsErrorTask.
 */
package com.ralverio.psmdevassistant;

import android.os.Handler;

final class ListApplicationsTask implements Runnable {
    final PsmDevAssistant owner;
    private String message;
    private Handler handler;

    ListApplicationsTask(PsmDevAssistant pOwner, String pMessage) {
        owner = pOwner;
        message = pMessage;
        // Made on the constructing thread, which must have a Looper; the error task runs there.
        handler = new Handler();
    }

    @Override
    public final void run() {
        PsmDevAssistant.listApplications(owner);

        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }

        owner.setKeyguardDisabled(false);

        if (PsmDevAssistant.lastStatus == 0) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            handler.post(new ListApplicationsErrorTask(this));
        }
    }
}
