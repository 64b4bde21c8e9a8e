/*
 * Shows the static errorMessage, read when this runs, through the owner of the ExistAppExeKeyTask
 * that posted it.
 */
package com.ralverio.psmdevassistant;

/**
 * デバイスエラーメッセージを表示する
 *
 */
final class ExistAppExeKeyErrorTask implements Runnable
{
    private ExistAppExeKeyTask task;
    
    ExistAppExeKeyErrorTask(ExistAppExeKeyTask task) {
        this.task = task;
    }
    
    public final void run()
    {
        task.owner.showDeviceError(PsmDevAssistant.errorMessage);
    }
}
