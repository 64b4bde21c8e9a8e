/*
 * Once a keyguard exit request reports its result, creates a screen-bright wake lock, stores it in
 * the owner's wakeLock field and acquires it. The flag b is never checked, so the lock is taken
 * whether or not the keyguard was dismissed.
 */
package com.ralverio.psmdevassistant;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

final class WakeLockKeyguardListener implements KeyguardManager.OnKeyguardExitResult {
    private PsmDevAssistant owner;
    private Context context;

    WakeLockKeyguardListener(PsmDevAssistant pOwner, Context c) {
        owner = pOwner;
        context = c;
    }

    @Override
    public final void onKeyguardExitResult(boolean b) {
        // バックライトが消えないようにする
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        owner.wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "FindMyPhone");
        // Acquired without a timeout, so the lock stays held until the owner releases it through
        // the field.
        owner.wakeLock.acquire();
    }
}
