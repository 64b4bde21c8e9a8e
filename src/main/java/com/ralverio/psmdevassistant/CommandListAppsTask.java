/*
 * Lists the applications for a PsmDevCommand, closes its progress dialog and calls enableKeyguard.
 * It then either finishes the command or, when the static deviceCheckResult is nonzero, posts a
 * DeviceCheckErrorTask.
 */
package com.ralverio.psmdevassistant;

import android.os.Handler;

/**
 * コマンド実行結果判定後の後始末を行う
 *
 */
final class CommandListAppsTask implements Runnable
{
    /**
     * Package-visible so DeviceCheckErrorTask can reach the command.
     */
    final PsmDevCommand command;
    /** ハンドラ */
    private Handler handler = null;
    
    /**create new instance
     * @param command PsmDevCommand instance
     */
    CommandListAppsTask(PsmDevCommand command)
    {
        this.command = command;
        // new Handler() binds to the constructing thread's Looper, so the error task runs there;
        // this constructor must run on a thread that has one.
        this.handler = new Handler();
    }
    
    /**
     * コマンド実行結果判定後の後始末を行う
     */
    @Override
    public final void run()
    {
        // send the application list
        PsmDevCommand.listApplications(command);
        
        if(null != this.command.progressDialog ) {
            // close progress dialog
            this.command.progressDialog.dismiss();
        }

        // release keyguard and wake lock
        PsmDevCommand.enableKeyguard(command);

        // check
        if( PsmDevCommand.deviceCheckResult == 0 ) {
            // finish
            this.command.finish();
        }
        else {
            // show the device check error
            this.handler.post(new DeviceCheckErrorTask(this));
        }
    }
}
