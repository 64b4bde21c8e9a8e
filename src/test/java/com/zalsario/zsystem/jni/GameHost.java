/*
 * Lets tests start the game host activity with chosen launch arguments and read back what the
 * engine side wrote. launch puts the arguments in the intent's argv extra and runs create, start
 * and resume through Robolectric's setup, and engineLog reads engine.log from the activity's files
 * folder.
 */
package com.zalsario.zsystem.jni;

import android.content.Intent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The game host as an application runs it, without PsmApp's licence gate: the tests drive it as
 * the engine would.
 */
public class GameHost extends ZActivity {
    static ActivityController<GameHost> launch(String... argv) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), GameHost.class.getName())
                .putExtra("argv", argv);
        return Robolectric.buildActivity(GameHost.class, intent).setup();
    }

    /** What the engine stand-in recorded for this activity, one call a line. */
    String engineLog() throws Exception {
        File log = new File(getFilesDir(), "engine.log");
        // A missing log reads as an empty string, not an exception.
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }
}
