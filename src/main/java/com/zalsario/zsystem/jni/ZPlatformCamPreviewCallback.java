/*
 * Declares only three native methods, so a SurfaceHolder's created, changed and destroyed events
 * go straight to native code with no Java-side state.
 */
package com.zalsario.zsystem.jni;

import android.view.SurfaceHolder;

/**
 * The engine's end of the camera preview surface: ZPlatformCamPreviewSurfaceManager passes the
 * preview surface's events here.
 */
public class ZPlatformCamPreviewCallback {
	public native void onSurfaceCreated(SurfaceHolder holder);
	public native void onSurfaceDestroyed();
	public native void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);
}
