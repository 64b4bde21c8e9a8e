package com.ralverio.psmdevassistant;

/**
 * デバイスチェックエラー表示用のタスク
 */
final class CommandRetryTask implements Runnable
{
    private CommandFinishTask task;

    CommandRetryTask(CommandFinishTask task) {
        this.task = task;
    }

    public final void run()
    {
        PsmDevCommand.showDeviceCheckError(
            task.command, PsmDevCommand.externalStorageStatus);
    }
}
