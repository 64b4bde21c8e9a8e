/*
 * Adapts FinishCallback so that completing the callback calls finish on the wrapped PsmDevCommand.
 */
package com.ralverio.psmdevassistant;

final class FinishCommandListener implements FinishCallback {
    private PsmDevCommand command;

    FinishCommandListener(PsmDevCommand pCommand) {
        command = pCommand;
    }

    @Override
    public final void onFinish() {
        command.finish();
    }
}
