/*
 * Posted by CommandListAppsTask; shows the device check error for that task's command.
 */
package com.ralverio.psmdevassistant;

/**
 * デバイスチェックエラー表示用のタスク
 */
final class DeviceCheckErrorTask implements Runnable
{
    private CommandListAppsTask task;

    DeviceCheckErrorTask(CommandListAppsTask task) {
        this.task = task;
    }

    public final void run()
    {
        // externalStorageStatus is read when this runs, not when it was posted.
        PsmDevCommand.showDeviceCheckError(
            task.command, PsmDevCommand.externalStorageStatus);
    }
}
