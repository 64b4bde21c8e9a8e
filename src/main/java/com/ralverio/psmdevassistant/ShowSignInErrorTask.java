/*
 * Runnable that shows the sign-in error held by a PostSignInErrorTask, passing its message and
 * dismissOnFinish flag to the owner's showError.
 */
package com.ralverio.psmdevassistant;

/**
* ダイアログ表示に必要な情報を取り出し
* 任意の画面処理にてエラーメッセージ表示を行う
*/
final class ShowSignInErrorTask implements Runnable
{
    private PostSignInErrorTask task;

    ShowSignInErrorTask(PostSignInErrorTask task) {
        this.task = task;
    }

    /**
     * エラーメッセージを表示する
     */
    public final void run()
    {
        task.owner.showError(task.message, task.dismissOnFinish);
    }
}
