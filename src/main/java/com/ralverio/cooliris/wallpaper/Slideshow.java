/*
 * Draws a full-screen slideshow. Each image is center-cropped to the surface, slowly enlarged
 * around a random anchor, shown for two seconds and then faded into the next one over two more.
 * surfaceCreated and surfaceChanged post drawTask, and drawFrame reposts it 20 ms after each frame
 * while running is true. Images come one per load from the BitmapSource given to setDataSource.
 * The current and next bitmaps, with their crop rects, destination rects and motion vectors, carry
 * the state from frame to frame.
 */
package com.ralverio.cooliris.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralverio.cooliris.media.Vector3;

public class Slideshow extends SurfaceView implements SurfaceHolder.Callback {
    private final Handler handler = new Handler();

    private final Runnable drawTask = new DrawFrameTask(this);
    private BitmapSource dataSource;
    private boolean running = true;

    private Bitmap currentBitmap;
    private Bitmap nextBitmap;
    private Rect currentSrc;
    private Rect nextSrc;
    private RectF currentDst;
    private RectF nextDst;

    private int loadCount;
    private long elapsedTime;
    private long lastFrameTime;
    /**
     * These are static, so every Slideshow instance shares one paint and the same two motion
     * vectors.
     */
    private static final Paint paint = new Paint();
    private static final Vector3 currentMotion = new Vector3();
    private static final Vector3 nextMotion = new Vector3();

    static {
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    public Slideshow (Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Returns the centered part of the image that has the target's aspect ratio. It cuts from the
     * sides when the image is relatively wider, otherwise from top and bottom. Example: a
     * 2000x1000 image for a 1080x1920 target gives iar 1.778; since 1000 < 3555, desiredWidth is
     * 562.5 and the rect spans x 718 to 1281 at full height.
     */
    private Rect centerCropRect(int imageWidth, int imageHeight, int targetWidth, int targetHeight) {
        Rect r = new Rect();
        float iar = (float)targetHeight / (float)targetWidth;
        if (imageHeight < iar * imageWidth) {
            float desiredWidth = imageHeight / iar;
            r.set((int)((imageWidth / 2) - (desiredWidth / 2)), 0, (int)((desiredWidth / 2) + (imageWidth / 2)),
                    imageHeight);
        } else {
            float desiredHeight = imageWidth * iar;
            r.set(0, (int)((imageHeight / 2) - (desiredHeight / 2)), imageWidth, (int)((desiredHeight / 2) + (imageHeight / 2)));
        }
        return r;
    }

    /**
     * The rect grows by one fifteenth of its width per second, so the image zooms in slowly. m.x,
     * in [0, 1), splits the height growth between top and bottom, and m.y splits the width growth
     * between left and right.
     */
    private void advanceRect(RectF r, Vector3 m, long dt) {
        // Grow the rectangle around the anchor point given by the motion vector.
        float widthGrowth = dt / 1000.0f * (r.width() / 15.0f);
        // Example: 1080 wide with dt 20 ms gives widthGrowth = 0.02 * 72 = 1.44 px; with m.y 0.25
        // the left edge moves 0.36 px and the right edge moves 1.08 px.
        float heightGrowth = widthGrowth * (r.height() / r.width());
        r.top -= heightGrowth * m.x;
        r.left -= widthGrowth * m.y;
        r.bottom += heightGrowth * (1.0f - m.x);
        r.right += widthGrowth * (1.0f - m.y);
    }

    /**
     * Counts each call that reaches the data source. With no source set it returns null, so
     * nothing gets drawn.
     */
    private Bitmap loadBitmap() {
        if (dataSource != null) {
            loadCount++;
            return dataSource.load(getContext());
        }
        return null;
    }

    public final void drawFrame() {
        SurfaceHolder surfaceHolder = getHolder();
        Rect r = surfaceHolder.getSurfaceFrame();
        Paint p = paint;
        Canvas c = null;

        try {
            // lockCanvas can return null while the surface is not ready; that frame then draws
            // nothing, but the next one is still scheduled below.
            c = surfaceHolder.lockCanvas();
            if (c != null) {
                long currentTime = SystemClock.uptimeMillis();
                // lastFrameTime starts at 0, so the first dt is the whole uptime. The cap below
                // turns it, and any long stall, into one 50 ms step instead of a jump in the fade
                // and zoom.
                long dt = currentTime - lastFrameTime;
                // Cap the time step at 50 ms.
                if (dt > 50) {
                    dt = 50;
                }
                elapsedTime += dt;
                lastFrameTime = currentTime;

                int w = r.width();
                int h = r.height();

                // Load the current image if necessary.
                if (currentBitmap == null) {
                    currentBitmap = loadBitmap();
                    if (currentBitmap != null) {
                        currentSrc = centerCropRect(currentBitmap.getWidth(), currentBitmap.getHeight(), w, h);
                        currentDst = new RectF();
                        currentDst.right = w;
                        currentDst.bottom = h;
                        currentMotion.set((float)Math.random(), (float)Math.random(), 0);
                    }
                }

                // Load the next image if necessary.
                if (nextBitmap == null) {
                    // If no further image loads, the current bitmap is reused as the next one, so
                    // the fade runs from an image to itself.
                    nextBitmap = loadBitmap();
                    if (nextBitmap == null) {
                        nextBitmap = currentBitmap;
                    }
                    if (nextBitmap != null) {
                        nextSrc = centerCropRect(nextBitmap.getWidth(), nextBitmap.getHeight(), w, h);
                        nextDst = new RectF();
                        nextDst.right = w;
                        nextDst.bottom = h;
                        nextMotion.set((float)Math.random(), (float)Math.random(), 0);
                    }
                }

                if (currentBitmap != null) {
                    // Wait 2 seconds before trying to fade to the next image.
                    if (elapsedTime > 2000) {
                        // Fade to the next image for 2 seconds.
                        float blend = (elapsedTime - 2000) / 2000.0f;
                        // Ok, do the fade.
                        p.setColorFilter(null);
                        // Example: at elapsedTime 2500 the blend is 0.25, so the current image is
                        // drawn opaque and the next one on top with alpha (int)(255 * 0.25) = 63.
                        c.drawBitmap(currentBitmap, currentSrc, currentDst, p);
                        // Draw the next image over the current one with an
                        // alpha that grows with the blend.
                        if (blend < 1.0f) {
                            // DST_IN scales each bitmap pixel by the color's alpha, which fades
                            // the next image in. From blend 1.0 no filter is set, so it is drawn
                            // fully opaque.
                            p.setColorFilter(new PorterDuffColorFilter(Color.argb((int)(0xff * blend), 0, 0, 0), PorterDuff.Mode.DST_IN));
                        }
                        c.drawBitmap(nextBitmap, nextSrc, nextDst, p);
                        advanceRect(nextDst, nextMotion, dt);
                        // When the fade's done, move the next image to the
                        // current image, and start the animation over again.
                        if (blend >= 1.0f) {
                            // At elapsedTime 4000 or more the next image becomes current. The next
                            // side is cleared so the following frame loads a new image, and the
                            // two-second hold starts again.
                            currentSrc = nextSrc;
                            currentBitmap = nextBitmap;
                            currentDst = nextDst;
                            currentMotion.set(nextMotion);
                            nextBitmap = null;
                            nextSrc = null;
                            nextDst = null;
                            elapsedTime = 0;
                        }
                    } else {
                        // Not fading yet. Just draw the current image.
                        p.setColorFilter(null);
                        c.drawBitmap(currentBitmap, currentSrc, currentDst, p);
                    }
                    advanceRect(currentDst, currentMotion, dt);
                }
            }
        } finally {
            // Do this in a finally so that if an exception is thrown
            // during the above, we don't leave the Surface in an inconsistent state
            if (c != null) {
                surfaceHolder.unlockCanvasAndPost(c);
            }
        }

        // Removing pending posts first keeps a single drawTask queued, even after a callback
        // posted another one. Once running is false, nothing is reposted.
        handler.removeCallbacks(drawTask);
        if (running)
            handler.postDelayed(drawTask, 20);
    }

    public void setDataSource (BitmapSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void surfaceChanged (SurfaceHolder holder, int format, int width, int height) {
        // Rebuilds the crops for the new size and moves each destination rect's right and bottom
        // to it, keeping the left and top already reached. Each dst rect is non-null whenever its
        // bitmap is, because drawFrame sets them together.
        handler.post(drawTask);
        if (currentBitmap != null) {
            currentSrc = centerCropRect(currentBitmap.getWidth(), currentBitmap.getHeight(), width, height);
            currentDst.right = width;
            currentDst.bottom = height;
        }
        if (nextBitmap != null) {
            nextSrc = centerCropRect(nextBitmap.getWidth(), nextBitmap.getHeight(), width, height);
            nextDst.right = width;
            nextDst.bottom = height;
        }
    }

    @Override
    public void surfaceCreated (SurfaceHolder holder) {
        running = true;
        handler.post(drawTask);
    }

    /**
     * Stops the frames; surfaceCreated starts them again.
     */
    @Override
    public void surfaceDestroyed (SurfaceHolder holder) {
        running = false;
    }
}
