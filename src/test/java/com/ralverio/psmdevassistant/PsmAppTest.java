/*
 * Launches PsmApp under Robolectric with the intent extras and device settings it reads, then
 * checks its licence dialog, the log line written on pause, and a broadcast receiver that logs
 * messages, exits on a SEPPUKU action and is gone after destroy. Broadcasts are delivered through
 * the main Looper, so each send is followed by idling it before the logs are read. launch() runs
 * at most once per test, since creating its symbolic link fails when the link already exists.
 */
package com.ralverio.psmdevassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PsmAppTest {
    /**
     * As PsmDevAssistant launches it on a device with the time set automatically, with the engine
     * library where a device's installer puts it.
     */
    private ActivityController<PsmApp> launch() throws Exception {
        // "auto_time" set to "1" is the system setting for a clock set automatically, as the
        // launch comment describes.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "auto_time", "1");
        Path lib = Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "lib");
        // The link makes lib under the app's data directory point at the JVM's library path.
        Files.createSymbolicLink(lib, Paths.get(System.getProperty("java.library.path")).toAbsolutePath());
        // argv and PAUSE_LOG travel as extras; the pause test expects the PAUSE_LOG text under the
        // PSM tag.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), PsmApp.class.getName())
                .putExtra("argv", new String[] {"-x", "Game"}).putExtra("PAUSE_LOG", "paused");
        return Robolectric.buildActivity(PsmApp.class, intent).setup();
    }

    @Test
    public void licenceGateRefusesAndOkFinishes() throws Exception {
        PsmApp app = launch().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The licence check ends in this error dialog here; the activity keeps running until OK is
        // pressed.
        assertEquals("License check error.", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("A connection to the network"));
        assertFalse(app.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isFinishing());
    }

    @Test
    public void receiverLogsMessagesExitsOnSeppukuAndPauseLogs() throws Exception {
        ActivityController<PsmApp> controller = launch();
        PsmApp app = controller.get();
        app.sendBroadcast(new Intent("com.ralverio.psmdevassistant.intent.action.MESSAGE")
                .putExtra("TAG", "Game").putExtra("MESSAGE", "hello"));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver logs MESSAGE under the tag given in TAG.
        assertEquals("hello", ShadowLog.getLogsForTag("Game").get(0).msg);

        controller.pause();
        // On pause the PAUSE_LOG extra from launch() is logged under the PSM tag.
        assertEquals("paused", ShadowLog.getLogsForTag("PSM").get(0).msg);

        SecurityManager previous = System.getSecurityManager();
        // The replacement manager turns System.exit into a SecurityException carrying the status,
        // and allows every other permission check so the test can go on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // SEPPUKU must end in an exit with status -1, which surfaces as the exception thrown
            // out of the Looper idle.
            app.sendBroadcast(new Intent("com.ralverio.psmdevassistant.intent.action.SEPPUKU"));
            shadowOf(Looper.getMainLooper()).idle();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit -1", e.getMessage());
        } finally {
            // The previous manager is restored so the exit veto does not carry over to other
            // tests.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void receiverIsGoneAfterDestroy() throws Exception {
        // Running the lifecycle through destroy unregisters the receiver, so the later MESSAGE
        // broadcast logs nothing.
        launch().pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.ralverio.psmdevassistant.intent.action.MESSAGE")
                .putExtra("TAG", "Game").putExtra("MESSAGE", "hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Game").isEmpty());
    }
}
