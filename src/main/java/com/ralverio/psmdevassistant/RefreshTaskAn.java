package com.ralverio.psmdevassistant;

/**
 * デバイスエラーメッセージを表示する
 *
 */
final class RefreshTaskAn implements Runnable
{
    private AssistantStopRunnable task;
    
    RefreshTaskAn(AssistantStopRunnable task) {
        this.task = task;
    }
    
    public final void run()
    {
        task.owner.showDeviceError(PsmDevAssistant.errorMessage);
    }
}
