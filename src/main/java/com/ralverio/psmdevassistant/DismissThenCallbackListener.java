/*
 * Dialog button handler that closes the dialog and then runs a FinishCallback. This lets the
 * caller pick the follow-up, such as AppFinishCallback or the no-op FinishCallback.DEFAULT.
 */
package com.ralverio.psmdevassistant;

import android.content.DialogInterface;

/**
 * ダイアログを閉じてからコールバックを呼び出すクリックリスナ
 *
 */
public final class DismissThenCallbackListener
implements DialogInterface.OnClickListener
{
    /** callback interface */
    private FinishCallback callback;
    
    public DismissThenCallbackListener(FinishCallback callback)
    {
        this.callback = callback;
    }
    
    /**
     * <p>クリック時のイベント処理
     */
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // Dismissing first means the dialog is gone before the callback runs, which may finish the
        // activity.
        dialog.dismiss();
        this.callback.onFinish();
    }
}
