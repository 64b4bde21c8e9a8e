/*
 * Tests the device-service classes that the engine creates by name, each bound to a GameHost
 * launched with argv "-x Game". Android services are faked through Robolectric shadows (vibrator,
 * sticky battery broadcasts, the location manager, plain broadcasts and surface-holder callbacks).
 * Each test then checks the tail of host.engineLog(), the host's record of callbacks sent to the
 * engine. Calls that block until the UI thread acts are run through onEngineThread, so the main
 * looper can serve them.
 */
package com.zalsario.zsystem.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** The device services the engine creates and calls by name. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own GameHost and an engine
     * log that starts empty.
     */
    private final GameHost host = GameHost.launch("-x", "Game").get();

    /** Runs an engine call that waits for the UI thread on its own thread, as the engine does. */
    private void onEngineThread(Runnable call) throws Exception {
        Thread engine = new Thread(call);
        engine.start();
        while (engine.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            engine.join(10);
        }
    }

    @Test
    public void sensorVibratesAndMonitorsTheBattery() throws Exception {
        ZActivitySensor sensor = new ZActivitySensor(host);
        Vibrator vibrator = host.getSystemService(Vibrator.class);
        // query(10, ms) returns 1 and vibrates for ms milliseconds; a later query(10, 0) stops the
        // vibration.
        assertEquals(1f, sensor.query(10, 300), 0f);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        sensor.query(10, 0);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(1f, sensor.query(12, 0), 0f);

        // The sticky broadcast is sent before monitoring starts, with scale 50 and level 45.
        // query(11, 1) starts monitoring and picks it up: 45 / 50 = 90 percent, logged with 1 for
        // the charging status.
        host.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        sensor.query(11, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After query(11, 0), the later 10/100 broadcast adds no line, so the log still ends with
        // the 90 percent entry.
        sensor.query(11, 0);
        host.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10));
        shadowOf(Looper.getMainLooper()).idle();
        String log = host.engineLog();
        assertTrue(log, log.endsWith("onBattery 90 1\n"));
    }

    @Test
    public void locationUpdatesReachTheEngineUntilDisconnected() throws Exception {
        LocationManager manager = host.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ZActivityLocation location = new ZActivityLocation(host);
        // With GPS enabled, connect(2) succeeds and reports one enabled device.
        assertTrue(location.connect(2));
        assertEquals(1, location.getEnableDevices());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.5);
        fix.setLongitude(139.25);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // After disconnect the second simulated fix is not passed on, so the log still ends with
        // the first fix, printed with four decimals.
        location.disconnect();
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        String log = host.engineLog();
        assertTrue(log, log.endsWith("onDeviceData 1 1 35.5000 139.2500 0\n"));
    }

    @Test
    public void networkFixWithoutCellRadioIsWifi() throws Exception {
        LocationManager manager = host.getSystemService(LocationManager.class);
        // The network provider is declared as requiring network but not satellite or cell. With
        // it, the fix is logged as "2 2", where the GPS fix in the previous test logged "1 1".
        shadowOf(manager).setProviderProperties(LocationManager.NETWORK_PROVIDER,
                new ShadowLocationManager.ProviderProperties(true, false, false, false, false, false, false, 1, 2));
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(new ZActivityLocation(host).connect(1));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        String log = host.engineLog();
        assertTrue(log, log.endsWith("onDeviceData 2 2 0.0000 0.0000 0\n"));
    }

    @Test
    public void caCertificatesAreExportedAsPem() {
        ZActivityNetwork network = new ZActivityNetwork();
        // The certificates are loaded first; each one is then returned by index as PEM text, with
        // header and footer lines and no trailing newline.
        assertTrue(network.LoadCACerts());
        assertTrue(network.GetCACertsSize() > 0);
        String pem = new String(network.GetCACertsPEM(0), StandardCharsets.US_ASCII);
        assertTrue(pem.startsWith("-----BEGIN CERTIFICATE-----\nMII"));
        assertTrue(pem.endsWith("\n-----END CERTIFICATE-----"));
        // GetCACertsMaxLen is at least the length of any single PEM string, here checked against
        // index 0.
        assertTrue(network.GetCACertsMaxLen() >= pem.length());
        // After release the size is 0 and lookups return null instead of throwing.
        network.ReleaseCACerts();
        assertEquals(0, network.GetCACertsSize());
        assertNull(network.GetCACertsPEM(0));
    }

    @Test
    public void shutdownAndStorageChangesReachTheEngine() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new ZActivityShutdownReceiver(host);
        new ZActivityStorageStateReceiver(host);
        host.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        host.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        shadowOf(Looper.getMainLooper()).idle();
        // The log uses the canonical path of external storage, so the expected text is built from
        // the same canonical form.
        String path = Environment.getExternalStorageDirectory().getCanonicalPath();
        String log = host.engineLog();
        // The mounted entry "1 1" comes before onShutdown even though the shutdown broadcast was
        // sent first, so it comes from the storage receiver's setup with the mounted state set
        // above. The unmount broadcast then logs "0 0".
        assertTrue(log, log.endsWith("onExternalStorageChanged " + path + " 1 1\nonShutdown\n"
                + "onExternalStorageChanged " + path + " 0 0\n"));
    }

    @Test
    public void cameraPreviewIsLaidOverTheGameSurface() throws Exception {
        ZPlatformCamPreviewSurfaceManager preview = new ZPlatformCamPreviewSurfaceManager(host);
        ZPlatformCamPreviewCallback callback = new ZPlatformCamPreviewCallback();
        // Here init uses a requested size of 640x480 and a mode argument of 3. The game's
        // SurfaceView stays at content index 0, and the preview surface is placed inside a
        // container at index 1.
        onEngineThread(() -> preview.init(callback, 640, 480, 3, -1, -1, 0, 0));
        ViewGroup content = host.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof SurfaceView);
        ViewGroup back = (ViewGroup) content.getChildAt(1);
        assertSame(preview.camSurface, back.getChildAt(0));

        SurfaceHolder holder = preview.camSurface.getHolder();
        for (SurfaceHolder.Callback surface : shadowOf(preview.camSurface).getFakeSurfaceHolder().getCallbacks()) {
            surface.surfaceCreated(holder);
            // The surface reports 320x240, but the engine is told the requested 640x480 together
            // with PixelFormat.TRANSLUCENT's value of -3.
            surface.surfaceChanged(holder, PixelFormat.TRANSLUCENT, 320, 240);
            surface.surfaceDestroyed(holder);
        }
        // doPause removes the preview container, leaving only the game surface in the content
        // view.
        onEngineThread(preview::doPause);
        assertEquals(1, content.getChildCount());
        String log = host.engineLog();
        assertTrue(log, log.endsWith("preview onSurfaceCreated\npreview onSurfaceChanged -3 640 480\n"
                + "preview onSurfaceDestroyed\n"));
    }

    @Test
    public void previewMovedThenFullScreen() throws Exception {
        ZPlatformCamPreviewSurfaceManager preview = new ZPlatformCamPreviewSurfaceManager(host);
        // The preview starts as a 200x100 area at 10,10, using mode argument 2.
        onEngineThread(() -> preview.init(new ZPlatformCamPreviewCallback(), 640, 480, 2, 200, 100, 10, 10));
        // a move alone: the surface keeps its size and no surfaceChanged follows
        onEngineThread(() -> preview.doGeometry(2, 200, 100, 30, 20));
        SurfaceHolder holder = preview.camSurface.getHolder();
        for (SurfaceHolder.Callback surface : shadowOf(preview.camSurface).getFakeSurfaceHolder().getCallbacks()) {
            surface.surfaceCreated(holder);
            surface.surfaceChanged(holder, PixelFormat.TRANSLUCENT, 200, 100);
        }
        String log = host.engineLog();
        // The log holds a single surface-change entry carrying the requested 640x480, so the
        // earlier move alone sent nothing to the engine.
        assertTrue(log, log.endsWith("preview onSurfaceCreated\npreview onSurfaceChanged -3 640 480\n"));

        // With mode argument 3, the container ends up with zero padding on all four sides.
        onEngineThread(() -> preview.doGeometry(3, 200, 100, 30, 20));
        View back = (View) preview.camSurface.getParent();
        assertEquals(0, back.getPaddingLeft());
        assertEquals(0, back.getPaddingTop());
        assertEquals(0, back.getPaddingRight());
        assertEquals(0, back.getPaddingBottom());
    }
}
