/*
 * Runs the Gallery's slideshow under Robolectric with a media content provider and a surface whose
 * canvas records every drawBitmap, then checks cross-fading, stopping and resuming with the
 * surface, and an empty picture list. runSlideshow puts the recording holder into the Slideshow
 * view's shadow, announces the surface and advances the main Looper clock. Each lockCanvas appends
 * a new list to frames, so frames keeps one entry per drawn frame in drawing order. Pictures.put
 * seeds images before the activity starts, so the provider serves them to the Gallery's list.
 */
package com.ralverio.cooliris.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;
import com.ralverio.cooliris.wallpaper.Slideshow;
import com.ralverio.psmdevassistant.R;
import java.awt.Color;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import stubs.gallery.MediaProvider;
import stubs.gallery.Pictures;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /** One frame's drawBitmap calls: the bitmap and the fade alpha (255 without a colour filter). */
    private final List<List<Object[]>> frames = new ArrayList<>();

    @Before
    public void mediaStore() {
        // Registers MediaProvider under the "media" authority, so the Gallery's media queries
        // reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @Test
    public void slideshowCrossFadesThePictures() throws Exception {
        // The two pictures have swapped dimensions, so the width x height string tells which one a
        // frame shows.
        Pictures.put("a.png", 40, 30, Color.RED);
        Pictures.put("b.png", 30, 40, Color.BLUE);
        // At 2 s hold plus 2 s fade, 80 s gives 80 / 4 = 20 cycles; the check below accepts 19
        // since the last fade may still be running.
        runSlideshow(Duration.ofSeconds(80));
        Bitmap current = (Bitmap) frames.get(0).get(0)[0];
        Bitmap incoming = null;
        int alpha = 0;
        int fades = 0;
        Set<String> shown = new HashSet<>();
        for (List<Object[]> frame : frames) {
            // Every frame draws the current picture first at full opacity; an incoming picture,
            // when there is one, is drawn second.
            assertSame(current, frame.get(0)[0]);
            assertEquals(255, frame.get(0)[1]);
            shown.add(current.getWidth() + "x" + current.getHeight());
            if (frame.size() == 2) {
                if (incoming == null) {
                    incoming = (Bitmap) frame.get(1)[0];
                    // A new fade is tracked from alpha 0, so its first frame must already be above
                    // zero.
                    alpha = 0;
                }
                // The next picture comes in over the current one, more opaque each frame.
                assertSame(incoming, frame.get(1)[0]);
                assertTrue((int) frame.get(1)[1] > alpha);
                alpha = (int) frame.get(1)[1];
                // A fade ends at exactly 255; the incoming picture then becomes the one every
                // following frame draws first.
                if (alpha == 255) {
                    current = incoming;
                    incoming = null;
                    fades++;
                }
            }
        }
        // 2 s hold + 2 s fade per picture; the pictures are chosen at random from the list.
        assertTrue(fades >= 19);
        // Both pictures must have been the current one at some point.
        assertEquals(Set.of("40x30", "30x40"), shown);
    }

    @Test
    public void slideshowStopsWithItsSurfaceAndGoesOnWhenItComesBack() {
        runSlideshow(Duration.ofSeconds(1));
        // The Slideshow is the only child of the dialog's content view.
        Slideshow slideshow = (Slideshow) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        slideshow.surfaceDestroyed(slideshow.getHolder());
        // One second is let pass after the surface goes so that a frame in progress can finish;
        // the second after it must add no frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int drawn = frames.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(drawn, frames.size());
        slideshow.surfaceCreated(slideshow.getHolder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drawing resumes once the surface is back: over 40 frames in one second.
        assertTrue(frames.size() > drawn + 40);
    }

    @Test
    public void emptyPictureListCrashesNeither() {
        // No pictures were put, so the list is empty, yet the slideshow keeps drawing frames that
        // contain no bitmap instead of stopping.
        Gallery gallery = runSlideshow(Duration.ofSeconds(10));
        assertEquals(0, gallery.getListAdapter().getCount());
        assertTrue(frames.size() > 400);
        for (List<Object[]> frame : frames) {
            assertTrue(frame.isEmpty());
        }
    }

    /**
     * Opens the Gallery, starts the slideshow from its menu, brings up a surface that records
     * what each frame draws, and lets the slideshow run.
     */
    private Gallery runSlideshow(Duration time) {
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        // The menu item must be handled; it opens the slideshow in a dialog.
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.gallery_slideshow));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Slideshow slideshow = (Slideshow) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder surface = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                List<Object[]> frame = new ArrayList<>();
                frames.add(frame);
                // Each frame draws into a throwaway 320x480 bitmap; only the drawBitmap override
                // records anything.
                return new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
                    @Override
                    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                        PorterDuffColorFilter filter = (PorterDuffColorFilter) paint.getColorFilter();
                        // The top byte of the filter colour is its alpha: >>> 24 turns 0x80xxxxxx
                        // into 128; a paint without a filter counts as fully opaque, 255.
                        frame.add(new Object[] { bitmap, filter == null ? 255 : filter.getColor() >>> 24 });
                    }
                };
            }

            @Override
            public Rect getSurfaceFrame() {
                // The reported size matches the canvas, so the slideshow lays pictures out in
                // 320x480.
                return new Rect(0, 0, 320, 480);
            }
        };
        // Replacing the shadow's private fakeSurfaceHolder makes the view's getHolder() return
        // this recording holder, which the other tests use.
        ReflectionHelpers.setField(shadowOf(slideshow), "fakeSurfaceHolder", surface);
        // Announcing the surface starts drawing; idleFor then advances the main Looper clock by
        // the given time, running every frame due within it.
        slideshow.surfaceCreated(surface);
        shadowOf(Looper.getMainLooper()).idleFor(time);
        return gallery;
    }
}
