/*
 * Adds vibration and battery reporting to the platform sensor base class and records at
 * construction whether the display's natural orientation is portrait. query dispatches on a
 * numeric type: 10 vibrates or cancels, 11 starts or stops battery broadcasts, 12 checks for
 * vibration hardware, and other types go to the base class. Battery broadcasts become a 0-100
 * percentage passed to the native onBattery.
 */
package com.zalsario.zsystem.jni;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

public class ZActivitySensor extends ZPlatformActivitySensor {
	
	private Vibrator vibrator = null;
	private float batteryLevel = 100.0f;
	private float batteryScale = 100.0f;
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		public void onReceive(Context ctxt,Intent intent) {
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE,0) ;
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0) ;
    	int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    	int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    	boolean isCharging =  (status == BatteryManager.BATTERY_STATUS_CHARGING);      
			batteryScale = scale;
	    // Scales the raw level to a percentage: level 150 with scale 200 gives 75.
	    batteryLevel = level * (100.0f / batteryScale);
	    // The percentage is truncated toward zero, and only the charging status counts as
	    // charging, so a full battery on the charger reports 0.
	    onBattery((int)batteryLevel,isCharging ? 1 : 0); 			
		}		
	};
	
	public ZActivitySensor(Activity act) {
		super(act);
		vibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator == null)
			Log.e(logTag,"Failed to retrieve VibratorService");
		
		// get orientation
		boolean portrait = true;
		// Display.getRotation needs API level 8; on older versions the natural orientation is
		// taken as portrait.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			// Width and height follow the current rotation, so at 0 or 180 degrees a wider screen
			// means a landscape natural orientation, while at 90 or 270 degrees a taller screen
			// does. Example: 1280x800 at rotation 0 gives landscape; 1280x720 at rotation 90 gives
			// portrait.
			switch(display.getRotation()) {
			case Surface.ROTATION_0:
				if(display.getWidth() > display.getHeight())
					portrait = false;
				break;
			case Surface.ROTATION_90:
				if(display.getHeight() > display.getWidth())
					portrait = false;
				break;
			case Surface.ROTATION_180:
				if(display.getWidth() > display.getHeight())
					portrait = false;
				break;
			case Surface.ROTATION_270:
				if(display.getHeight() > display.getWidth())
					portrait = false;
				break;				
			}
		}
		isNaturalPortrait = portrait;
	}	
	
	public float query(int type, int data) {
		// Returns 1 on success or support, 0 when vibration is unavailable.
		float result = 1;
		switch(type) {
			case 10:
				if(vibrator != null) {
					// data is the vibration length in milliseconds; 0 or less cancels.
					if(data > 0)
						vibrator.vibrate(data);
					else
						vibrator.cancel();
				} else
					result = 0;
				break;
			case 11:
				// Positive data registers for the sticky battery broadcast, which delivers the
				// current state at once; otherwise the receiver is unregistered.
				if(data > 0)
					activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				else
					activity.unregisterReceiver(batteryReceiver);
				break;
			case 12:
				// hasVibrator needs API 11; before that, having a vibrator service counts as
				// support.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && vibrator != null) {
					if(!vibrator.hasVibrator())
						result = 0;
				} else if(vibrator == null)
					result = 0;
				break;
			default:
				result = super.query(type,data);
		}		
		return result;
	}	
	
	public native boolean onBattery(int level, int charging);
}
