/*
 * Tests PsmDevAssistant in two roles: as the on-device list of installed apps, and as the endpoint
 * for host jobs. For a job, an intent extra names the job and carries its argument, the activity
 * is started, and a HostTool stub connects from a worker thread through host() while the test
 * thread keeps turning the main looper. All app data lives under psm(), the app's external files
 * directory plus "psm". Storage is marked mounted before each test because the activity checks it
 * first. The static helpers here are reused by PsmDevCommandTest.
 */
package com.ralverio.psmdevassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import stubs.assistant.HostTool;

@RunWith(RobolectricTestRunner.class)
public class PsmDevAssistantTest {

    /**
     * Without a mounted state the activity fails its storage check and shows the device-check
     * error dialog instead of doing its work.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * This is the root the activity scans; each subfolder is one app, apart from the names the
     * list test shows are skipped.
     */
    static File psm() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "psm");
    }

    /**
     * Parent folders are created first, and the file is returned so callers can chain
     * setLastModified.
     */
    static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static PsmDevAssistant start(Intent intent) {
        // Setting the class lets any intent target the assistant, whether it is ACTION_MAIN, a RUN
        // intent carrying a data URI, or a bare job intent; setup() then runs it through create,
        // start and resume.
        intent.setClass(RuntimeEnvironment.getApplication(), PsmDevAssistant.class);
        return Robolectric.buildActivity(PsmDevAssistant.class, intent).setup().get();
    }

    static PsmDevAssistant hostJob(String extra, String value) {
        // The extra's key selects the job and its value is the job's argument, such as the app
        // folder name "Game" for install or uninstall.
        return start(new Intent().putExtra(extra, value));
    }

    static List<String> rows(PsmDevAssistant assistant) {
        // Rows are read from the adapter rather than from child views, so the result does not
        // depend on layout having run.
        ListAdapter adapter = assistant.getListView().getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add((String) adapter.getItem(i));
        return rows;
    }

    /** Runs the host side on its own thread while the main looper turns, as the device would. */
    static <T> T host(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        // The 20-second bound stops the pump loop; task.get() below still waits for the job to
        // end.
        long end = System.currentTimeMillis() + 20000;
        while (!task.isDone() && System.currentTimeMillis() < end) {
            // idleFor advances the looper clock and runs due messages, so handlers the activity
            // posts from its connection thread are dispatched; the real sleep gives the socket
            // thread time to move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // task.get() rethrows any exception from the job, assertion errors included, wrapped in
        // ExecutionException, so a failed check inside the lambda fails the test.
        T result = task.get();
        // Work the activity posts after the host disconnects, such as finishing or showing a
        // dialog, is given 200 ms to run before the caller asserts.
        idle(200);
        return result;
    }

    static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // do-while guarantees at least one 10 ms pump even when millis is 0 or very small.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // idleUntil gives up silently after 10 s, so callers must assert the condition themselves
        // afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) idle(10);
    }

    @Test
    public void appListShowsAppFoldersOrSaysNone() throws Exception {
        // With no app folders at all, the adapter holds a single placeholder row rather than being
        // empty.
        assertEquals(Arrays.asList("no game found"), rows(start(new Intent(Intent.ACTION_MAIN))));

        new File(psm(), "Zeta").mkdirs();
        new File(psm(), "Alpha").mkdirs();
        // "files", "system" and the loose apptmp.zip are not listed; the two real apps come out
        // sorted, so Zeta, although created first, is listed after Alpha.
        new File(psm(), "files").mkdirs();
        new File(psm(), "system").mkdirs();
        write(new File(psm(), "apptmp.zip"), "x");
        assertEquals(Arrays.asList("Alpha", "Zeta"), rows(start(new Intent(Intent.ACTION_MAIN))));
    }

    @Test
    public void tapOrRunStartsPsmAppWithArgv() throws Exception {
        new File(psm(), "Game").mkdirs();
        PsmDevAssistant assistant = start(new Intent(Intent.ACTION_MAIN));
        ListView list = assistant.getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = shadowOf(assistant).getNextStartedActivity();
        assertEquals("com.ralverio.psmdevassistant.PsmApp", started.getComponent().getClassName());
        // A tap passes "-x" followed by the bare folder name to PsmApp.
        assertArrayEquals(new String[] { "-x", "Game" }, started.getStringArrayExtra("argv"));

        // A RUN intent passes the data URI's path as given, adds "-d" with the MONO_DEBUG_OPTION
        // value, and forwards PAUSE_LOG unchanged; the launcher activity then finishes itself.
        PsmDevAssistant runner = start(new Intent("android.intent.action.RUN", Uri.parse("/psm/Game"))
                .putExtra("MONO_DEBUG_OPTION", "--debugger-agent=transport=dt_socket")
                .putExtra("PAUSE_LOG", "paused"));
        started = shadowOf(runner).getNextStartedActivity();
        assertEquals("com.ralverio.psmdevassistant.PsmApp", started.getComponent().getClassName());
        assertArrayEquals(new String[] { "-x", "/psm/Game", "-d", "--debugger-agent=transport=dt_socket" },
                started.getStringArrayExtra("argv"));
        assertEquals("paused", started.getStringExtra("PAUSE_LOG"));
        assertTrue(runner.isFinishing());
    }

    @Test
    public void contextMenuDeleteRemovesFolderAndReloads() throws Exception {
        write(new File(psm(), "Old/Application/app.exe"), "code");
        new File(psm(), "Keep").mkdirs();
        PsmDevAssistant assistant = start(new Intent(Intent.ACTION_MAIN));
        ListView list = assistant.getListView();
        // Rows are sorted, so "Keep" is at 0 and "Old" at 1; the long click opens the context menu
        // for "Old".
        assertTrue(list.getChildAt(1).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        // Deletion and the list reload complete asynchronously, so the test waits until only one
        // row remains before checking the disk.
        idleUntil(() -> rows(assistant).size() == 1);
        assertFalse(new File(psm(), "Old").exists());
        assertEquals(Arrays.asList("Keep"), rows(assistant));
    }

    @Test
    public void optionsMenuRefreshesAndOpensPreferences() throws Exception {
        PsmDevAssistant assistant = start(new Intent(Intent.ACTION_MAIN));
        // The folder is created after the list was built, so it appears only once the refresh menu
        // item rescans.
        new File(psm(), "NewApp").mkdirs();
        shadowOf(assistant).clickMenuItem(R.id.menu_refresh);
        assertEquals(Arrays.asList("NewApp"), rows(assistant));
        shadowOf(assistant).clickMenuItem(R.id.menu_preferences);
        assertEquals(PsmDebugSettings.class.getName(),
                shadowOf(assistant).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appSearchSendsTheAppList() throws Exception {
        write(new File(psm(), "A/Application/a.exe"), "0123456789");
        write(new File(psm(), "B/Documents/save.dat"), "12345");
        hostJob("APP_SEARCH", "search");
        Map<String, Integer> apps = host(() -> {
            try (HostTool tool = new HostTool(10000)) {
                assertEquals(0, tool.connectStatus);
                return tool.listApps();
            }
        });
        // Each app's value equals the bytes of its files, found in Application or Documents alike:
        // a 10-byte file gives 10 for A and a 5-byte file gives 5 for B.
        assertEquals(Integer.valueOf(10), apps.get("A"));
        assertEquals(Integer.valueOf(5), apps.get("B"));
        assertEquals(2, apps.size());
    }

    @Test
    public void failingStorageCheckShowsDeviceCheckError() throws Exception {
        // On a plain launch, the failed check shows its dialog straight away, with the storage
        // state in the message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        start(new Intent(Intent.ACTION_MAIN));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Device check error.", shadowOf(dialog).getTitle());
        assertEquals("ExternalStorageState: unknown", shadowOf(dialog).getMessage());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        PsmDevAssistant assistant = hostJob("APP_SEARCH", "search");
        int status = host(() -> {
            try (HostTool tool = new HostTool(10000)) {
                return tool.connectStatus;
            }
        });
        // On a host job, the failed check is also reported to the connecting host as this status;
        // the dialog's positive button then finishes the activity.
        assertEquals(0x80010005, status);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ExternalStorageState: unmounted", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(assistant.isFinishing());
    }

    @Test
    public void appSeedSendsTheDeviceSeed() throws Exception {
        hostJob("APP_SEED", "seed");
        // The host receives 1024 + 128 bytes; only the first 1024 are decoded here, as text
        // holding the manufacturer and model on consecutive lines.
        byte[] seed = new byte[1024 + 128];
        assertEquals(0, (int) host(() -> {
            try (HostTool tool = new HostTool(10000)) {
                return tool.seed(seed);
            }
        }));
        String identity = new String(seed, 0, 1024, StandardCharsets.UTF_8);
        assertTrue(identity.contains(Build.MANUFACTURER + "\n" + Build.MODEL));
    }

    /**
     * The 1072-byte target carries the 8-byte id at offset 0 and the 32-byte secret at offset 8,
     * with the rest left zero.
     */
    static int setKey(byte[] id, byte[] secret) throws Exception {
        byte[] target = new byte[1072];
        System.arraycopy(id, 0, target, 0, 8);
        System.arraycopy(secret, 0, target, 8, 32);
        hostJob("APP_SETAPPEXEKEY", "setkey");
        return host(() -> {
            try (HostTool tool = new HostTool(10000)) {
                return tool.setExeKey(target, new byte[512]);
            }
        });
    }

    /**
     * In these tests the check returns 0 once setKey has stored that id and secret, and 1 when
     * nothing matching is stored.
     */
    static int checkKey(byte[] id, byte[] secret) throws Exception {
        hostJob("APP_EXISTAPPEXEKEY", "checkkey");
        return host(() -> {
            try (HostTool tool = new HostTool(10000)) {
                return tool.existExeKey(id, secret, new byte[8]);
            }
        });
    }

    @Test
    public void appSetAppExeKeyStoresTheKey() throws Exception {
        byte[] id = "APP00001".getBytes(StandardCharsets.US_ASCII);
        byte[] secret = new byte[32];
        Arrays.fill(secret, (byte) 7);
        assertEquals(0, setKey(id, secret));
        assertEquals(0, checkKey(id, secret));
    }

    @Test
    public void appExistAppExeKeyWritesConfigAndReportsAMissingKey() throws Exception {
        // Even a check that finds no key leaves a 32-byte AppConfigFile in the app's internal
        // files directory.
        assertEquals(1, checkKey("APP00002".getBytes(StandardCharsets.US_ASCII), new byte[32]));
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "AppConfigFile");
        assertEquals(32, config.length());
    }

    @Test
    public void hostClosingBeforeItsRequestEndsTheJobAndFreesThePort() throws Exception {
        // For each job, the host connects and closes without sending a request. The checkKey at
        // the end can only connect and answer if every earlier job ended and let its connection
        // go.
        for (String job : new String[] { "APP_EXISTAPPEXEKEY", "APP_SETAPPEXEKEY", "APP_ACCEPT" }) {
            hostJob(job, "Game");
            host(() -> {
                new HostTool(10000).close();
                return null;
            });
        }
        assertEquals(1, checkKey("APP00003".getBytes(StandardCharsets.US_ASCII), new byte[32]));
    }

    @Test
    public void appAcceptReceivesOnlyChangedFilesAndInstalls() throws Exception {
        File folder = Files.createTempDirectory("app").toFile();
        write(new File(folder, "app.exe"), "code").setLastModified(1700000000000L);
        File data = write(new File(folder, "data/level.txt"), "level 1");
        data.setLastModified(1700000000000L);
        write(new File(psm(), "Game/Application/stale.txt"), "old");
        write(new File(psm(), "Game/Temp/t.tmp"), "tmp");

        hostJob("APP_ACCEPT", "Game");
        HostTool first = host(() -> {
            try (HostTool tool = new HostTool(10000)) {
                // On the first push nothing is installed, so both app.exe and data/level.txt are
                // requested, giving the two entries asserted below.
                assertEquals(0, tool.push(folder));
                return tool;
            }
        });
        assertEquals(2, first.requested.size());
        File app = new File(psm(), "Game");
        assertEquals("level 1", new String(Files.readAllBytes(new File(app, "Application/data/level.txt").toPath())));
        // Installing clears files that were left in Application and Temp, creates Documents and
        // System, and removes the temporary apptmp.zip.
        assertFalse(new File(app, "Application/stale.txt").exists());
        assertFalse(new File(app, "Temp/t.tmp").exists());
        assertTrue(new File(app, "Documents").isDirectory() && new File(app, "System").isDirectory());
        assertFalse(new File(psm(), "apptmp.zip").exists());

        // Rewriting level.txt with a modification time 100 s later makes it the only file
        // requested; the unchanged app.exe keeps its installed content.
        write(data, "level 2").setLastModified(1700000100000L);
        hostJob("APP_ACCEPT", "Game");
        HostTool second = host(() -> {
            try (HostTool tool = new HostTool(10000)) {
                assertEquals(0, tool.push(folder));
                return tool;
            }
        });
        assertEquals(Arrays.asList("/Application/data/level.txt"), second.requested);
        assertEquals("code", new String(Files.readAllBytes(new File(app, "Application/app.exe").toPath())));
        assertEquals("level 2", new String(Files.readAllBytes(new File(app, "Application/data/level.txt").toPath())));
    }

    @Test
    public void appInstallUnpacksThePushedPackage() throws Exception {
        File folder = Files.createTempDirectory("app").toFile();
        write(new File(folder, "app.exe"), "code");
        psm().mkdirs();
        try (FileOutputStream zip = new FileOutputStream(new File(psm(), "apptmp.zip"))) {
            // HostTool.zip packs only the listed entries; APP_INSTALL unpacks this pre-placed
            // package into Game/Application without any host connection.
            zip.write(HostTool.zip(folder, Arrays.asList("app.exe")));
        }
        PsmDevAssistant assistant = hostJob("APP_INSTALL", "Game");
        idleUntil(assistant::isFinishing);
        assertTrue(assistant.isFinishing());
        assertEquals("code", new String(Files.readAllBytes(new File(psm(), "Game/Application/app.exe").toPath())));
        assertFalse(new File(psm(), "apptmp.zip").exists());
    }

    @Test
    public void appUninstallDeletesTheApp() throws Exception {
        write(new File(psm(), "Game/Application/app.exe"), "code");
        // Uninstall removes the whole app folder, not just its Application contents, and then
        // finishes the activity.
        PsmDevAssistant assistant = hostJob("APP_UNINSTALL", "Game");
        idleUntil(assistant::isFinishing);
        assertTrue(assistant.isFinishing());
        assertFalse(new File(psm(), "Game").exists());
    }
}
