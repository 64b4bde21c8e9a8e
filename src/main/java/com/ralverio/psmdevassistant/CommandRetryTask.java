package com.ralverio.psmdevassistant;

/**
 * コマンド再実行用のタスク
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
