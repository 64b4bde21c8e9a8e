/*
 * Keyguard-exit callback that, whatever the outcome, creates a screen-bright wake lock. It stores
 * the lock in the given PsmDevCommand's wakeLock field, so that command object holds the lock from
 * then on.
 */
package com.ralverio.psmdevassistant;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

// WakeLockを有効にするためのユーティリティクラス(Keguard解除後に呼び出す)
final class WakeLockAcquirer implements KeyguardManager.OnKeyguardExitResult
{
    private PsmDevCommand command;
    private Context context;
    
    /** new instance
     * @param command PsmDevCommand instance
     * @param context Context instance
     */
    WakeLockAcquirer(PsmDevCommand command, Context context)
    {
        this.command = command;
        this.context = context;
    }
    
    /**
     * success is never checked, so the lock is taken even when the keyguard stayed up.
     */
    public void onKeyguardExitResult(boolean success)
	{
	    // キーガード解除の結果にかかわらず
    	// スクリーン暗転を抑制するためのWakeLockを有効化しておく
    	PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
    	
    	// Each call makes a new lock and overwrites the field, so a lock from an earlier call can
    	// no longer be reached through command.
    	this.command.wakeLock = pm.newWakeLock(
    		PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PsmKeyguard");
    	// acquire is called without a timeout, so the lock stays held until release is called on
    	// it.
    	this.command.wakeLock.acquire();
    }
}
