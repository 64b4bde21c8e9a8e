package com.ralverio.psmdevassistant;

/**
 * デバイスエラーメッセージを表示する
 *
 */
final class RefreshTaskAl implements Runnable
{
    private AssistantRestartRunnable task;
    
    RefreshTaskAl(AssistantRestartRunnable task) {
        this.task = task;
    }
    
    public final void run()
    {
        task.owner.showDeviceError(PsmDevAssistant.errorMessage);
    }
}
