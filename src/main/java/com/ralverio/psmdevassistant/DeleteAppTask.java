/*
 * Deletes one application directory through PsmDevAssistant.deleteApp, posts a reload of the game
 * list, then closes the progress dialog.
 */
package com.ralverio.psmdevassistant;

import android.os.Handler;

final class DeleteAppTask implements Runnable {
    final PsmDevAssistant owner;
    private String dirName;
    private Handler handler;

    DeleteAppTask(PsmDevAssistant pOwner, String pDirName) {
        owner = pOwner;
        dirName = pDirName;
        handler = new Handler();
    }

    @Override
    public final void run() {
        PsmDevAssistant.deleteApp(owner, dirName);
        // The reload goes through the handler made in the constructor, so it runs on that thread.
        handler.post(new ReloadGameListTask(this));

        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }
}
