/*
 * Opens a sign-in activity chosen by class name from the Activity given at construction, so its
 * result returns to that Activity with request code 401.
 */
package com.zalsario.zsystem.jni;

import android.app.Activity;
import android.content.Intent;

public class ZActivityAuth {
	protected static String title = "PSN auth dialog";
	
	private static ZActivityAuth instance = null;
	private Activity activity = null;
	
	private boolean dialogClosed = false;
	private boolean dialogCanceled = false;
	
	public ZActivityAuth(Activity activity) {
		release();
		instance = this;
		this.activity = activity;
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			super.finalize();
		} finally {
			release();
		}
	}
	
	private void release() {
		// Only the registered object clears the static slot, so finalizing an older object leaves
		// a newer registration in place.
		if (instance != null && this == instance) {
			instance = null;
		}
		
		if (activity != null) {
			activity = null;
		}
	}
	
	public boolean openSignInDialog(String className, String action) {
		Class<?> signInClass;
		try {
			// An unknown class name returns false before any Intent is built.
			signInClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			return false;
		}
		
		Intent myIntent = new Intent(activity.getBaseContext(), signInClass);
		myIntent.setAction(action);
		myIntent.addCategory(Intent.CATEGORY_DEFAULT);
		activity.startActivityForResult(myIntent, 401);
		return true;
	}
	
}
