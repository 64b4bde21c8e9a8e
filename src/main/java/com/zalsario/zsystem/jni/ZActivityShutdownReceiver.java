/*
 * Forwards the system shutdown broadcast to the native onShutdown. The receiver is registered on
 * the given context as soon as the object is built and unregistered in finalize, so the context
 * has to stay usable for the object's lifetime.
 */
package com.zalsario.zsystem.jni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class ZActivityShutdownReceiver {
  private static String logTag = "Z-System shutdown_receiver";
  private Context context = null;
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    public void onReceive(Context context, Intent intent) {
      Log.d(logTag, "Shutdown intent received: " + intent.getAction());
      onShutdown();
    }
  };
  
  public ZActivityShutdownReceiver(Context _context) {
    context = _context;
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SHUTDOWN);
    context.registerReceiver(receiver, filter);
  }
  
  protected void finalize() throws Throwable {
    if (receiver != null) {
      context.unregisterReceiver(receiver);
      // Cleared so a repeated finalize does not unregister twice.
      receiver = null;
    }
    super.finalize();
  }  
  
  public native void onShutdown();
}
