/*
 * Shows the static errorMessage, read at run time, through the owner of the given
 * SetAppExeKeyTask.
 */
package com.ralverio.psmdevassistant;

/**
 * デバイスエラーメッセージを表示する
 *
 */
final class SetAppExeKeyErrorTask implements Runnable
{
    private SetAppExeKeyTask task;
    
    SetAppExeKeyErrorTask(SetAppExeKeyTask task) {
        this.task = task;
    }
    
    public final void run()
    {
        task.owner.showDeviceError(PsmDevAssistant.errorMessage);
    }
}
