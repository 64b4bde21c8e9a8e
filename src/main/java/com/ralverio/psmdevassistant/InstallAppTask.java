/*
 * Installs the package in one application directory, closes the progress dialog and calls
 * setKeyguardDisabled(false). It then requests shutdown and finishes the activity.
 */
package com.ralverio.psmdevassistant;

/**
 * 受け取ったパッケージをインストールした後、アプリの終了処理を行う
 */
final class InstallAppTask
implements Runnable
{
    /** tatget instance */
    private PsmDevAssistant owner = null;
    /** application directory name */
    private String dirName = null;
    /**
     * @param assistant
     * @param dirName application directory name
     */
    InstallAppTask(PsmDevAssistant assistant, String dirName)
    {
        this.owner = assistant;
        this.dirName = dirName;
    }

    /**
     * 受け取ったパッケージをインストールした後、アプリの終了処理を行う
     */
    public final void run()
    {
        // install the pushed package
        PsmDevAssistant.installApp(owner, this.dirName);

        // A progress dialog is dismissed only when one exists.
        if(null != owner.progressDialog ) {
            // close progress dialog
            owner.progressDialog.dismiss();
        }

        // release keyguard
        owner.setKeyguardDisabled(false);

        // request shutdown
        PsmDevAssistant.requestShutdown();

        // lastStatus is not consulted here, so the activity finishes after every install attempt.
        owner.finish();
    }
}
