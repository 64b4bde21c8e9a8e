/*
 * Once the user confirms, deletes ticket.dat from the System folder of every subdirectory under
 * psm in the app's external files directory.
 */
package com.ralverio.psmdevassistant;

import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

final class DeleteTicketClickListener
implements DialogInterface.OnClickListener
{
    private PsmDebugSettings settings;

    DeleteTicketClickListener(PsmDebugSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The dialog is closed before the file work starts, so it does not stay on screen while
        // the loop runs.
        dialog.dismiss();
        
        String strPackageList = this.settings.getApplicationContext()
            .getExternalFilesDir(null).toString() + "/psm/";
        File baseDir = new File(strPackageList);
        
        // If the psm directory does not exist, nothing is deleted and the method just returns.
        if(baseDir.exists()) {
            File[] dirs = baseDir.listFiles();
        
            // Only directories are visited: psm/Foo/System/ticket.dat is removed, while a plain
            // file psm/bar is skipped. A failed delete, including one where the file does not
            // exist, is logged and the loop goes on.
            for(int cnt = 0; cnt < dirs.length; ++cnt) {
                File dir = dirs[cnt];

                if(dir.isDirectory()) {
                    File file = new File(dir.getAbsolutePath()+"/System", "ticket.dat");
                    boolean deleteResult = file.delete();
                    if(!deleteResult) {
                        Log.e("PsmDebugSettings", "can not delete"+file.getAbsolutePath());
                    }
                }
            }
        }
    }
}
