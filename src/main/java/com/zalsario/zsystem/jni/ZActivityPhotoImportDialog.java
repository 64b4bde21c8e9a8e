/*
 * Lets native code import a photo. open remembers the target path, creates its directory and
 * starts a gallery activity for a result with request code 301. setResult later copies the chosen
 * file to that path and records whether the dialog closed and whether it was canceled, which
 * isDialogClosed and isDialogCanceled read back. A static reference to the newest object is kept
 * for getInstance and cleared in finalize if it still points to that object.
 */
package com.zalsario.zsystem.jni;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ZActivityPhotoImportDialog {
	protected static String				logTag = "Z-System photo import dialog";
	private static ZActivityPhotoImportDialog instance = null;
	private Activity              activity = null;
	private boolean               dialogClosed = false;
	private boolean               dialogCanceled = false;	
	private String                imagePath = "";
	private String                pickedPath = "";
	
	public ZActivityPhotoImportDialog(Activity act) {
	  release();
	  instance = this;		
		activity = act;		
	}
	
	public static ZActivityPhotoImportDialog getInstance() {
		return instance;
	}	
	
	protected void finalize() throws Throwable {
		try {
			super.finalize();
		} finally {
			release();
		}
	}	
	
	/**
	 * Clears the static reference only when it still points to this object, so finalizing an older
	 * object does not drop a newer one.
	 */
	private void release() {
		if (instance != null && this == instance) 
			instance = null;
		if (activity != null)
			activity = null;
	}	
	
	public boolean open(String fileName) {
	  // Stored for setResult, which writes the picked file here.
	  imagePath = fileName;
	  
	  File file = new File(fileName);
	  File dir = file.getParentFile(); 
	  // Creates missing parent directories so the later copy can open the destination file.
	  if (!dir.exists())
			dir.mkdirs();	  
	  
	  try {
	    // First tries a gallery activity class in this app's class loader; if that class is not
	    // present, falls back to an explicit component in another package.
	    Class<?> cls = Class.forName("com.ralverio.cooliris.media.Gallery");
	    Intent intent = new Intent(activity.getBaseContext(), cls);
	    activity.startActivityForResult(intent, 301);	    
	  } catch (ClassNotFoundException e) {
	    try {
	      Intent intent = new Intent();
	      intent.setComponent( new ComponentName("com.ralverio.dummyimpl", "dummy.com.playstation.cooliris.media.Gallery"));
	      activity.startActivityForResult(intent, 301);	      
	    } catch(ActivityNotFoundException ex) {
	      // false only when the fallback activity cannot be found; true means the activity was
	      // started, not that a photo was picked.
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
	
	/**
	 * Copies the picked file over imagePath. A copy error is printed and reported as a cancel.
	 */
	public void setResult(boolean canceled, String fileName) {
	  if (!canceled) {	    
	    FileChannel source = null;
	    FileChannel destination = null;
      File sourceFile, destFile;
     
      destFile = new File(imagePath);
      sourceFile = new File(fileName);
      
      try {
         source = new FileInputStream(sourceFile).getChannel();
         destination = new FileOutputStream(destFile).getChannel();
         // Copies the whole source from position 0; FileOutputStream truncates any existing file
         // at imagePath first.
         source.transferTo(0, source.size(), destination);
      } catch (IOException ex) {
        ex.printStackTrace();
        canceled = true;
      } finally {
        // Each channel is closed on its own, so a failure closing the source still lets the
        // destination close.
        if(source != null) {
           try {
              source.close();
           } catch (IOException ex) {
             ex.printStackTrace();
           }
        }
        if(destination != null) {
            try {
               destination.close();
            } catch (IOException ex) {
              ex.printStackTrace();
            }
       }
      }	    
      
	  }
	  
	  // Both flags are written only here, after the copy attempt, so once dialogClosed is true the
	  // file is already in place or the result reads as canceled.
	  dialogClosed = true;
	  dialogCanceled = canceled;
	}	
}
