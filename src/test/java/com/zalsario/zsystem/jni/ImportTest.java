/*
 * Checks the camera and photo import dialogs end to end. The dialog starts the project's Camera or
 * Gallery activity for a result, the test runs that activity, presses Back or takes or picks a
 * picture, and feeds the result back to the host. Each test opens the same dialog twice: first to
 * see a cancel reported, then to see the file written at the path given to open. After each open,
 * run and then answer must be called in that order, both working on the host that this test
 * instance launched.
 */
package com.zalsario.zsystem.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.os.Environment;
import com.ralverio.camera.Camera;
import com.ralverio.cooliris.media.Gallery;
import com.ralverio.psmdevassistant.R;
import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import stubs.gallery.MediaProvider;
import stubs.gallery.Pictures;

/** The engine's camera and photo imports through the game host and the project's Camera and Gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    /**
     * Four bytes stand in for the picture body, which is enough because the test only compares
     * bytes.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};

    private final GameHost host = GameHost.launch("-x", "Game").get();

    /** Runs the Activity the host started for the request and hands its result back to the host. */
    private <T extends Activity> T run(Class<T> type, int requestCode) {
        // Checks the request code and the target class, then builds the activity from the exact
        // intent the host sent, so its extras reach the screen.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private void answer(Activity screen, int requestCode) {
        // Returns the screen's result code and data to the host, as the framework does when the
        // screen finishes.
        host.onActivityResult(requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void cameraImportReportsCancelThenThePicture() throws Exception {
        // Before open, the device gets one camera, mounted external storage and free space on it,
        // and open is expected to succeed with these in place.
        ShadowCamera.addCameraInfo(0, new CameraInfo());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5120, 5120);
        ZActivityCameraImportDialog dialog = new ZActivityCameraImportDialog(host);
        File file = new File(host.getFilesDir(), "import/shot.jpg");

        assertTrue(dialog.open(file.getPath()));
        Camera camera = run(Camera.class, 201);
        // Back on the camera screen gives a canceled result, which the dialog reports as both
        // closed and canceled.
        camera.onBackPressed();
        answer(camera, 201);
        assertTrue(dialog.isDialogClosed());
        assertTrue(dialog.isDialogCanceled());

        // a longer picture taken before into the same file: the new one replaces it whole
        Files.write(file.toPath(), new byte[64]);
        assertTrue(dialog.open(file.getPath()));
        camera = run(Camera.class, 201);
        // The shutter press makes the screen take a picture. The test then gets the camera device
        // the screen holds and calls the JPEG callback registered on it, passing the four bytes.
        camera.findViewById(R.id.shutter_button).performClick();
        android.hardware.Camera device = ReflectionHelpers.getField(camera, "cameraDevice");
        ReflectionHelpers.<PictureCallback>getField(device, "mJpegCallback").onPictureTaken(JPEG, device);
        answer(camera, 201);
        assertFalse(dialog.isDialogCanceled());
        // The file must equal the four bytes exactly, so none of the earlier 64 bytes may remain
        // after them.
        assertArrayEquals(JPEG, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void photoImportReportsCancelThenCopiesThePickedPicture() throws Exception {
        // Registers the gallery's media provider and puts one 40 by 30 red PNG in it; picking list
        // row 0 below selects this picture.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File picture = Pictures.put("a.png", 40, 30, Color.RED);
        ZActivityPhotoImportDialog dialog = new ZActivityPhotoImportDialog(host);
        File file = new File(host.getFilesDir(), "import/photo.png");

        assertTrue(dialog.open(file.getPath()));
        Gallery gallery = run(Gallery.class, 301);
        gallery.onBackPressed();
        answer(gallery, 301);
        assertTrue(dialog.isDialogClosed());
        assertTrue(dialog.isDialogCanceled());

        assertTrue(dialog.open(file.getPath()));
        gallery = run(Gallery.class, 301);
        // Clicking the first row picks the picture, and the copied file must match its bytes.
        shadowOf(gallery.getListView()).performItemClick(0);
        answer(gallery, 301);
        assertFalse(dialog.isDialogCanceled());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(file.toPath()));
    }
}
