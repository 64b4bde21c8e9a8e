/*
 * Runs the Camera activity under Robolectric on a simulated device with one back camera and
 * mounted storage, then checks shutter focus handling, the per-camera picture-size choice, the
 * remaining-shots count with its storage hint, and the control bar. The tests read the activity's
 * package-visible state (cameraDevice, focusState, cameraState) and the framework camera's private
 * JPEG callback field, because ShadowCamera records a picture request but never delivers a
 * picture. Every step that posts work to the main thread is followed by idling the main Looper
 * before anything is asserted.
 */
package com.ralverio.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.media.ToneGenerator;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.ralverio.psmdevassistant.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /** A JPEG as a device's camera delivers it: SOI ... EOI. */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F',
            0, 1, 1, 0, 0, 1, 0, 1, 0, 0, (byte) 0xFF, (byte) 0xD9};

    /**
     * Runs before each test, so the activity opens camera 0, back-facing with orientation 90,
     * during setup.
     */
    @Before
    public void deviceWithOneBackCamera() {
        CameraInfo info = new CameraInfo();
        info.facing = CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // storage with 20 MiB free: 4 pictures of 5 MiB
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ShadowStatFs counts in 4096-byte blocks, so 5120 free blocks are 5120 × 4096 bytes = 20
        // MiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5120, 5120);
    }

    /** The device runs the JPEG callback the camera was handed; ShadowCamera does not. */
    private static void deliverJpeg(Camera camera) {
        // The field stays null until the picture is actually taken, which the focus test checks
        // while focusing is still pending.
        PictureCallback jpeg = ReflectionHelpers.getField(camera.cameraDevice, "mJpegCallback");
        // Handing over the JPEG bytes completes the capture; in the focus test the activity then
        // finishes.
        jpeg.onPictureTaken(JPEG, camera.cameraDevice);
    }

    @Test
    public void focusResultSetsTheStateAndBeeps() {
        Camera camera = Robolectric.buildActivity(Camera.class).setup().get();
        ShutterButton shutter = camera.findViewById(R.id.shutter_button);
        View indicator = camera.findViewById(R.id.focus_indicator);

        // Pressing the shutter starts autofocus; idling the main Looper runs the posted work
        // before the request is checked.
        shutter.setPressed(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(camera.cameraDevice).hasRequestedAutoFocus());
        // The shadow calls the focus callback only when told to; true is a successful focus and
        // leads to focusState 3.
        shadowOf(camera.cameraDevice).invokeAutoFocusCallback(true, camera.cameraDevice);
        assertEquals(3, camera.focusState);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(ToneGenerator.TONE_PROP_BEEP2, ShadowToneGenerator.getPlayedTones().get(0).type());

        // releasing ends the focus; a click while focusing takes the picture when focusing ends,
        // even when it failed
        shutter.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        shutter.setPressed(true);
        shadowOf(Looper.getMainLooper()).idle();
        // A click while focus is still pending defers the capture, so no JPEG callback is set yet.
        shutter.performClick();
        assertNull(ReflectionHelpers.getField(camera.cameraDevice, "mJpegCallback"));
        // A failed focus (state 4) still releases the deferred picture but plays no second tone,
        // so the tone count stays at one.
        shadowOf(camera.cameraDevice).invokeAutoFocusCallback(false, camera.cameraDevice);
        assertEquals(4, camera.focusState);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        deliverJpeg(camera);
        assertTrue(camera.isFinishing());
    }

    @Test
    public void pictureSizeIsStoredPerCameraAndAppliedAfterRestart() {
        Camera camera = Robolectric.buildActivity(Camera.class).setup().get();
        android.hardware.Camera first = camera.cameraDevice;

        // The dialog offers three sizes; choosing the first and pressing OK reopens the camera
        // with that size.
        camera.findViewById(R.id.picture_size).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.picture_size_list);
        assertEquals(3, list.getCount());
        list.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.picture_size_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(camera.findViewById(R.id.picture_size).isEnabled());
        // Applying the size releases the first camera object and opens a new one, which shows as a
        // different cameraDevice with cameraState 1.
        assertTrue(shadowOf(first).isReleased());
        assertNotSame(first, camera.cameraDevice);
        assertEquals(1, camera.cameraState);
        assertEquals(320, camera.cameraDevice.getParameters().getPictureSize().width);
        // The choice goes to a preference file suffixed with the camera id, _0 here, and not into
        // the package-wide file checked last.
        String name = camera.getPackageName() + "_preferences";
        assertEquals("320x240", camera.getSharedPreferences(name + "_0", Context.MODE_PRIVATE)
                .getString("pref_camera_picturesize_key", null));
        assertFalse(camera.getSharedPreferences(name, Context.MODE_PRIVATE).contains("pref_camera_picturesize_key"));
    }

    @Test
    public void storedPreferenceIsRemovedByRemoveAndByANullPut() {
        PreferenceStore store = new PreferenceStore();
        store.edit().putString("pref_camera_picturesize_key", "320x240").putInt("pref_camera_id", 1).commit();
        // Removing a key and putting null for a key both delete the entry, so after the apply
        // nothing is left from the commit above.
        store.edit().remove("pref_camera_picturesize_key").putString("pref_camera_id", null).apply();
        assertTrue(store.getAll().isEmpty());
    }

    @Test
    public void remainingShotsAndStorageHint() {
        // Storage is removed before setup, so the first resume shows the no-storage alert and
        // leaves the remaining count empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ActivityController<Camera> controller = Robolectric.buildActivity(Camera.class).setup();
        Camera camera = controller.get();
        TextView alert = camera.findViewById(R.id.panel_post_capture_alert);
        TextView remaining = camera.findViewById(R.id.remaining_shots);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(camera.getString(R.string.camera_no_storage), alert.getText().toString());
        assertEquals("", remaining.getText().toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Pausing and resuming reads the storage state again: 20 MiB free at 5 MiB per picture
        // gives 20 / 5 = 4 pictures left.
        controller.pause().resume();
        assertEquals(View.GONE, alert.getVisibility());
        assertEquals("4 pictures left", remaining.getText().toString());
    }

    @Test
    public void controlBarToggles() {
        ActivityController<Camera> controller = Robolectric.buildActivity(Camera.class).setup();
        Camera camera = controller.get();
        View bar = camera.findViewById(R.id.control_bar);
        View preview = camera.findViewById(R.id.camera_preview);

        // Each tap on the preview flips the control bar between visible and invisible.
        preview.performClick();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        preview.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // while the storage alert shows, the bar stays
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed the resume shows the alert again, and a tap then leaves the bar
        // visible.
        controller.pause().resume();
        preview.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
