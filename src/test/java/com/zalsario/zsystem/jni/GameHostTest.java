package com.zalsario.zsystem.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameHostTest {
    @Test
    public void lifecycleAndSurfaceReachTheEngine() throws Exception {
        ActivityController<GameHost> controller = GameHost.launch("-x", "Game");
        GameHost host = controller.get();
        SurfaceView surface = (SurfaceView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
            callback.surfaceChanged(surface.getHolder(), 4, 640, 480);
        }
        controller.pause().stop().destroy();
        String log = host.engineLog();
        assertTrue(log, log.matches("(?s)InitializeActivity .*\nonCreate 0\nsetTouchpadListener\nTriggerStart .*"
                + "onStart\nonResume\n.*processTouchpadAsPointer 1\nonSurfaceCreated 4 640 480\nonSurfaceChanged 4 640 480\n"
                + "onPause\nonStop\nonSurfaceDestroyed\nonSurfaceDestroyed\nonDestroy\nTerminateActivity\n"));
    }
}
