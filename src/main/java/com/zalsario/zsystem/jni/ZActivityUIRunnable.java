/*
 * Runs a callback while holding a shared lock and then signals a condition, so a thread waiting on
 * that condition wakes once the callback has finished.
 */
package com.zalsario.zsystem.jni;

import android.util.Log;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public class ZActivityUIRunnable implements Runnable {
	public static interface ZActivityUIRunner {
    public void execute();
  }
	
	private ZActivityUIRunner		runner = null;
	private Condition						condition = null;
	private Lock								lock = null;
	
	public ZActivityUIRunnable(ZActivityUIRunner runner, Lock lock, Condition condition) {
		this.runner = runner;
		this.lock = lock;
		this.condition = condition;
	}
	
	public void run() {		
		if(runner == null)
			Log.e("Z-System UI runner","run() mRunner == null");
		else {
			lock.lock();
			try {
				runner.execute();
				// signal requires the lock to be held, which is why it comes before unlock; it
				// wakes one waiting thread.
				condition.signal();
			} finally {
				lock.unlock();
			}
		}
	}
	
}
