/*
 * Passes a sign-in error to ShowSignInErrorTask by posting it on the owner's handler. It carries
 * the owner, the message and dismissOnFinish, which this constructor always sets to true.
 */
package com.ralverio.psmdevassistant;

final class PostSignInErrorTask implements Runnable {
    final PsmSignIn owner;
    final String message;
    final boolean dismissOnFinish;

    PostSignInErrorTask(PsmSignIn pOwner, String pMessage) {
        owner = pOwner;
        message = pMessage;
        dismissOnFinish = true;
    }

    @Override
    public final void run() {
        owner.handler.post(new ShowSignInErrorTask(this));
    }
}
