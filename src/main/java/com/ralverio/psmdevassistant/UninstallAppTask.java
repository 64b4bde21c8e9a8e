package com.ralverio.psmdevassistant;

/**
 * アプリを削除した後、アプリの終了処理を行う
 */
final class UninstallAppTask
implements Runnable
{
    /** target instance */
    private PsmDevAssistant owner = null;
    /** message string */
    private String message = null;
    UninstallAppTask(PsmDevAssistant assistant, String message)
    {
        owner = assistant;
        this.message = message;
    }

    /**
     * アプリを削除した後、アプリの終了処理を行う
     */
    public final void run()
    {
        // delete the application
        PsmDevAssistant.deleteApp(owner, this.message);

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
