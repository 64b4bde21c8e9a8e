/*
 * Reports external storage state to native code as a path plus mounted and writable flags. The
 * constructor registers for media broadcasts on the external storage directory, derives the
 * current state from Environment and reports it at once. Each later broadcast recomputes the flags
 * and reports again, and finalize unregisters the receiver.
 */
package com.zalsario.zsystem.jni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.PatternMatcher;
import android.util.Log;

import java.io.File;

public class ZActivityStorageStateReceiver {
  private static String logTag = "Z-System storage_state_receiver";
  private boolean mounted = false;
  private boolean writable = false;
  private Context context = null;
  private BroadcastReceiver storageReceiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      
      Log.d(logTag, "Storage Changed: " + intent.getAction() + " for path: " + intent.getData());
      // Only MEDIA_MOUNTED counts as mounted; every other action in the filter, such as CHECKING
      // or EJECT, reports unmounted and not writable.
      if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) { 
        // A mount broadcast can still be read-only, so the current storage state decides
        // writability.
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
          mounted = true;
          writable = false;
        } else
          mounted = writable = true;
      } else
        mounted = writable = false;
            
      String storagePath = "";
      File extStorage = Environment.getExternalStorageDirectory(); 
      if (extStorage != null) {
        try {
          // The canonical path resolves symbolic links; if that fails, an empty path is reported.
          storagePath = extStorage.getCanonicalPath();
        } catch(Exception ex) {
        }        
      }
      onExternalStorageChanged(storagePath, mounted, writable);
    }
  };
  
  public ZActivityStorageStateReceiver(Context _context) {
    context = _context;
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
    filter.addAction(Intent.ACTION_MEDIA_CHECKING);
    filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_EJECT);
    filter.addAction(Intent.ACTION_MEDIA_NOFS);
    filter.addAction(Intent.ACTION_MEDIA_REMOVED);
    filter.addAction(Intent.ACTION_MEDIA_SHARED);
    filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
    filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    // Media broadcasts carry a file URI of the mount point, so the filter needs the file scheme,
    // any authority and the storage directory as a literal path to match.
    filter.addDataScheme("file");
    filter.addDataAuthority("*", null);
    filter.addDataPath(Environment.getExternalStorageDirectory().getAbsolutePath(), PatternMatcher.PATTERN_LITERAL);
    context.registerReceiver(storageReceiver, filter);
    
    // Reporting the state right after registering gives native code a starting value without
    // waiting for a broadcast.
    String extState = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(extState))
      mounted = writable = true;
    else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extState)) {
      mounted = true;
      writable = false;
    } else
      mounted = writable = false;
    
    String storagePath = "";
    File extStorage = Environment.getExternalStorageDirectory(); 
    if (extStorage != null) {
      try {
        storagePath = extStorage.getCanonicalPath();
      } catch(Exception ex) {
      }        
    }
    onExternalStorageChanged(storagePath, mounted, writable);
  }
  
  protected void finalize() throws Throwable {
    if (storageReceiver != null) {
      context.unregisterReceiver(storageReceiver);
      storageReceiver = null;
    }
    super.finalize();
  }
  
  public native void onExternalStorageChanged(String path, boolean mounted, boolean writable);
}
