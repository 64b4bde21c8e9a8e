/*
 * Posted by DeleteAppTask after a deletion; reloads the game list of that task's owner.
 */
package com.ralverio.psmdevassistant;

/**
 * アプリ一覧の更新を行う
 *
 */
final class ReloadGameListTask implements Runnable
{
    private DeleteAppTask task;

    ReloadGameListTask(DeleteAppTask task) {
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
