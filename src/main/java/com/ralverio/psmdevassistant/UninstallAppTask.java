/*
 * Runnable that deletes the named app directory through PsmDevAssistant. It then closes the
 * progress dialog, clears the keyguard-disabled setting, requests shutdown and calls finish on the
 * owner, in that order.
 */
package com.ralverio.psmdevassistant;

/**
 * アプリを削除した後、アプリの終了処理を行う
 */
final class UninstallAppTask
implements Runnable
{
    /** target instance */
    private PsmDevAssistant owner = null;
    /** application directory name */
    private String dirName = null;
    UninstallAppTask(PsmDevAssistant assistant, String dirName)
    {
        owner = assistant;
        this.dirName = dirName;
    }

    /**
     * アプリを削除した後、アプリの終了処理を行う
     */
    public final void run()
    {
        // delete the application
        PsmDevAssistant.deleteApp(owner, this.dirName);

        // The dialog may be null, so it is dismissed only when present.
        if(null != owner.progressDialog ) {
            // プログレスダイアログを閉じる
            owner.progressDialog.dismiss();
        }

        // release keyguard
        owner.setKeyguardDisabled(false);

        // request shutdown
        PsmDevAssistant.requestShutdown();

        owner.finish();
    }
}
