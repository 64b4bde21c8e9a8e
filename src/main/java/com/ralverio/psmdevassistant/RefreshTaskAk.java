package com.ralverio.psmdevassistant;

/**
 * デバイスエラーメッセージを表示する
 *
 */
final class RefreshTaskAk implements Runnable
{
    private AssistantExitRunnable task;
    
    RefreshTaskAk(AssistantExitRunnable task) {
        this.task = task;
    }
    
    public final void run()
    {
        task.owner.showDeviceError(PsmDevAssistant.errorMessage);
    }
}
