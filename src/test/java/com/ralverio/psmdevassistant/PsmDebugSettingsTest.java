/*
 * Drives the debug-settings list under Robolectric by clicking rows by position. The Sign In row
 * must start PsmSignIn for a result with request code 0. The test then builds that screen from the
 * captured intent, signs in against the stub GatewayServer, and feeds the real result back to
 * check the toast. The Reset row must ask first: its negative button leaves the ticket files in
 * place, and its positive button deletes them in every game folder.
 */
package com.ralverio.psmdevassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubs.signin.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class PsmDebugSettingsTest {
    // rows: [In-App Purchase] Reset [Network] Sign In
    private static final int RESET = 1, SIGN_IN = 3;

    @Test
    public void signInRunsPsmSignInAndToastsResult() throws Exception {
        PsmDebugSettings settings = Robolectric.buildActivity(PsmDebugSettings.class).setup().get();
        shadowOf(settings.getListView()).performItemClick(SIGN_IN);
        // Robolectric only records an activity started for a result and does not launch it, so the
        // request is taken here and PsmSignIn is built by hand from its intent.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);

        // The gateway is stopped in the finally block, so it is shut down even when the sign-in or
        // its wait throws.
        GatewayServer gateway = new GatewayServer(8091);
        try {
            PsmSignIn signIn = Robolectric.buildActivity(PsmSignIn.class, request.intent).setup().get();
            PsmSignInTest.signIn(signIn, "bob@example.com", "bob-pw", false);
            PsmSignInTest.waitForAnswer(signIn);
            // Passing the sign-in screen's own result code and intent through receiveResult runs
            // the settings screen's result handling, and the toast checked below only appears
            // after that.
            shadowOf(settings).receiveResult(request.intent, shadowOf(signIn).getResultCode(),
                    shadowOf(signIn).getResultIntent());
        } finally {
            gateway.stop();
        }
        assertEquals("Sign In Result.\n\nOK.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetAsksThenDeletesTickets() {
        PsmDebugSettings settings = Robolectric.buildActivity(PsmDebugSettings.class).setup().get();
        // The two ticket files sit in different game folders under the app's external "psm"
        // directory, so the final check proves that reset reaches every game, not just one.
        File psm = new File(settings.getExternalFilesDir(null), "psm");
        File one = new File(psm, "GameA/System/ticket.dat"), two = new File(psm, "GameB/System/ticket.dat");
        for (File f : new File[] {one, two}) {
            f.getParentFile().mkdirs();
            // write returns false when the file already exists or cannot be created, so leftovers
            // from an earlier run fail here instead of hiding a reset that did nothing.
            assertTrue(write(f));
        }

        shadowOf(settings.getListView()).performItemClick(RESET);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so that any deletion the dialog posts would already have run;
        // only then does "files still exist" mean the cancel worked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(one.exists() && two.exists());

        // The first dialog was dismissed by its negative button, so the row is clicked again to
        // get a fresh dialog for the positive path.
        shadowOf(settings.getListView()).performItemClick(RESET);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(one.exists() || two.exists());
    }

    /**
     * createNewFile makes an empty file, and its IOException is turned into false so the caller
     * can assert on a single boolean.
     */
    private static boolean write(File f) {
        try {
            return f.createNewFile();
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
