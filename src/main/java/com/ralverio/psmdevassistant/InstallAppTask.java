package com.ralverio.psmdevassistant;

/**
 * 受け取ったパッケージをインストールした後、アプリの終了処理を行う
 */
final class InstallAppTask
implements Runnable
{
    /** tatget instance */
    private PsmDevAssistant owner = null;
    /** error message */
    private String message = null;
    /**
     * @param assistant
     * @param error_message
     */
    InstallAppTask(PsmDevAssistant assistant, String error_message)
    {
        this.owner = assistant;
        this.message = error_message;
    }

    /**
     * 受け取ったパッケージをインストールした後、アプリの終了処理を行う
     */
    public final void run()
    {
        // install the pushed package
        PsmDevAssistant.installApp(owner, this.message);

        if(null != owner.progressDialog ) {
            // close progress dialog
            owner.progressDialog.dismiss();
        }

        // release keyguard
        owner.setKeyguardDisabled(false);

        // request shutdown
        PsmDevAssistant.requestShutdown();

        owner.finish();
    }
}
