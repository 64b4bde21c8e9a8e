/*
 * Shows PsmDevAssistant.errorMessage, read at run time, through the owner of the ReceiveAppTask
 * that posted it.
 */
package com.ralverio.psmdevassistant;

final class ReceiveAppErrorTask
implements Runnable
{
    private ReceiveAppTask task;
    ReceiveAppErrorTask(ReceiveAppTask task) {
        this.task = task;
    }
    @Override
    public final void run() {
        task.owner.showDeviceError(PsmDevAssistant.errorMessage);
    }
}
