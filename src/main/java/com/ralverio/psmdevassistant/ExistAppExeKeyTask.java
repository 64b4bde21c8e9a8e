package com.ralverio.psmdevassistant;

import android.os.Handler;

final class ExistAppExeKeyTask implements Runnable {
    final PsmDevAssistant owner;
    private PsmDevAssistant wrapper;
    private String message;
    private Handler handler;

    ExistAppExeKeyTask(PsmDevAssistant pOwner, PsmDevAssistant pWrapper, String pMessage) {
        owner = pOwner;
        wrapper = pWrapper;
        message = pMessage;
        handler = new Handler();
    }

    @Override
    public final void run() {
        PsmDevAssistant.existAppExeKey(owner, wrapper);

        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }

        owner.setKeyguardDisabled(false);

        if (PsmDevAssistant.lastStatus == 0) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            handler.post(new ExistAppExeKeyErrorTask(this));
        }
    }
}
