package com.ralverio.psmdevassistant;

/**
 * デバイスエラーメッセージを表示する
 *
 */
final class RefreshTaskAm implements Runnable
{
    private AssistantCloseRunnable task;
    
    RefreshTaskAm(AssistantCloseRunnable task) {
        this.task = task;
    }

    public final void run()
    {
        task.owner.showDeviceError(PsmDevAssistant.errorMessage);
    }
}
