/*
 * Responds to two broadcast actions. The first ends the whole process at once with status -1. The
 * second logs the MESSAGE extra under the TAG extra, using fixed defaults when either is missing.
 * Other actions are ignored.
 */
package com.ralverio.psmdevassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PssReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.ralverio.psmdevassistant.intent.action.SEPPUKU")) {
            // Runtime.exit ends the entire app process, not just this receiver.
            Runtime.getRuntime().exit(-1);
        } else if (intent.getAction().equals("com.ralverio.psmdevassistant.intent.action.MESSAGE")) {
            String tag = intent.getStringExtra("TAG");
            if (tag == null) {
                tag = "PssReceiver";
            }
            String mes = intent.getStringExtra("MESSAGE");
            if (mes == null) {
                mes = "( Message none. )";
            }
            Log.i(tag, mes);
        }
    }
}
