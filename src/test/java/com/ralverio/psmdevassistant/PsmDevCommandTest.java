/*
 * Drives PsmDevCommand, which runs the single command named by its PSMDEVCMD extra; LISTAPPS
 * answers a connecting HostTool with the app list and then finishes. The test borrows
 * PsmDevAssistantTest's file, host-thread and looper helpers. Storage state is set inside each
 * test, because this class has no @Before. A failed storage check sends an error status to the
 * host and shows a dialog, and the command finishes once that dialog is dismissed.
 */
package com.ralverio.psmdevassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import java.io.File;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import stubs.assistant.HostTool;

@RunWith(RobolectricTestRunner.class)
public class PsmDevCommandTest {
    @Test
    public void listAppsSendsTheAppListAndFinishes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PsmDevAssistantTest.write(new File(PsmDevAssistantTest.psm(), "Game/Application/app.exe"), "code");
        // The "files" folder is not counted as an app, so only Game is reported, with 4 bytes from
        // the "code" file.
        new File(PsmDevAssistantTest.psm(), "files").mkdirs();
        PsmDevCommand command = Robolectric.buildActivity(PsmDevCommand.class,
                new Intent().putExtra("PSMDEVCMD", "LISTAPPS")).setup().get();
        // The title is already set before any host connects.
        assertEquals("Now Searching...", command.getTitle().toString());
        Map<String, Integer> apps = PsmDevAssistantTest.host(() -> {
            try (HostTool tool = new HostTool(10000)) {
                assertEquals(0, tool.connectStatus);
                return tool.listApps();
            }
        });
        assertEquals(1, apps.size());
        assertEquals(Integer.valueOf(4), apps.get("Game"));
        // Finishing happens in posted work after the reply, so the looper is pumped briefly before
        // the check.
        PsmDevAssistantTest.idle(100);
        assertTrue(command.isFinishing());
    }

    @Test
    public void failingStorageCheckShowsDeviceCheckErrorThenFinishes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        PsmDevCommand command = Robolectric.buildActivity(PsmDevCommand.class,
                new Intent().putExtra("PSMDEVCMD", "LISTAPPS")).setup().get();
        int status = PsmDevAssistantTest.host(() -> {
            try (HostTool tool = new HostTool(10000)) {
                return tool.connectStatus;
            }
        });
        // The host receives the same status value as in PsmDevAssistantTest's storage failure.
        assertEquals(0x80010005, status);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Device check error.", shadowOf(dialog).getTitle());
        assertEquals("ExternalStorageState: unmounted", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PsmDevAssistantTest.idle(10);
        assertTrue(command.isFinishing());
    }
}
