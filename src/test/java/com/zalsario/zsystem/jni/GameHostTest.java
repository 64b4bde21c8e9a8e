/*
 * Drives the game host under Robolectric and checks what reaches the engine, mostly by reading the
 * engine log. The tests cover lifecycle and surface callbacks in order, the launch argument vector
 * and system strings, touch, key, joystick and soft-keyboard text, a native library that fails to
 * load, a canceled sign-in, the network state and browser launch. Each test launches its own host
 * with the arguments "-x Game". Log lines are compared as text, so any change in the engine side's
 * line format breaks these assertions.
 */
package com.zalsario.zsystem.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.view.SurfaceView;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameHostTest {
    @Test
    public void lifecycleAndSurfaceReachTheEngine() throws Exception {
        ActivityController<GameHost> controller = GameHost.launch("-x", "Game");
        GameHost host = controller.get();
        // The first child of the content view is taken as the game surface. Robolectric's fake
        // holder never calls back on its own, so the test calls each registered callback itself,
        // with format 4 and a 640 by 480 size.
        SurfaceView surface = (SurfaceView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), 4, 640, 480);
        }
        // The teardown comes after the surface calls, so the pattern can require
        // onSurfaceDestroyed twice, after onStop and before onDestroy, with TerminateActivity
        // last.
        controller.pause().stop().destroy();
        String log = host.engineLog();
        // (?s) lets .* span lines, so other engine calls may sit between the fixed ones. The
        // listed lines must still come in this order, and the log must end right after
        // TerminateActivity.
        assertTrue(log, log.matches("(?s)InitializeActivity .*\nonCreate 0\nsetTouchpadListener\nTriggerStart .*"
                + "onStart\nonResume\n.*processTouchpadAsPointer 1\nonSurfaceCreated 4 640 480\nonSurfaceChanged 4 640 480\n"
                + "onPause\nonStop\nonSurfaceDestroyed\nonSurfaceDestroyed\nonDestroy\nTerminateActivity\n"));
    }

    @Test
    public void argvHoldsTheLaunchArgumentsAndImeiIsEmptyWithTheDeviceIdRefused() throws Exception {
        // The device id is set but the read-phone-state permission is refused. Under that
        // condition the test expects an empty string at argv[13] and null for system string 12.
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setDeviceId("123456789012345");
        shadowOf(phone).setReadPhoneStatePermission(false);
        GameHost host = GameHost.launch("-x", "Game").get();
        String[] argv = host.getArgv();
        // argc is 22 while argv[22] exists and is null, so the array is one longer than argc and
        // ends in a null entry, as a C argv does.
        assertEquals(22, host.getArgc());
        assertEquals("Game", argv[1]);
        assertEquals(host.getFilesDir() + "/", argv[3]);
        assertEquals("*", argv[9]);
        assertEquals("np", argv[11]);
        assertEquals("", argv[13]);
        assertEquals(Build.MODEL, argv[18]);
        assertEquals("-consoleInfoEnd", argv[21]);
        assertNull(argv[22]);
        assertNull(host.getSystemString(12));
        // The engine log shows the vector joined with spaces: the launch arguments first, then
        // "-psnInternalPath" and the files folder with its trailing slash.
        assertTrue(host.engineLog().contains("TriggerStart argc=22 argv= -x Game -psnInternalPath " + argv[3]));
    }

    @Test
    public void touchKeyJoystickAndTextEntryReachTheInput() throws Exception {
        GameHost host = GameHost.launch("-x", "Game").get();
        // The test installs the input handler after launch, so the events below go through a fresh
        // ZActivityInput bound to this host.
        host.setActivityInput(new ZActivityInput(host));
        Window.Callback window = host.getWindow().getCallback();
        // Events enter through the window callback, the path the framework uses, not a view. The
        // log expects the down at 100,200 and the up at 102,202.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 102, 202, 0));
        assertTrue(window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertTrue(window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER)));
        // A move event from a joystick source with no axis values set is expected in the log as
        // onJoystick with all eight values 0.00.
        MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        assertTrue(window.dispatchGenericMotionEvent(stick));

        // showSIP opens a dialog whose edit field is prefilled with the given text, and the test
        // finds that field in the latest dialog's view tree. Enter after typing "hello" logs
        // onTextInput 1 hello and closes the dialog. Back on the second dialog logs onTextInput 2
        // with empty text.
        assertTrue(host.showSIP(0, "abc"));
        EditText field = findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("abc", field.getText().toString());
        field.setText("hello");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertFalse(host.isSIPActive());
        host.showSIP(2, "");
        findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(host.isSIPActive());
        // After both dialogs have closed, regaining window focus must leave the soft keyboard
        // hidden.
        host.onWindowFocusChanged(true);
        assertFalse(shadowOf(host.getSystemService(InputMethodManager.class)).isSoftInputVisible());

        String log = host.engineLog();
        // contains, not matches: these lines must appear together and in this order, with the
        // launch's lifecycle lines before them.
        assertTrue(log, log.contains("onTouchDown 0 0 100 200\nonTouchUp 0 0 102 202 0\nonKeyDown -1 23\nonKeyUp -1 23 0\n"
                + "onJoystick 0 0.00 0.00 0.00 0.00 0.00 0.00 0.00 0.00\nonTextInput 1 hello\nonTextInput 2 \n"));
    }

    @Test
    public void libraryThatFailsToLoadFinishesTheActivity() {
        // Registers the host activity with meta-data naming the platform library "missing", so the
        // load fails during onCreate.
        ActivityInfo info = new ActivityInfo();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.name = GameHost.class.getName();
        info.metaData = new Bundle();
        info.metaData.putString("zsystem.activity.lib_platform_name", "missing");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        ActivityController<GameHost> controller = Robolectric.buildActivity(GameHost.class,
                new Intent().setClassName(info.packageName, info.name)).create();
        // A failed load must end in finish() rather than an exception out of create().
        assertTrue(controller.get().isFinishing());
        // the framework's check after onCreate, which throws SuperNotCalledException
        assertTrue(ReflectionHelpers.<Boolean>getField(controller.get(), "mCalled"));
        // The controller is destroyed even though the activity got no further than create.
        controller.destroy();
    }

    @Test
    public void signInCanceledByBackIsAnAuthError() {
        GameHost host = GameHost.launch("-x", "Game").get();
        // Request code 401 with RESULT_CANCELED and no data, as Back on the sign-in screen
        // returns, must set the flag that GetAuthError reports.
        host.onActivityResult(401, Activity.RESULT_CANCELED, null);
        assertTrue(host.GetAuthError());
    }

    @Test
    public void systemStringsNetworkStateAndBrowser() throws Exception {
        GameHost host = GameHost.launch("-x", "Game").get();
        // System strings are looked up by number. Here 1 gives "android", 3 gives "35", 4 gives
        // the package name, and 36 and 37 give fixed texts.
        assertEquals("android", host.getSystemString(1));
        assertEquals("35", host.getSystemString(3));
        assertEquals(host.getPackageName(), host.getSystemString(4));
        assertEquals("PSM Dev Assistant", host.getSystemString(36));
        assertEquals("Runs applications pushed from the host for development", host.getSystemString(37));
        // 4 is the value the host reports under Robolectric's default network.
        assertEquals(4, host.GetNetworkState());

        // No activity can view an http link yet, so LaunchBrowser shows an error dialog instead of
        // starting anything.
        host.LaunchBrowser("example.com");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("An error occurred.\n(8008109B)", shadowOf(dialog).getMessage().toString());

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(browser, filter);
        host.LaunchBrowser("example.com");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://example.com", started.getDataString());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if there is none.
     * A view that is not a group ends the loop at once.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
