package com.ralverio.psmdevassistant;

/**
 * アプリ一覧の更新を行う
 *
 */
final class ReconnectTask implements Runnable
{
    private AssistantMessageRunnable task;

    ReconnectTask(AssistantMessageRunnable task) {
        this.task = task;
    }

    /**
     * アプリケーション一覧を取得する
     */
    public final void run()
    {
        task.owner.loadGameList();
    }
}
