/*
 * Forwards input events from Java to native code through the declared native methods. The matching
 * JNI implementations must be loaded before any of them is called, or the call throws
 * UnsatisfiedLinkError. query is a plain Java hook for subclasses, which also get the protected
 * title and context.
 */
package com.zalsario.zsystem.jni;

import android.content.Context;

/**
 * Input side of the activity. The on* methods hand touch, mouse, key and joystick events to the
 * native engine; query answers the engine's questions about the input hardware.
 */
public class ZPlatformActivityInput {
	protected static String title = "Z-System input";

	protected Context context = null;

	public ZPlatformActivityInput(Context context) {
		this.context = context;
	}

	/**
	 * Ids the subclass does not know are answered with 0.
	 */
	public float query(int id, int parameter) {
		return 0.0f;
	}

	public native void onTouchDown(int device, int id, int x, int y, float size);
	public native void onTouchMove(int device, int id, int x, int y, float size);
	/**
	 * Unlike the other touch calls, touch-up also carries canceled, passed as an int.
	 */
	public native void onTouchUp(int device, int id, int x, int y, float size, int canceled);
	public native void onMouseMove(int device, int x, int y);
	public native void onMouseWheel(int device, int delta);
	public native void onMouseDown(int device, int button, int x, int y);
	public native void onMouseUp(int device, int button, int x, int y);
	/**
	 * Key and joystick handlers pass the native method's boolean result back to their caller.
	 */
	public native boolean onKeyDown(int device, int keyCode, int scanCode, int metaState, int flags);
	public native boolean onKeyUp(int device, int keyCode, int scanCode, int canceled, int metaState, int flags);
	/**
	 * Joystick state goes in one call as eight floats: x, y, z, rx, ry, rz and the two hat axes.
	 */
	public native boolean onJoystick(int device, float x, float y, float z, float rx, float ry, float rz, float hatX, float hatY);
}
