/*
 * Stand-in for the device: the start command's launcher. It is the host's part, not the app's.
 * Runs one Activity of the app under Robolectric, keeps its main looper going, then prints what
 * the screen shows and saves a PNG screenshot of the window.
 * Settings (system properties): activity, action, data, extras (KEY=VALUE;KEY=VALUE), seconds, shot,
 * setup (a stand-in class whose static run() prepares the device first),
 * storage (a folder kept as the device's mounted external storage; default: a fresh one).
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String storage = System.getProperty("storage", "");
        if (!storage.isEmpty()) ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get(storage));
        // 1 GiB free on the external storage, in 4 KiB blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 19, 1 << 18, 1 << 18);
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), System.getProperty("activity"));
        String action = System.getProperty("action", "");
        if (!action.isEmpty()) intent.setAction(action);
        String data = System.getProperty("data", "");
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        // As a device has it by default, the time is set automatically.
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "auto_time", "1");
        // As a device's installer does, the app's dataDir/lib is its native library folder.
        java.nio.file.Path lib = java.nio.file.Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "lib");
        if (!java.nio.file.Files.exists(lib)) {
            java.nio.file.Files.createSymbolicLink(lib, java.nio.file.Paths.get(System.getProperty("java.library.path")).toAbsolutePath());
        }
        String setup = System.getProperty("setup", "");
        if (!setup.isEmpty()) Class.forName(setup).getMethod("run").invoke(null);
        Activity activity = Robolectric.buildActivity(
                Class.forName(System.getProperty("activity")).asSubclass(Activity.class), intent).setup().get();
        // Unlike a device, which keeps the activity running, this runs the main looper only for
        // the given seconds (1 by default), in 10 ms steps, and then reports and returns.
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("seconds", "1"));
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        System.out.println("title: " + activity.getTitle());
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle()
                    + " / " + shadowOf((AlertDialog) dialog).getMessage());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + started + " " + started.getExtras());
        }
        if (activity.isFinishing()) {
            Intent result = shadowOf(activity).getResultIntent();
            System.out.println("finished: result " + shadowOf(activity).getResultCode()
                    + (result == null ? "" : " " + result.getExtras()));
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String shot = System.getProperty("shot", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + shot);
        }
    }

    private static void rowText(View view, StringBuilder row) {
        if (view instanceof TextView) {
            row.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rowText(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                StringBuilder row = new StringBuilder();
                rowText(list.getAdapter().getView(i, null, list), row);
                System.out.println("row:" + row);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
