/*
 * Shows the static errorMessage, as it stands when this runs, through the owner of the
 * ListApplicationsTask that posted it.
 */
package com.ralverio.psmdevassistant;

/**
 * デバイスエラーメッセージを表示する
 *
 */
final class ListApplicationsErrorTask implements Runnable
{
    private ListApplicationsTask task;
    
    ListApplicationsErrorTask(ListApplicationsTask task) {
        this.task = task;
    }
    
    public final void run()
    {
        task.owner.showDeviceError(PsmDevAssistant.errorMessage);
    }
}
