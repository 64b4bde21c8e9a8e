/*
 * Places a camera preview SurfaceView inside a FrameLayout that is inserted just after the first
 * SurfaceView found under the activity's decor view, and uses that layout's padding to set where
 * and how large the preview appears. Callers on another thread use init, doPause and doGeometry.
 * Each records the requested step in runTo, posts a ZActivityUIRunnable holding a fresh lock and
 * condition to the UI thread, and waits on that condition. On the UI thread, execute dispatches on
 * runTo to onResume, onPause or a geometry update and then resets runTo to IDLE. The requested
 * geometry lives in this manager's fields and is copied into the BackViewControl, which turns it
 * into padding, while surface lifecycle events of the preview view go to the
 * ZPlatformCamPreviewCallback.
 */
package com.zalsario.zsystem.jni;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

//
// This class is the manager of camera preview's SurfaceView.
//
class ZPlatformCamPreviewSurfaceManager implements ZActivityUIRunnable.ZActivityUIRunner {

    protected static String logTag = "Z-System CamPreviewManager";

    //
    // Frame layout that is inserted next to the SurfaceView found in the
    // activity's view hierarchy. The camera preview surface lives inside it,
    // and its padding controls where and how large the preview is shown.
    //
    private class BackViewControl extends FrameLayout {

        public Activity activity = null;
        public ViewGroup decorView = null;
        public SurfaceView surfaceView = null;

        /**
         * Index of the found SurfaceView within its own direct parent; addBackView inserts this
         * layout at the next index.
         */
        public int surfaceIndex = 0;
        public int geometryX = 0;
        public int geometryY = 0;
        /**
         * Last left and top padding computed by applyGeometry, which is the preview's offset
         * inside the decor area.
         */
        public int paddingX = 0;
        public int paddingY = 0;
        public int previewWidth = 0;
        public int previewHeight = 0;
        public int decorWidth = 0;
        public int decorHeight = 0;
        /**
         * Bit-packed display request: the low nibble is a ZPVCameraOverlayDisplayType ordinal and
         * bit 0x10 asks to keep the image's aspect ratio. Bits 0xf00 pick horizontal placement
         * (0x100 left, 0x200 right, 0 explicit geometryX, anything else centered), and bits 0xf000
         * pick vertical placement the same way (0x1000 top, 0x2000 bottom, 0 explicit geometryY).
         */
        public int displayType = 0;

        public int reservedValue = 0;
        public int reservedExtraValue = 0;

        /**
         * Overlay size used only for FIT_WINDOW; it stays -1 until setConfig or setGeometry
         * supplies one.
         */
        public int geometryWidth = -1;
        public int geometryHeight = -1;

        BackViewControl(Activity activity) {

            super(activity);
            this.activity = activity;
            // The decor size read here can still be 0 if the window has not been laid out yet;
            // refreshSurfaceView re-reads it before each add or remove.
            decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorWidth = decorView.getWidth();
            decorHeight = decorView.getHeight();
        }

        //
        // Remove ourselves from the parent view hierachy
        //
        public void removeBackView() {

            // The hierarchy is searched again so that removal happens from the current parent of
            // the first SurfaceView. If this layout sits anywhere else, or no SurfaceView is
            // found, nothing is removed.
            refreshSurfaceView(activity);

            if (surfaceView != null) {
                ViewGroup parent = (ViewGroup) surfaceView.getParent();
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = parent.getChildAt(i);
                    // The comparison is by identity, so only this exact instance is removed, and
                    // the loop stops at the first match.
                    if (v == this) {
                        Log.w(logTag, " *** before RemoveBackView  *** at " + i);
                        parent.removeViewAt(i);
                        Log.w(logTag, " *** after RemoveBackView *** at " + i);
                        break;
                    }
                }
            }
        }

        //
        // Apply the geometry configuration to layout our view
        //
        private void applyGeometry() {

            // Only the low four bits select the layout, compared with enum ordinals; the higher
            // bits carry the aspect and placement flags read further down.
            int layoutType = displayType & 0x000f;
            if (layoutType == ZPVCameraOverlayDisplayType.ZPVCameraOverlayDisplay_OFF.ordinal()) {
                Log.w (logTag, " ApplyGeometry " + " setPadding Z_CAMERA_PREVIEW_DISPLAY_OFF ");
                // Hides the preview without detaching it. With decorWidth 1080 and decorHeight
                // 1920 the padding is 1060, 1919, 19, 0, which leaves a 1 by 1 pixel content area
                // on the bottom edge, 20 pixels from the right.
                paddingX = decorWidth - 20;
                setPadding(
                    paddingX,
                    decorHeight - 1,
                    decorWidth - paddingX - 1,
                    0);
            } else {
                // Determine the size of the overlay
                int ovlyWidth = decorWidth;
                // FIT_FULLSCREEN, UNKNOWN and any other code keep the whole decor size, FIT_WINDOW
                // takes the requested geometry, and FIT_IMAGE takes the raw preview frame size.
                int ovlyHeight = decorHeight;
                if (layoutType == ZPVCameraOverlayDisplayType.ZPVCameraOverlayDisplay_FIT_WINDOW.ordinal()) {
                    ovlyWidth = geometryWidth;
                    ovlyHeight = geometryHeight;
                } else if (layoutType == ZPVCameraOverlayDisplayType.ZPVCameraOverlayDisplay_FIT_IMAGE.ordinal()) {
                    ovlyWidth = previewWidth;
                    ovlyHeight = previewHeight;
                }

                // Get any aspect ratio wishes
                if ((displayType & 0x10) != 0) {
                    // One side is shrunk so that the overlay matches the image ratio. Example: a
                    // 640x480 preview (1.333) in a 1000x1000 overlay makes aspectImage larger, so
                    // the height becomes 1000 / 1.333 = 750 and the overlay is 1000x750; a 480x640
                    // preview would instead narrow the width to 750.
                    float aspectImage = (float)previewWidth / (float)previewHeight;
                    float aspectOvly  = (float)ovlyWidth / (float)ovlyHeight;
                    if (aspectImage > aspectOvly) {
                        ovlyHeight = (int) (ovlyWidth / aspectImage);
                    } else if (aspectImage < aspectOvly) {
                        ovlyWidth = (int) (ovlyHeight * aspectImage);
                    }
                }
                // Determine horizontal positioning; full screen is always centered
                int layoutHoriz = displayType & 0xf00;
                int layoutVerti = displayType & 0xf000;
                if (layoutType == ZPVCameraOverlayDisplayType.ZPVCameraOverlayDisplay_FIT_FULLSCREEN.ordinal()) {
                    // Forces both axes into the centered default branches, whatever placement bits
                    // were passed.
                    layoutHoriz = 0x300;
                    layoutVerti = 0x3000;
                }
                // This free horizontal space is negative when the overlay is wider than the decor
                // view.
                int spaceEx = decorWidth - ovlyWidth;
                switch (layoutHoriz) {
                    case 0x100:
                        paddingX = 0;
                        break;
                    case 0x200:
                        paddingX = spaceEx;
                        break;
                    case 0:
                        // explicit geometry
                        paddingX = geometryX;
                        break;
                    default:
                        // When the overlay is at least as wide as the decor view, it starts at
                        // the left edge.
                        paddingX = 0;
                        if (decorWidth > ovlyWidth) {
                            // Example: a decor width of 1080 and an overlay width of 1000 give
                            // spaceEx 80 and a left padding of 40. For an odd spaceEx the integer
                            // division gives the extra pixel to the right padding.
                            paddingX = spaceEx / 2;
                        }
                        break;
                }

                // Determine vertical positioning
                spaceEx = decorHeight - ovlyHeight;
                switch (layoutVerti) {
                    case 0x1000:
                        paddingY = 0;
                        break;
                    case 0x2000:
                        paddingY = spaceEx;
                        break;
                    case 0:
                        // explicit geometry
                        paddingY = geometryY;
                        break;
                    default:
                        // When the overlay is at least as tall as the decor view, it starts at
                        // the top edge.
                        paddingY = 0;
                        if (decorHeight > ovlyHeight) {
                            // Continuing the 1000x750 example in a 1920-tall decor, spaceEx is
                            // 1170 and the top padding is 585.
                            paddingY = spaceEx / 2;
                        }
                        break;
                }
                Log.w(logTag, " ApplyGeometry "
                        + " setPadding xp = " + paddingX
                        + " yp = " + paddingY);
                // Right and bottom padding take whatever is left after the offset and the overlay
                // size, so the padding on each axis always sums with the overlay to the decor
                // size.
                setPadding(
                        paddingX,
                        paddingY,
                        decorWidth - paddingX - ovlyWidth,
                        decorHeight - paddingY - ovlyHeight);
            }
        }

        /**
         * Stores a new display request and applies it at once, keeping the earlier preview frame
         * size. It changes view padding, so execute calls it on the UI thread.
         */
        public void setGeometry(
                int displayType,
                int width,
                int height,
                int x,
                int y) {

            Log.w(logTag, " *** SetGeometry *** "
                    + displayType
                    + " width = " + width
                    + " height = " + height
                    + " x = " + x
                    + " y = " + y);
            this.displayType = displayType;
            geometryWidth = width;
            geometryHeight = height;
            geometryX = x;
            geometryY = y;
            applyGeometry();
        }

        //
        // Set the configuration.
        // Note, this does not apply it to the layout.
        //
        public void setConfig(
                int previewWidth,
                int previewHeight,
                int displayType,
                int width,
                int height,
                int x,
                int y) {

            // onResume calls this before addBackView, whose applyGeometry then reads these values.
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.displayType = displayType;
            this.geometryWidth = width;
            this.geometryHeight = height;
            this.geometryX = x;
            this.geometryY = y;
        }

        //
        // Recursively search the view hierarchy for the first SurfaceView
        // and remember its index within its parent.
        //
        private SurfaceView findSurfaceView(ViewGroup parentView) {

            // Walks children in order, depth first: a nested group is searched completely before
            // its later siblings, and the first SurfaceView reached ends the walk.
            SurfaceView retSurfaceView = null;
            int childCount = parentView.getChildCount();
            Log.w(logTag, " RetrieveSurfaceViewRecur"
                    + " id = " + parentView.getId()
                    + " win visibility = " + parentView.getWindowVisibility()
                    + " width = " + parentView.getWidth()
                    + " height = " + parentView.getHeight()
                    + " has children  " + childCount
            );
            for (int i = 0; i < childCount; i++) {
                View childView = parentView.getChildAt(i);
                // A GLSurfaceView is a SurfaceView subclass, so this branch has the same effect as
                // the next one.
                if (childView instanceof GLSurfaceView) {
                    retSurfaceView = (SurfaceView) childView;
                    surfaceIndex = i;
                    break;
                } else if (childView instanceof SurfaceView) {
                    retSurfaceView = (SurfaceView) childView;
                    surfaceIndex = i;
                    break;
                } else if (childView instanceof ViewGroup) {
                    // A match deeper down stops the whole search; surfaceIndex was already set by
                    // the recursive call.
                    retSurfaceView = findSurfaceView((ViewGroup) childView);
                    if (retSurfaceView != null) {
                        break;
                    }
                } else {
                    Log.w(logTag, " Unknown child View"
                            + " id = " + childView.getId()
                            + " visibility = " + childView.getVisibility()
                            + " width = " + childView.getWidth()
                            + " height = " + childView.getHeight()
                            + " handler = " + childView.getHandler().toString()
                    );
                }
            }
            return retSurfaceView;
        }

        //
        // Refresh the surfaceView handle which represents the surface for
        // the preview layout.
        //
        private boolean refreshSurfaceView(Activity activity) {

            // Also refreshes decorWidth and decorHeight, so both add and remove work with the
            // current window size. Any exception is logged and reported as not found; if it is
            // thrown inside findSurfaceView, surfaceView keeps its previous value.
            boolean found = false;
            try {
                View hostView = activity.getWindow().getDecorView();
                decorWidth = hostView.getWidth();
                decorHeight = hostView.getHeight();
                surfaceView = findSurfaceView((ViewGroup) hostView);
                if (surfaceView == null) {
                    Log.w(logTag, " *** No SurfaceView found in Activity's view hierarchy *** ");
                } else {
                    found = true;
                }
            } catch (Exception ex) {
                Log.e(logTag, "Failed to search for SurfaceView");
            }
            return found;
        }

        //
        // Insert ourselves into the SurfaceView's parent, right after the
        // SurfaceView, and apply the current geometry.
        //
        public boolean addBackView() {

            boolean success = false;
            refreshSurfaceView(activity);
            if (surfaceView != null) {
                ViewGroup parent = (ViewGroup) surfaceView.getParent();
                // Turning off clipping on the parent and on this layout lets children draw outside
                // their own bounds.
                parent.setClipChildren(false);
                // Inserting right after the found SurfaceView puts this layout after it in the
                // parent's child order, sized to match the parent.
                parent.addView(this, surfaceIndex + 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setClipChildren(false);
                setClipToPadding(false);
                // Padding is applied only after refreshSurfaceView has updated the decor size that
                // applyGeometry works from.
                applyGeometry();
                Log.w(logTag, " *** After adding BackView *** ");
                success = true;
            }
            return success;
        }

    }

    /**
     * The ordinals are the low-nibble codes of displayType (OFF 0, FIT_IMAGE 1, FIT_WINDOW 2,
     * FIT_FULLSCREEN 3), so inserting or reordering constants changes how existing codes are read.
     */
    public enum ZPVCameraOverlayDisplayType {

        ZPVCameraOverlayDisplay_OFF,
        ZPVCameraOverlayDisplay_FIT_IMAGE,
        ZPVCameraOverlayDisplay_FIT_WINDOW,
        ZPVCameraOverlayDisplay_FIT_FULLSCREEN,
        ZPVCameraOverlayDisplay_UNKNOWN
    }

    //
    // SurfaceView sub class
    //
    class CamPreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

        /**
         * Target for forwarded surface events. When it is null, each surface event removes this
         * view from its holder instead of forwarding.
         */
        protected ZPlatformCamPreviewCallback callback = null;
        /**
         * Size reported to onSurfaceChanged. A value of -1 means it is unset, in which case the
         * first surfaceChanged adopts the surface's own size.
         */
        private int pvWidth = -1;
        private int pvHeight = -1;
        private int surfaceFormat = -1;
        private boolean skipNextChange = false;

        /**
         * SurfaceView sub class constructor
         */
        CamPreviewSurfaceView(Context context, ZPlatformCamPreviewCallback callback) {

            super(context);
            try {
                this.callback = callback;
                SurfaceHolder holder = getHolder();
                // The buffer size follows the layout, so the padding of the enclosing
                // BackViewControl sets it, and the translucent format gives pixels an alpha
                // channel. An exception during this setup is swallowed, and the view may then lack
                // its holder callback.
                holder.setSizeFromLayout();
                holder.setFormat(PixelFormat.TRANSLUCENT);
                holder.addCallback(this); // register surfaceholder callback.
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            } catch(Exception ex) {
                // Do nothing for now.
            }
        }

        /**
         * Sets the size passed on to onSurfaceChanged. onResume gives it the image frame size, so
         * the callback sees that size rather than the on-screen surface size; 0 is kept as given,
         * because only a negative width triggers adoption.
         */
        public void setPVsize(int w, int h) {
            pvWidth = w;
            pvHeight = h;
        }

        /**
         * Called once the surface has been created and the application can begin
         * drawing. Only after this method is called and before
         * {@link SurfaceHolder.Callback#surfaceDestroyed(SurfaceHolder holder) surfaceDestroyed 
         * SurfaceHolder.Callback.surfaceDestroyed(SurfaceHolder holder)} is called
         * can the application do anything with the {@link android.view.Surface}.
         * 
         * @param holder The {@link SurfaceHolder SurfaceHolder} that is associated
         * with the {@link android.view.Surface}.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            // Without a callback the view unregisters itself, so later create, change and destroy
            // events no longer reach it.
            if (callback == null) {
                holder.removeCallback(this);
            } else {
                if (callback != null) {
                    callback.onSurfaceCreated(holder);
                }
                Log.w(logTag, " *** surfaceCreated *** After *** ");
            }
        }

        /**
         * Called immediately before the surface is destroyed. The application
         * should not access the {@link android.view.Surface} after this method
         * returns.
         * 
         * @param holder The {@link SurfaceHolder SurfaceHolder} that is associated
         * with the {@link android.view.Surface}.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            // Unlike the other events, no holder is passed on; the callback only learns that the
            // surface is ending.
            Log.w(logTag, " *** surfaceDestroyed *** Before *** ");
            if (callback == null) {
                holder.removeCallback(this);
            } else {
                if (callback != null) {
                    callback.onSurfaceDestroyed();
                }
            }
        }

        /**
         * Set by execute after a geometry update that changed the content size, and read and
         * cleared in surfaceChanged.
         */
        public void setSkipNextSurfaceChange(boolean skip) {

            skipNextChange = skip;
        }

        /**
         * Called immediately after any structural changes are made to the surface.
         * 
         * @param holder The {@link SurfaceHolder SurfaceHolder} that is associated
         * with the {@link android.view.Surface}.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            if (callback == null) {
                holder.removeCallback(this);
            } else {
                // The flag set by execute after setGeometry swallows exactly one surfaceChanged,
                // whatever triggers it, and then clears itself.
                if (skipNextChange) {
                    Log.w(logTag, " *** surfaceChanged *** Skipped");
                    skipNextChange = false;
                } else {
                    Log.w(logTag, " *** surfaceChanged *** Before *** format = " + format +
                            " width = " + width + " height = " + height);
                    // Only the first change adopts the surface size when no preview size was set,
                    // and the format is recorded only at that point. Later changes keep reporting
                    // that first size.
                    if (pvWidth < 0) {
                        pvWidth = width;
                        pvHeight = height;
                        surfaceFormat = format;
                    }
                    callback.onSurfaceChanged(holder, format, pvWidth, pvHeight);
                }
            }
        }
    }

    /**
     * Step for execute to run on the UI thread; IDLE means no posted step is in flight, and
     * execute returns to IDLE after every dispatch.
     */
    public enum ZPVCameraUIRunTo {

        ZPVCameraUIRun_IDLE,
        ZPVCameraUIRun_RESUME,
        ZPVCameraUIRun_STOP,
        ZPVCameraUIRun_SETGEOMETRY,
        ZPVCameraUIRun_UNKNOWN
    }

    public Activity activity = null;
    public ZPlatformCamPreviewCallback callback = null;
    public CamPreviewSurfaceView camSurface = null;
    public BackViewControl backViewControl = null;
    /**
     * Set after init's first resume has been posted and waited for; onPause does nothing until
     * then.
     */
    public boolean initialized = false;
    public int previewWidth = 0; // of the image frame rather than the frame itself.
    public int previewHeight = 0; // of the image frame rather than the frame itself.
    /**
     * The requested configuration as last passed to init or doGeometry. onResume copies it into
     * backViewControl, and doGeometry compares against it to drop repeated requests.
     */
    public int displayType = 0;
    public int geometryX = 0;
    public int geometryY = 0;
    public int geometryWidth = -1;
    public int geometryHeight = -1;

    /**
     * Shared by the calling thread, which sets it before posting, and the UI thread, which reads
     * and resets it in execute.
     */
    private ZPVCameraUIRunTo runTo = ZPVCameraUIRunTo.ZPVCameraUIRun_IDLE;

    //
    // Construct the preview surface manager
    //
    public ZPlatformCamPreviewSurfaceManager(Activity activity) {

       // Only the activity is stored; no views exist until init posts the first resume.
       this.activity = activity;
    }

    public void init(
            ZPlatformCamPreviewCallback callback,
            int previewWidth,
            int previewHeight,
            int displayType,
            int geometryWidth,
            int geometryHeight,
            int geometryX,
            int geometryY) {

        // Stores the full configuration, then runs onResume on the UI thread through a posted
        // runnable while this thread waits on the condition handed to that runnable.
        this.callback = callback;
        this.previewWidth = previewWidth; // of the image frame rather than the frame itself.
        this.previewHeight = previewHeight; // of the image frame rather than the frame itself.
        this.displayType = displayType;
        this.geometryWidth = geometryWidth;
        this.geometryHeight = geometryHeight;
        this.geometryX = geometryX;
        this.geometryY = geometryY;

        Log.w(logTag, " *** init *** Before run *** width = " + previewWidth + " height = " + previewHeight);

        // Start our surface view
        if (runTo != ZPVCameraUIRunTo.ZPVCameraUIRun_RESUME) {
            runTo = ZPVCameraUIRunTo.ZPVCameraUIRun_RESUME;
            Lock lock = new ReentrantLock();
            Condition condition = lock.newCondition();
            // The lock is held while posting, so a runnable that takes the same lock to signal
            // cannot do so before this thread waits; awaitUninterruptibly releases the lock while
            // waiting and ignores interrupts.
            lock.lock();
            ZActivityUIRunnable runnable = new ZActivityUIRunnable(this, lock, condition);
            try {
                activity.runOnUiThread(runnable);
                condition.awaitUninterruptibly();
            } catch (Exception ex) {
                Log.i(logTag, "ZPlatformCamPreviewSurfaceManager::init() : " + ex.toString());
            } finally {
                lock.unlock();
            }
            // Set even when posting threw, since the exception is only logged.
            initialized = true;
        }
    }
    
    @Override
    public final void execute() {

        // Runs on the UI thread from the posted runnable; runTo selects the step.
        Log.w(logTag, " *** OnUIRun *** Start run *** m_backViewControl = " + backViewControl);
        if (runTo == ZPVCameraUIRunTo.ZPVCameraUIRun_RESUME) {
            onResume();
        } else if (runTo == ZPVCameraUIRunTo.ZPVCameraUIRun_STOP) {
            onPause();
        } else if (runTo == ZPVCameraUIRunTo.ZPVCameraUIRun_SETGEOMETRY) {
            if (backViewControl != null && camSurface != null) {
                // Summed padding before the update. The layout's own size does not change, so the
                // surface size changes only when these sums change.
                int paddingWidth = backViewControl.getPaddingLeft() + backViewControl.getPaddingRight();
                int paddingHeight = backViewControl.getPaddingTop() + backViewControl.getPaddingBottom();
                backViewControl.setGeometry (displayType, geometryWidth, geometryHeight, geometryX, geometryY);
                // Suppress the surfaceChanged callback triggered by setGeometry; only a new size
                // triggers one, a move alone does not.
                camSurface.setSkipNextSurfaceChange(paddingWidth != backViewControl.getPaddingLeft() + backViewControl.getPaddingRight()
                        || paddingHeight != backViewControl.getPaddingTop() + backViewControl.getPaddingBottom());
            }
        }
        // Reset after every dispatch, including a geometry step that found no views, so that the
        // next request is accepted.
        runTo = ZPVCameraUIRunTo.ZPVCameraUIRun_IDLE;
        Log.w(logTag, " *** onResume *** After run *** ");
    }

    public void onResume() {

        Log.w(logTag, " *** Enter onResume *** ");
        // Initialize the camera preview surface view and parent frame layout.
        // Add the Back View control to take control of the camera's
        // preview surface view placement
        if (backViewControl == null) {
            // The first resume creates the layout, and later ones detach it so it is re-inserted
            // next to whichever SurfaceView is found now.
            backViewControl = new BackViewControl(this.activity);
        } else {
            backViewControl.removeBackView(); // Removed here, re-added below
        }

        backViewControl.setConfig(
            previewWidth,
            previewHeight,
            displayType,
            geometryWidth,
            geometryHeight,
            geometryX,
            geometryY);
        // The 1-pixel minimums keep the layout and the surface from being measured smaller than
        // the 1 by 1 area used for OFF.
        backViewControl.setClipChildren(false);
        backViewControl.setClipToPadding(false);
        backViewControl.setMinimumHeight(1);
        backViewControl.setMinimumWidth(1);

        Log.w(logTag, " *** onResume *** run *** before m_camSurface = "
                + camSurface
                + " width = " + previewWidth
                + " height = " + previewHeight);
        if (camSurface == null) {
            // The surface view is created once and reused across resumes, keeping the callback
            // from the first init even if a later init passes another.
            camSurface = new CamPreviewSurfaceView(this.activity, this.callback);
        }

        // Give SurfaceView its size
        camSurface.setPVsize(previewWidth, previewHeight);
        camSurface.setMinimumHeight(1);
        camSurface.setMinimumWidth(1);

        // Add the SurfaceView to the back view control frame layout view
        ViewParent parent = camSurface.getParent();
        if (parent != null) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(camSurface);
            }
        }
        backViewControl.addView(camSurface);
        Log.w(logTag, " *** onResume *** run *** before AddBackView");
        // The result is ignored: if no SurfaceView is found, the layout holds the surface but
        // stays out of the window.
        backViewControl.addBackView();
        camSurface.invalidate();
    }
    
    public void onPause() {

        Log.w(logTag, " *** Enter onPause *** ");
        // Detaches the whole layout, surface included; the surface stays a child of
        // backViewControl and is moved again by the next onResume.
        if (initialized) {
            // Release the SurfaceView from the parent back view frame control
            if (camSurface != null) {
                backViewControl.removeBackView();
            }
        }
    }

    public void doPause() {

        // A stop that is already in flight is not posted twice. After it completes, runTo is back
        // to IDLE, so later calls post again, with the same lock handshake as init.
        if (runTo != ZPVCameraUIRunTo.ZPVCameraUIRun_STOP) {
            runTo = ZPVCameraUIRunTo.ZPVCameraUIRun_STOP;
            Log.w(logTag, " *** Enter doPause *** ");
            Lock lock = new ReentrantLock();
            Condition condition = lock.newCondition();
            lock.lock();
            ZActivityUIRunnable runnable = new ZActivityUIRunnable (this, lock, condition);
            try {
                activity.runOnUiThread(runnable);
                condition.awaitUninterruptibly();
            } catch (Exception ex) {
                Log.i(logTag, "ZPlatformCamPreviewSurfaceManager::doStop() : " + ex.toString());
            } finally {
                lock.unlock();
            }
        }
    }

    public void doGeometry (
            int displayType,
            int width,
            int height,
            int x,
            int y) {
        // The request is dropped, not queued, while another step is pending or before the first
        // resume has created backViewControl.
        if (runTo == ZPVCameraUIRunTo.ZPVCameraUIRun_IDLE && backViewControl != null) {
            Log.w(logTag, " *** doGeometry *** "
                    + displayType
                    + " width = " + width
                    + " height = " + height
                    + " x = " + x
                    + " y = " + y);
            // Only apply when something actually changes
            if (displayType != this.displayType ||
                geometryWidth != width ||
                geometryHeight != height ||
                geometryX != x ||
                geometryY != y) {
                // Stored before posting so that execute reads the new values on the UI thread.
                this.displayType = displayType;
                this.geometryWidth = width;
                this.geometryHeight = height;
                this.geometryX = x;
                this.geometryY = y;
                runTo = ZPVCameraUIRunTo.ZPVCameraUIRun_SETGEOMETRY;
                Lock lock = new ReentrantLock();
                Condition condition = lock.newCondition();
                lock.lock();
                ZActivityUIRunnable runnable = new ZActivityUIRunnable (this, lock, condition);
                try {
                    activity.runOnUiThread(runnable);
                    condition.awaitUninterruptibly();
                } catch (Exception ex) {
                    Log.i(logTag, "ZPlatformCamPreviewSurfaceManager::doStop() : " + ex.toString());
                } finally {
                    lock.unlock();
                }
            }
        }
    }

    public void getDebugInfo() {

    }
}
