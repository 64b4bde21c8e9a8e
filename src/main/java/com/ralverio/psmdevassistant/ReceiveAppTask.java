/*
 * Receives an application into one directory through PsmDevAssistant.receiveApp, then ends the way
 * the other device tasks do. The dialog is closed, setKeyguardDisabled(false) is called, and the
 * static lastStatus that receiveApp leaves behind picks between ending the process and showing the
 * error.
 */
package com.ralverio.psmdevassistant;

import android.os.Handler;

/**
 * ホストからアプリを受け取ってプログレスダイアログを閉じ、
 * 結果が成功ならプロセスを終了し、そうでなければエラーを表示する
 */
final class ReceiveAppTask
implements Runnable
{
    /**
     * Package-visible so ReceiveAppErrorTask can reach the owner's showDeviceError.
     */
    final PsmDevAssistant owner;
    /** ハンドラ */
    private Handler handler = null;
    /** application directory name */
    private String dirName = null;
    /**
     * create new instance
     * @param assistant target instance
     * @param dirName application directory name
     */
    ReceiveAppTask(PsmDevAssistant assistant, String dirName)
    {
        owner = assistant;
        this.dirName = dirName;
        // Created here so that posts go to the constructing thread's Looper; building this task on
        // a thread without one throws.
        this.handler = new Handler();
    }

    /**
     * アプリ受信後の終了処理を行う
     */
    public final void run()
    {
        // receive the application from the host
        PsmDevAssistant.receiveApp(owner, this.dirName);

        if(null != owner.progressDialog ) {
            // close progress dialog
            owner.progressDialog.dismiss();
        }

        // release keyguard
        owner.setKeyguardDisabled(false);

        // check
        if( PsmDevAssistant.lastStatus == 0 ) {
            // finish
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else {
            // show error message at uithread
            this.handler.post(new ReceiveAppErrorTask(this));
        }
    }
}
