package com.ralverio.psmdevassistant;

import android.os.Handler;

final class DeleteAppTask implements Runnable {
    final PsmDevAssistant owner;
    private String message;
    private Handler handler;

    DeleteAppTask(PsmDevAssistant pOwner, String pMessage) {
        owner = pOwner;
        message = pMessage;
        handler = new Handler();
    }

    @Override
    public final void run() {
        PsmDevAssistant.deleteApp(owner, message);
        handler.post(new ReloadGameListTask(this));

        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }
}
