package com.ralverio.psmdevassistant;

final class ProcessExitPostTask
implements Runnable
{
    private ProcessExitTask task;
    ProcessExitPostTask(ProcessExitTask task) {
        this.task = task;
    }
    @Override
    public final void run() {
        task.owner.showDeviceError(PsmDevAssistant.errorMessage);
    }
}
