/*
 * Shows PsmDevAssistant.errorMessage, read at run time, through the owner of the DeviceSeedTask
 * that posted it.
 */
package com.ralverio.psmdevassistant;

/**
 * デバイスエラーメッセージを表示する
 *
 */
final class DeviceSeedErrorTask implements Runnable
{
    private DeviceSeedTask task;
    
    DeviceSeedErrorTask(DeviceSeedTask task) {
        this.task = task;
    }

    public final void run()
    {
        task.owner.showDeviceError(PsmDevAssistant.errorMessage);
    }
}
