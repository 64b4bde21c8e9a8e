/*
 * Base for the sensor side. It keeps the Activity and an isNaturalPortrait flag, true by default,
 * for subclasses, and its query ignores both arguments.
 */
package com.zalsario.zsystem.jni;

import android.app.Activity;

/**
 * Sensor side of the activity; the subclass answers the engine's queries it knows.
 */
public class ZPlatformActivitySensor {
	protected static String logTag = "Z-System sensor";

	protected Activity activity = null;
	protected boolean isNaturalPortrait = true;

	public ZPlatformActivitySensor(Activity act) {
		activity = act;
	}

	/**
	 * Types the subclass does not know are answered with 0.
	 */
	public float query(int type, int data) {
		return 0.0f;
	}
}
