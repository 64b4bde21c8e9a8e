/*
 * Connects an Android activity to a native library that is loaded at startup and driven through
 * JNI. onCreate reads the library name from the activity's manifest metadata, loads the library
 * and gets an int handle from JNI_InitializeActivity; every later native call passes that handle.
 * Lifecycle, layout, surface, key, touch and mouse events are forwarded to the native side or to a
 * ZActivityInput. Other threads ask for view, orientation, format or keep-screen-on changes
 * through setters that record the request in fields, post a ZActivityUIRunnable to the UI thread
 * and block until its condition is signalled. Touch pointers are remapped to small per-device slot
 * numbers before they reach the input object.
 */
package com.zalsario.zsystem.jni;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements SurfaceHolder.Callback for the surfaces it creates and OnGlobalLayoutListener to
 * report view bounds. It also implements ZActivityUIRunner so it can be handed to
 * ZActivityUIRunnable, whose execute() applies the pending view changes on the UI thread.
 */
public class ZPlatformActivity extends Activity
    implements SurfaceHolder.Callback, ViewTreeObserver.OnGlobalLayoutListener, ZActivityUIRunnable.ZActivityUIRunner
{
	private SurfaceView surfaceView = null;
	/**
	 * Set at the start of onDestroy. Configuration, memory, focus, layout and surface callbacks
	 * check it and skip their native calls once it is set.
	 */
	private boolean destroyed = false;
	/**
	 * Zero means there is no native activity: it stays zero until JNI_InitializeActivity succeeds
	 * and is reset to zero after JNI_TerminateActivity.
	 */
	private int activityHandle = 0;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Indexed by [device][Android pointer id] and holds the slot number reported to input, or -1
     * while that pointer is not down. Device 0 is the touchscreen and device 1 is the touchpad.
     */
    private int[][] touchIds = new int[2][256];
    /**
     * Indexed by [device][slot] and true while that slot belongs to a pointer that is down; a new
     * touch takes the lowest slot that is false.
     */
    private boolean[][] touchActive = new boolean[2][256];
    /**
     * Reused output buffer for getLocationInWindow, so onGlobalLayout does not allocate on every
     * layout pass.
     */
    private final int[] viewLocation = new int[2];
    /**
     * The last bounds sent to JNI_onLayoutChanged. They start at zero, so a view at 0,0 with zero
     * size is never reported.
     */
    private int lastViewX = 0;
    private int lastViewY = 0;
    private int lastViewWidth = 0;
    private int lastViewHeight = 0;
    /**
     * Format applied to the window and holder in createSurface and execute. createView and
     * setWindowFormat overwrite it, and so does surfaceChanged with the format the surface
     * reports.
     */
    private int windowFormat = PixelFormat.RGB_565;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Orientation set by createView or setOrientation and applied on the UI thread by
     * createSurface or execute.
     */
    private int pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * The three request flags are set on the calling thread before the runnable is posted; execute
     * clears each one before acting on it, so each request is applied once.
     */
    private boolean viewRecreateNeeded = false;
    private boolean orientationChangeNeeded = false;
    private boolean formatChangeNeeded = false;
    private boolean sdkSupportsMotionSource = false;
    /**
     * Starts true and is cleared the first time IsBOK runs.
     */
    private boolean buttonMeaningOverloaded = true;
    /**
     * True once JNI_onSurfaceCreated has been sent for the current surface; surfaceDestroyed
     * clears it so the next surface is announced again.
     */
    private boolean surfaceCreated = false;
	protected ZActivityInput input = null;
    protected ZSystemActivity systemActivity = null;
	/**
	 * Registered with the native side in onCreate through JNI_setTouchpadListener.
	 */
	ZTouchpadListener touchpadListener = new ZTouchpadListener(this);

    /**
     * Returns false on every call. As a side effect it clears buttonMeaningOverloaded, so
     * IsButtonMeaningOverloaded reports false from then on.
     */
    protected boolean IsBOK()
    {
        buttonMeaningOverloaded = false;
        return false;
    }

    protected boolean IsButtonMeaningOverloaded()
    {
        return buttonMeaningOverloaded;
    }

    /**
     * Hook checked at the end of onCreate: StartGame runs only when this returns true, so a
     * subclass can return false to start later.
     */
    protected boolean AllowGameStart() {
        return true;
    }

    /**
     * Needs a nonzero handle, so it is only meaningful after JNI_InitializeActivity has succeeded
     * in onCreate.
     */
    protected void StartGame() {
        JNI_TriggerStart(activityHandle);
    }

	/**
	 * Steps run in this order: resolve the library name, load it, clear the touch tables,
	 * initialise the native side, restore saved state, register the touchpad listener and
	 * optionally start. Each failure path still calls super.onCreate before finish(), because
	 * Android requires super.onCreate on every path.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        String libName = "default";
        // getActivityInfo can throw when the component cannot be resolved. Any exception here
        // finishes the activity without loading a library.
        try {
            ActivityInfo ai = getPackageManager().getActivityInfo(getIntent().getComponent(), PackageManager.GET_META_DATA);
            if(ai.metaData != null) {
                String ln = ai.metaData.getString("zsystem.activity.lib_platform_name");
                if (ln != null) {
                    libName = ln;
                }
            }
        }
        catch (Exception e) {
            Log.e("Z-System java-activity", "No activity library name in manifest: " + e.getMessage());
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // An empty metadata string is treated like a missing one. For example, metadata "game"
        // calls System.loadLibrary("game"), which loads libgame.so, while "" or no entry loads
        // libdefault.so.
        if (libName.equals("")) {
            libName = "default";
        }
        Log.d("Z-System java-activity", "Loading library=" + libName);
		boolean loadOK = ZPlatformActivity.loadActivityLibrary(libName);
        if (!loadOK) {
            // Unable to load the activity library, terminate
            Log.e("Z-System java-activity", "Activity library("+libName+") failed to load. Exiting");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Java fills the arrays with zeros. Resetting the ids to -1 keeps a pointer that was never
        // seen from looking as if it were mapped to slot 0.
        for (int id = 0; id < 2; id++) {
            for (int i = 0; i < 256; i++) {
                touchIds[id][i] = -1;
                touchActive[id][i] = false;
            }
        }
		getWindow().getDecorView().setKeepScreenOn(true);

        // Decides whether the touch and mouse handlers trust getSource() when they pick a device.
        sdkSupportsMotionSource = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);

        // Log some basic activity stuff for reference
        ApplicationInfo appInfo = getApplicationContext().getApplicationInfo();
        if (null != appInfo) {
            if (appInfo.sourceDir != null) {
                Log.d("Z-System java-activity", "sourceDir=" + appInfo.sourceDir);
            }
            if (appInfo.publicSourceDir != null) {
                Log.d("Z-System java-activity", "publicSourceDir=" + appInfo.publicSourceDir);
            }
            if (appInfo.processName != null) {
                Log.d("Z-System java-activity", "processName=" + appInfo.processName);
            }
            if (appInfo.dataDir != null) {
                Log.d("Z-System java-activity", "dataDir=" + appInfo.dataDir);
            }
        }
        Log.d("Z-System java-activity", "PackageName=" + getPackageName());

        // Both paths are given a trailing '/' before they reach the native side.
        String internalPath = getFilesDir().toString() + "/";
        String externalPath = getApplicationContext().getExternalFilesDir(null).toString() + "/";
        Log.i("Z-System java-activity", "internalPath = " + internalPath);
        Log.i("Z-System java-activity", "externalPath = " + externalPath);

        // Create and initialize the activity.
		activityHandle = JNI_InitializeActivity(internalPath, externalPath, getPackageName(), getAssets(), Build.VERSION.SDK_INT);
		if (0 == activityHandle) {
            Log.e("Z-System java-activity", "JNI_InitializeActivity returned 0, exit");
			super.onCreate(savedInstanceState);
			finish();
			return;
		}

        // Saved bytes come from onSaveInstanceState under the same key. On a first launch, or when
        // nothing was saved, null is passed with length 0.
        int savedInstanceStateLength = 0;
        byte[] savedState = null;
        if (null != savedInstanceState) {
            savedState = savedInstanceState.getByteArray("pss.activity.state");
            if (null != savedState) {
                savedInstanceStateLength = savedState.length;
            }
        }
		// The native side receives the restored state before super.onCreate runs, and the touchpad
		// listener is registered after it.
		JNI_onCreate(activityHandle, savedState, savedInstanceStateLength);
		super.onCreate(savedInstanceState);
		JNI_setTouchpadListener(activityHandle, touchpadListener);
        
        boolean allowGameStart = AllowGameStart();
        if (true == allowGameStart) {
            StartGame();
        }
	}
    
	/**
	 * Maps the caller's orientation code: 1 is landscape, 2 portrait, 3 reverse landscape and 4
	 * reverse portrait. Any other value, such as 0 or 5, is unspecified. It then asks for a full
	 * view rebuild on the UI thread and blocks until that work is done. createSurface applies
	 * pendingOrientation itself, so orientationChangeNeeded is not set here.
	 */
	public void createView(int orientation, int format)
	{
		windowFormat = format;
        int ao = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		switch (orientation) {
		case 1:
			ao = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case 2:
			ao = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case 3:
			ao = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			break;
		case 4:
			ao = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			break;
		default:
			break;
		}
        pendingOrientation = ao;
		viewRecreateNeeded = true;
        // Locking before posting means a signal on completed cannot arrive before this thread
        // waits, because signalling needs the lock and awaitUninterruptibly releases it only while
        // waiting.
        Lock lock = new ReentrantLock();
        Condition completed = lock.newCondition();
        lock.lock();
        ZActivityUIRunnable createView = new ZActivityUIRunnable(this, lock, completed);
        try {
            runOnUiThread(createView);
            completed.awaitUninterruptibly();
        }
        catch (Exception e) {
            Log.i("Z-System java-activity", "ZPlatformActivity::createView() : " + e.toString());
        }
        finally {
            lock.unlock();
        }
	}
    
    /**
     * Builds a new SurfaceView on every call, from onStart and from execute. The requested
     * orientation is set before the format. The isFinishing checks stop the setup part way,
     * leaving the new view unattached.
     */
    private void createSurface()
    {
        // Recreate the SurfaceView
        surfaceView = new SurfaceView(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setSizeFromLayout();
        // Explicit SURFACE_TYPE_NORMAL is set only on API levels up to HONEYCOMB_MR1; later levels
        // skip the call.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1){
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        }
        setRequestedOrientation(pendingOrientation);
        if(isFinishing()) {
            return;
        }
        getWindow().setFormat(windowFormat);
        surfaceHolder.setFormat(windowFormat);
        // Registers this activity, so surfaceCreated, surfaceChanged and surfaceDestroyed fire for
        // the new holder.
        surfaceHolder.addCallback(this);
        if(isFinishing()) {
            return;
        }
        setContentView(surfaceView);
        surfaceView.requestFocus();
        // Each new view gets its own layout listener, which drives onGlobalLayout.
        surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        surfaceView.setKeepScreenOn(true);
    }

    /**
     * Until this is called, input is null and the touch, mouse and key handlers report events as
     * unhandled. From HONEYCOMB_MR1 on, the window callback is replaced by a wrapper that sends
     * joystick motion to input and forwards the rest to this activity.
     */
    public void setActivityInput(ZActivityInput input)
    {
		this.input = input;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            this.getWindow().setCallback(new ZPlatformActivityWindowCallback(this, this.input));
        }
    }

    /**
     * Catches Throwable because System.loadLibrary reports a missing or unloadable library with
     * UnsatisfiedLinkError, which is an Error and not an Exception.
     */
    private static boolean loadActivityLibrary(String strLibName)
    {
        // Load the shared library; any failure is logged and reported to the caller
		try {
            System.loadLibrary(strLibName);
			return true;
		} catch (Throwable e) {
			Log.e("Z-System java-activity", "Failed to load activity library: " + e);
		}
		return false;
	}

	/**
	 * destroyed is set first so that surface and layout callbacks arriving during teardown skip
	 * native calls. The native side then gets surface destruction, onDestroy and termination, in
	 * that order, and the handle is cleared last.
	 */
	@Override
	protected void onDestroy() {
        destroyed = true;
        // An onCreate that finished early has no handle, and the native side was never set up.
        if (0 == activityHandle) {
            super.onDestroy();
            return;
        }
		if (null != surfaceHolder) {
			JNI_onSurfaceDestroyed(activityHandle);    
			surfaceHolder = null;
		}
		JNI_onSurfaceDestroyed(activityHandle);
		super.onDestroy();
		JNI_onDestroy(activityHandle);
		JNI_TerminateActivity(activityHandle);
		activityHandle = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		JNI_onPause(activityHandle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JNI_onResume(activityHandle);
	}

	/**
	 * The native side returns the state bytes or null. Only non-null data is stored, under the key
	 * onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		byte[] data = JNI_onSaveInstanceState(activityHandle);
        if (null != data) {
            bundle.putByteArray("pss.activity.state", data);
        }
	}

	/**
	 * onStop detaches the view, so a fresh surface view is built on every start before the native
	 * side is told.
	 */
	@Override
	protected void onStart() {
		super.onStart();
        createSurface();
		JNI_onStart(activityHandle);
	}

	/**
	 * Removing the view from its parent on stop leaves onStart to attach a new one.
	 */
	@Override
	protected void onStop() {
		super.onStop();
        if (null != surfaceView) {
            final ViewGroup parent = (ViewGroup)surfaceView.getParent();
			if (null != parent) {
				parent.removeView(surfaceView);
			}
        }
		JNI_onStop(activityHandle);
	}

	@Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (destroyed) {
            return;
        }
		JNI_onConfigurationChanged(activityHandle);
    }
    
	@Override
    public void onLowMemory() {
        super.onLowMemory();
        if (destroyed) {
            return;
        }
		JNI_onLowMemory(activityHandle);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
    {
		super.onWindowFocusChanged(hasFocus);
        if (destroyed) {
            return;
        }
		JNI_onWindowFocusChanged(activityHandle, hasFocus);
	}
    
    /**
     * Only events whose source is exactly SOURCE_MOUSE reach the mouse path. A device that reports
     * combined source bits falls through as unhandled, so the framework keeps processing the
     * event.
     */
    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        boolean handled = false;
        if(event.getSource() == InputDevice.SOURCE_MOUSE)
        {
            handled = handleGenericMotion(event, sdkSupportsMotionSource);
        }       
        return handled;
    }
    
    /**
     * Returns true whenever input is set and the event is a mouse event, even for actions it
     * ignores. Positions come from pointer 0, truncated to whole pixels, and down and up always
     * pass button 1. The wheel value is the vertical scroll axis truncated to int: a notch of 1.0
     * becomes 1, while a fractional value such as 0.5 becomes 0.
     */
    private boolean handleGenericMotion(MotionEvent event, boolean sdkSupportsMotionSource)
    {
        boolean handled = true;
        Log.e("Z-System java-activity","onGenericMotionEventHasGetSource: " + event.getSource() + " " + event.getActionMasked() + " " + event.getActionIndex());
        
        final int pc = event.getPointerCount();
        final int actionMasked = event.getActionMasked();
        boolean isMouse = (sdkSupportsMotionSource) && (0 < (event.getSource() & InputDevice.SOURCE_MOUSE));
        
        if (null != input && isMouse == true)
        {
            switch (actionMasked)
            {
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_MOVE:
                input.onMouseMove(1, (int)event.getX(0), (int)event.getY(0));
                break;
            case MotionEvent.ACTION_SCROLL:
                input.onMouseWheel(1,(int)event.getAxisValue(MotionEvent.AXIS_VSCROLL));
                break;
            case MotionEvent.ACTION_DOWN:
                input.onMouseDown(1, 1, (int)event.getX(0), (int)event.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                input.onMouseUp(1, 1, (int)event.getX(0), (int)event.getY(0));
                break;
            default:
                break;
            }
        } 
        else 
        {
            handled = false;
        }
        return handled;
    }
    
	/**
	 * Events from an exact mouse source take the mouse path; all others, including the touchscreen
	 * and touchpad, take the touch path.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
    {   
        boolean isMouse = (event.getSource() == InputDevice.SOURCE_MOUSE);
        return (isMouse)?
        (  handleGenericMotion(event, sdkSupportsMotionSource)) :
	    (handleTouchEvent(event, sdkSupportsMotionSource));
	}
    
    /**
     * For POINTER_DOWN and POINTER_UP the pointer index is taken from the action bits. For
     * example, action 0x0105 masks to ACTION_POINTER_DOWN (5), and (0x0105 & 0xff00) >> 8 gives
     * index 1. Other actions use pointer 0.
     */
    public final boolean handleTouchEvent(MotionEvent event, boolean sdkSupportsMotionSource)
    {
        final int action = event.getAction();
        final int pc = event.getPointerCount();
        final int masked = action & MotionEvent.ACTION_MASK;
        int index = 0;
        int pointerId;
        if(masked == MotionEvent.ACTION_POINTER_DOWN || masked == MotionEvent.ACTION_POINTER_UP)
        {
            index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            // An index past the pointer count ends the call with false, before input sees the
            // event.
            if (index >= pc) {
                return false;
            }
            pointerId = event.getPointerId(index);
        }
        else
        {
            pointerId = event.getPointerId(0);
        }
        
        // Slot 0 tracks touchscreen pointers, slot 1 tracks touchpad pointers
        int device = 0;
        // Touchpad events go to device 1 only when the source is exactly SOURCE_TOUCHPAD and
        // source checks are allowed; ZTouchpadListener passes true for that flag.
        if (sdkSupportsMotionSource && event.getSource() == InputDevice.SOURCE_TOUCHPAD) {
            device = 1;
        }

        boolean handled = false;
        if (null != input)
        {
            switch (masked)
            {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                {
                    // Scans from slot 0 to the first inactive slot, so reported ids stay small and
                    // dense. For example, with slots 0 and 1 held a third finger gets 2, and after
                    // the slot-0 finger lifts the next touch reuses 0.
                    int emptySlot = 0;
                    for(emptySlot = 0; touchActive[device][emptySlot] == true; emptySlot++)
                    {
                        ;
                    }

                    touchIds[device][pointerId] = emptySlot;
                    touchActive[device][touchIds[device][pointerId]] = true;

                    input.onTouchDown
                    (
                    device, touchIds[device][pointerId],
                    (int)event.getX(index), (int)event.getY(index),
                    event.getSize(index)
                    );
                }
                break;
            // One MOVE event carries every pointer, so each one is reported at its own index.
            // Pointers with no slot, such as those that went down before input was set, are
            // skipped.
            case MotionEvent.ACTION_MOVE:
                for(int i = 0; i < pc; i++)
                {
                    int resolvedId = event.getPointerId(i);
                    int id = touchIds[device][resolvedId];
                    if(id != -1)
                    {
                        input.onTouchMove
                        (
                        device, id,
                        (int)event.getX(i), (int)event.getY(i),
                        event.getSize(i)
                        );
                    }
                }
                break;
            // Frees the slot, clears the mapping and reports the release with a final argument of
            // 0. An unmapped pointer is ignored. For ACTION_UP, index is 0.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                {
                    int id = touchIds[device][pointerId];
                    if(id != -1)
                    {
                        touchActive[device][touchIds[device][pointerId]] = false;
                        touchIds[device][pointerId] = -1;
                        input.onTouchUp
                        (
                        device, id,
                        (int)event.getX(index), (int)event.getY(index),
                        event.getSize(index),
                        0
                        );
                    }
                }
                break;
            // Releases every mapped pointer in the event, passing 1 as the final argument so a
            // cancel can be told apart from a normal lift.
            case MotionEvent.ACTION_CANCEL:
                for(int i = 0; i < pc; i++)
                {
                    int resolvedId = event.getPointerId(i);
                    int id = touchIds[device][resolvedId];
                    if(id != -1)
                    {
                        touchActive[device][touchIds[device][resolvedId]] = false;
                        touchIds[device][resolvedId] = -1;
                        input.onTouchUp
                        (
                        device, id,
                        (int)event.getX(i), (int)event.getY(i),
                        event.getSize(i),
                        1
                        );
                    }
                }
                break;
            default:
                break;
            }
            // Reported as handled for any action once input exists, including actions the switch
            // ignores.
            handled = true;
        }
        else
        {
            handled = false;
        }       
        return handled;
    }
    
    /**
     * Key downs are passed to input first. Volume keys are then returned as unhandled, even if
     * input consumed them, so the framework still adjusts the volume.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        boolean handled = false;
        if (null != input) {
            handled = input.onKeyDown(
                                      event.getDeviceId(),
                                      keyCode,
                                      event.getScanCode(),
                                      event.getMetaState(),
                                      event.getFlags());
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                handled = false;
            }
        }
		return handled;
	}

	/**
	 * The key's cancelled state is passed as 1 or 0, and volume keys are treated as in onKeyDown.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
        boolean handled = false;
        if (null != input) {
            handled = input.onKeyUp(event.getDeviceId(), keyCode,
                                         event.getScanCode(),
                                         event.isCanceled() ? 1 : 0,
                                         event.getMetaState(),
                                         event.getFlags());
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)
            {
                handled = false;
            }
        }
		return handled;
	}

	/**
	 * Sends the view's window position and size to native code only when one of them changed. For
	 * example, a 1080x1920 view at 0,0 that becomes 1920x1080 causes one call, and later layout
	 * passes with the same bounds send nothing.
	 */
	@Override
	public void onGlobalLayout()
    {
        if (destroyed)
        {
           return;
        }
        surfaceView.getLocationInWindow(viewLocation);
        final int viewWidth = surfaceView.getWidth();
        final int viewHeight = surfaceView.getHeight();
        if (viewLocation[0] != lastViewX || viewLocation[1] != lastViewY || viewWidth != lastViewWidth || viewHeight != lastViewHeight) {
            lastViewX = viewLocation[0];
            lastViewY = viewLocation[1];
            lastViewWidth = viewWidth;
            lastViewHeight = viewHeight;
            JNI_onLayoutChanged(activityHandle, lastViewX, lastViewY, lastViewWidth, lastViewHeight);
        }
	}
    
    /**
     * The native side is not told about the new surface here; that waits for the first
     * surfaceChanged. This callback only passes the parent of the decor's root view to
     * JNI_processTouchpadAsPointer with true, and every failure is just logged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        try
        {
            View androidView = getWindow().getDecorView().getRootView();
            if (null != androidView)
            {
                ViewParent viewRoot = androidView.getParent();
                if (null != viewRoot)
                {
                    if (!JNI_processTouchpadAsPointer(activityHandle, viewRoot, true))
                    {
                        Log.i("Z-System java-activity","JNI_processTouchpadAsPointer() returned false");
                    }
                }
                else
                {
                    Log.i("Z-System java-activity","Unable to get ViewRoot");
                }
            }
            else
            {
                Log.i("Z-System java-activity","Unable to get root View");
            }
        }
        catch(Exception e)
        {
            Log.e("Z-System java-activity","Unable to set processTouchpadAsPointer: " + e.toString());
        }
    }
    
    /**
     * On the first change after creation the native side gets JNI_onSurfaceCreated and then
     * JNI_onSurfaceChanged with the same format and size; later changes send only the second. The
     * flag and size fields are updated even after destroy, so only the native calls are skipped.
     */
    @Override
    // Parameters may include the width and height following surface creation
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        windowFormat = format;
        surfaceWidth = width;
        surfaceHeight = height;
        if (!surfaceCreated) {
            surfaceCreated = true;
            if (destroyed) {
                return;
            }
            JNI_onSurfaceCreated(activityHandle, holder, windowFormat, surfaceWidth, surfaceHeight);
        }
        if (destroyed) {
            return;
        }
        JNI_onSurfaceChanged(activityHandle, holder, windowFormat, surfaceWidth, surfaceHeight);
    }
    
	/**
	 * Clearing the flag makes the next surfaceChanged announce creation again.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        if (destroyed) {
            return;
        }
		JNI_onSurfaceDestroyed(activityHandle);
	}

	/**
	 * Runs on the UI thread and applies pending work in a fixed order: rebuild the view (which
	 * also applies orientation and format), then orientation, then format, then redraw. The
	 * isFinishing checks between steps stop further window changes once the activity is finishing.
	 */
	@Override
	public final void execute() {
        if (viewRecreateNeeded)
        {
            viewRecreateNeeded = false;
            // The old view is detached before createSurface installs its replacement.
            if (null != surfaceView)
            {
                final ViewGroup parent = (ViewGroup)surfaceView.getParent();
                if (null != parent)
                {
                    parent.removeView(this.surfaceView);
                }
            }
            createSurface();
        }
        if(isFinishing() == true) {
            return;
        }
        if (orientationChangeNeeded)
        {
            orientationChangeNeeded = false;
            setRequestedOrientation(pendingOrientation);
        }
        if(isFinishing() == true) {
            return;
        }
        if (formatChangeNeeded)
        {
            formatChangeNeeded = false;
            getWindow().setFormat(windowFormat);
            if (null != surfaceHolder)
            {
                surfaceHolder.setFormat(windowFormat);
            }
        }
        if(isFinishing() == true) {
            return;
        }
        if (null != surfaceView) {
            surfaceView.invalidate();
        }
	}
    
    /**
     * Records the format and blocks until execute has applied it to the window and, if one exists,
     * to the surface holder.
     */
    public void setWindowFormat(int format)
	{
		windowFormat = format;
		formatChangeNeeded = true;
        Lock lock = new ReentrantLock();
        Condition completed = lock.newCondition();
        lock.lock();
        ZActivityUIRunnable setFormat = new ZActivityUIRunnable(this, lock, completed);
        try {
            runOnUiThread(setFormat);
            completed.awaitUninterruptibly();
        }
        catch (Exception e) {
            Log.i("Z-System java-activity", "ZPlatformActivity::setWindowFormat() : " + e.toString());
        }
        finally {
            lock.unlock();
        }
    }
    
    /**
     * Returns the latest value, which may be the format reported by surfaceChanged rather than the
     * one last requested.
     */
    public int getWindowFormat() {
        return windowFormat;
    }

	/**
	 * Uses the same 1 to 4 mapping as createView, but posts work only when the result differs from
	 * the currently requested orientation. For example, asking for 1 while landscape is already
	 * requested returns at once, while asking for 2 sets portrait as pending and blocks until
	 * execute applies it.
	 */
	public void setOrientation(final int orientation)
	{
		int ao = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		switch (orientation) {
			case 1:
				ao = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case 2:
				ao = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case 3:
				ao = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case 4:
				ao = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			default:
				break;
		}

		// Check if the new orientation is different from the current orientation
		final int currentOrientation = getRequestedOrientation();
		if (currentOrientation != ao)
		{
			// The orientation is different from the current orientation
			pendingOrientation = ao;
			orientationChangeNeeded = true;

			// Now update any ui on the main ui thread.  Block until
			// all the changes have been made.
            Lock lock = new ReentrantLock();
            Condition completed = lock.newCondition();
            lock.lock();
            ZActivityUIRunnable setOrientation = new ZActivityUIRunnable(this, lock, completed);
            try {
                runOnUiThread(setOrientation);
                completed.awaitUninterruptibly();
            }
            catch (Exception e) {
                Log.e("Z-System java-activity", "ZPlatformActivity::setOrientation() : " + e.toString());
            }
            finally {
                lock.unlock();
            }
		}
	}
    
    /**
     * Handles only setting 27 and returns false, with no side effects, for every other setting.
     * The trimmed value turns keep-screen-on on for "true" in any case or "1"; anything else, such
     * as "yes", turns it off.
     */
    public boolean setSystemString(int setting, String value)
	{
        boolean handled = true;
        switch(setting)
        {
            case 27:
            {
                boolean keepScreenOn = false;
                String s = value.trim();
                if (s.equalsIgnoreCase("true") || s.equals("1")) {
                    keepScreenOn = true;
                }
                
                // Update the keep screen on settings on the UI thread.  Block until
                // all the changes have been made.
                ZSetKeepScreenOn setScreenOn = new ZSetKeepScreenOn(this, keepScreenOn);
                Lock lock = new ReentrantLock();
                Condition completed = lock.newCondition();
                lock.lock();
                try {
                    // The runnable is given a ZSetKeepScreenOn as its runner instead of this
                    // activity, so the pending view flags are left alone. Unlike the other setters
                    // this waits with await(), so an interrupt ends the wait early through the
                    // catch block.
                    runOnUiThread(new ZActivityUIRunnable(setScreenOn, lock, completed));
                    completed.await();        
                }
                catch (Exception e) {
                    Log.e("Z-System java-activity", "ZPlatformActivity::setSystemString() : " + e.toString());
                }
                finally {
                    lock.unlock();
                }
            } 
            break;
            
            default:
            {
                handled = false;
            }
            break;
        }
        return handled;
    }
    
    /**
     * Applies one keep-screen-on value to the decor view and to the current surface view, then
     * invalidates and relayouts each so the change takes effect.
     */
    private class ZSetKeepScreenOn implements ZActivityUIRunnable.ZActivityUIRunner
    {
        private ZPlatformActivity activity = null;
        private boolean keepScreenOn = false;
        
        ZSetKeepScreenOn(ZPlatformActivity activity, boolean keepScreenOn)
        {
            this.activity = activity;
            this.keepScreenOn = keepScreenOn;
        }
        
        @Override
        public final void execute()
        {
            View androidView = activity.getWindow().getDecorView();
            if (null != androidView)
            {
                androidView.setKeepScreenOn(keepScreenOn);
                androidView.invalidate();
                androidView.requestLayout();
            }
            if (null != activity.surfaceView)
            {
                activity.surfaceView.setKeepScreenOn(keepScreenOn);
                activity.surfaceView.invalidate();
                activity.surfaceView.requestLayout();
            }            
        }
    }

    /**
     * Window callback installed by setActivityInput. Generic motion from any joystick-class source
     * goes to input.onJoystick with eight axis values, and that call's result is returned. All
     * other events and window callbacks are passed straight to the activity, so its normal
     * behaviour is kept.
     */
    class ZPlatformActivityWindowCallback implements Window.Callback
    {
        private ZPlatformActivity activity = null;
        private ZActivityInput input = null;

        public ZPlatformActivityWindowCallback(ZPlatformActivity activity, ZActivityInput input) {
            this.activity = activity;
            this.input = input;
        }

        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            boolean handled = false;
            // A bitwise test, so any source that includes the joystick class bit matches, even
            // when other source bits are also set.
            if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
                float axisX, axisY, axisZ, axisRx, axisRy, axisRz, hatX, hatY;

                axisX = event.getAxisValue(MotionEvent.AXIS_X);
                axisY = event.getAxisValue(MotionEvent.AXIS_Y);
                axisZ = event.getAxisValue(MotionEvent.AXIS_Z);
                axisRx = event.getAxisValue(MotionEvent.AXIS_RX);
                axisRy = event.getAxisValue(MotionEvent.AXIS_RY);
                axisRz = event.getAxisValue(MotionEvent.AXIS_RZ);
                hatX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
                hatY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
                handled = input.onJoystick(event.getDeviceId(), axisX,
                        axisY, axisZ, axisRx, axisRy, axisRz, hatX, hatY);
            }
            else {
                handled = activity.dispatchGenericMotionEvent(event);
            }
            return handled;
        }

        /**
         * The remaining methods only forward to the activity's own implementation of the same
         * callback.
         */
        public boolean dispatchKeyEvent(KeyEvent event) {
            return activity.dispatchKeyEvent(event);
        }

        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return activity.dispatchKeyShortcutEvent(event);
        }

        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return activity.dispatchPopulateAccessibilityEvent(event);
        }

        public boolean dispatchTouchEvent(MotionEvent event) {
            return activity.dispatchTouchEvent(event);
        }

        public boolean dispatchTrackballEvent(MotionEvent event) {
            return activity.dispatchTrackballEvent(event);
        }

        public void onActionModeFinished(ActionMode mode) {
            activity.onActionModeFinished(mode);
        }

        public void onActionModeStarted(ActionMode mode) {
            activity.onActionModeStarted(mode);
        }

        public void onAttachedToWindow() {
            activity.onAttachedToWindow();
        }

        public void onContentChanged() {
            activity.onContentChanged();
        }

        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return activity.onCreatePanelMenu(featureId, menu);
        }

        public View onCreatePanelView(int featureId) {
            return activity.onCreatePanelView(featureId);
        }

        public void onDetachedFromWindow() {
            activity.onDetachedFromWindow();
        }

        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return activity.onMenuItemSelected(featureId, item);
        }

        public boolean onMenuOpened(int featureId, Menu menu) {
            return activity.onMenuOpened(featureId, menu);
        }

        public void onPanelClosed(int featureId, Menu menu) {
            activity.onPanelClosed(featureId, menu);
        }

        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return activity.onPreparePanel(featureId, view, menu);
        }

        public boolean onSearchRequested() {
            return activity.onSearchRequested();
        }

        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            activity.onWindowAttributesChanged(attrs);
        }

        public void onWindowFocusChanged(boolean hasFocus) {
            activity.onWindowFocusChanged(hasFocus);
        }

        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return activity.onWindowStartingActionMode(callback);
        }

        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return activity.onWindowStartingActionMode(callback, type);
        }

        public boolean onSearchRequested(SearchEvent searchEvent) {
            return activity.onSearchRequested(searchEvent);
        }
    }
    
    /**
     * Static so it holds only the activity it is given. Native code receives it in onCreate. Each
     * touch goes to handleTouchEvent with source checks enabled, and true is returned so the view
     * consumes the touch.
     */
    static class ZTouchpadListener implements View.OnTouchListener
    {
        ZPlatformActivity activity;
        public ZTouchpadListener(ZPlatformActivity activity)
        {
            this.activity = activity;
        }
        public boolean onTouch( View v, MotionEvent event )
        {
            activity.handleTouchEvent(event, true);
            return true;
        }
    }


	/**
	 * Implemented by the library loaded in onCreate. Apart from JNI_InitializeActivity, which
	 * creates the handle, every method takes that handle as its first argument.
	 */
	private native int  JNI_InitializeActivity(String pszInternalPath, String pszExternalPath, String pszPackage, AssetManager assetManager, int sdkVersion);
	private native void JNI_TerminateActivity(int hStruct);
    private native void JNI_TriggerStart(int hStruct);
	private native void JNI_onCreate(int hStruct, byte []data, int nDataLength);
	private native void JNI_onConfigurationChanged(int hStruct);
	private native void JNI_onLowMemory(int hStruct);
	private native void JNI_onStart(int hStruct);
	private native void JNI_onResume(int hStruct);
	private native byte[] JNI_onSaveInstanceState(int hStruct);
	private native void JNI_onPause(int hStruct);
	private native void JNI_onStop(int hStruct);
	private native void JNI_onDestroy(int hStruct);
	private native void JNI_onLayoutChanged(int hStruct, int x, int y, int width, int height);
	private native void JNI_onWindowFocusChanged(int hStruct, boolean focused);
	private native void JNI_onSurfaceCreated(int hStruct, SurfaceHolder holder, int format, int width, int height);
	private native void JNI_onSurfaceChanged(int hStruct, SurfaceHolder holder, int format, int width, int height);
	private native void JNI_onSurfaceDestroyed(int hStruct);
	private native void JNI_onSurfaceRedrawNeeded(int hStruct, SurfaceHolder holder);
    private native boolean JNI_setTouchpadListener(int hStruct, View.OnTouchListener listener);
    private native boolean JNI_processTouchpadAsPointer(int hStruct, ViewParent viewRoot, boolean process);
}
