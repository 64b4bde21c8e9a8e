package com.ralverio.psmdevassistant;

final class DelayedFinishRunnable implements Runnable {
    final PsmSignIn owner;
    final String message;
    final boolean dismissOnFinish;

    DelayedFinishRunnable(PsmSignIn pOwner, String pMessage) {
        owner = pOwner;
        message = pMessage;
        dismissOnFinish = true;
    }

    @Override
    public final void run() {
        owner.handler.post(new ForwardTask(this));
    }
}
