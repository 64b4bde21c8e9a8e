/*
 * Starts a camera capture activity that should write its image to a given path, then keeps closed
 * and canceled flags that setResult fills and callers poll. The latest constructed object sits in
 * a static slot that getInstance returns.
 */
package com.zalsario.zsystem.jni;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ZActivityCameraImportDialog {
	protected static String title = "Z-System camera import dialog";
	
	private static ZActivityCameraImportDialog instance = null;
	private Activity activity = null;
	
	private boolean dialogClosed = false;
	private boolean dialogCanceled = false;
	
	public ZActivityCameraImportDialog(Activity activity) {
		release();
		instance = this;
		this.activity = activity;
	}
	
	public static ZActivityCameraImportDialog getInstance() {
		return instance;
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
		// Clears only for the registered object, so a stale object being finalized does not
		// unregister a newer one.
		if (instance != null && this == instance) {
			instance = null;
		}
		
		if (activity != null) {
			activity = null;
		}
	}
	
	public boolean open(String filename) {
		File file = new File(filename);
		File dir = file.getParentFile();
		// Creates missing parent directories so the image can be written at the requested path.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Uri fileUri = Uri.fromFile(file);

		try {
			// Tries a fixed camera class with the capture action and the output Uri first. Only if
			// that class is absent does it start an explicit component in another package, without
			// the action or the output extra.
			Class<?> cls = Class.forName("com.ralverio.camera.Camera");
			Intent myIntent = new Intent(activity.getBaseContext(), cls).setAction(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			activity.startActivityForResult(myIntent, 201);
		} catch (ClassNotFoundException e) {
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.ralverio.dummyimpl", "dummy.com.playstation.camera.Camera"));
				activity.startActivityForResult(intent, 201);
			} catch (android.content.ActivityNotFoundException anfe) {
				// Returns false only when the fallback component cannot be found either.
				return false;
			}
		}
		return true;
	}
	
	public boolean isDialogClosed() {
		return dialogClosed;
	}
	
	public boolean isDialogCanceled() {
		return dialogCanceled;
	}
	
	public void setResult(boolean canceled) {
		// Closed is set on every call, so a poller sees completion whether or not the capture was
		// canceled.
		dialogClosed = true;
		dialogCanceled = canceled;
	}
}
