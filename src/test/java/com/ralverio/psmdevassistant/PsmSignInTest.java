/*
 * Tests the PsmSignIn form against a stub GatewayServer that is started before each test and
 * stopped after. signIn fills the form by child position and taps the button; waitForAnswer pumps
 * the main looper until the screen finishes or shows its error dialog. Success returns RESULT_OK
 * with the ticket, env and a DETAILED_ERROR of 0. A refused sign-in shows a message ending in the
 * error code, then cancels with that code. The auto sign-in action reuses credentials that an
 * earlier sign-in saved with the checkbox ticked.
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import java.time.Duration;
import net.ralverio.np.tcm.TCMLite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.signin.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class PsmSignInTest {
    /**
     * Starting PsmSignIn with this action makes it sign in without anyone filling the form, as the
     * last test here and SignInRequestTest rely on.
     */
    static final String AUTO = "com.ralverio.psmdevassistant.intent.REQUEST_AUTO_SIGN_IN";
    private GatewayServer gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = new GatewayServer(8091);
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** Fills the form as a user would and taps "Sign In". */
    static void signIn(PsmSignIn screen, String id, String password, boolean save) {
        // The form is the first child of the content view: the id field is child 1, the password
        // field child 3, the save checkbox child 4, and child 5 is a row whose first view is the
        // Sign In button. Rearranging the form breaks these indices.
        LinearLayout form = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(id);
        ((EditText) form.getChildAt(3)).setText(password);
        ((CheckBox) form.getChildAt(4)).setChecked(save);
        ((LinearLayout) form.getChildAt(5)).getChildAt(0).performClick();
    }

    /** Runs the main looper until the screen finishes or shows its error dialog. */
    static void waitForAnswer(Activity screen) throws InterruptedException {
        // At most 1000 rounds of about 10 ms of looper time plus 10 ms of real sleep; the error
        // dialog ends the wait early, because on that path the screen stays open.
        for (int i = 0; i < 1000 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing() && "Sign In Error.".equals(shadowOf(dialog).getTitle().toString())) {
                return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void rightPasswordReturnsTicketAndEnv() throws Exception {
        PsmSignIn screen = Robolectric.buildActivity(PsmSignIn.class).setup().get();
        signIn(screen, "alice@example.com", "alice-pw", false);
        waitForAnswer(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The ticket is parsed without verifying it, only to read the online id that the stub
        // gateway issues for this account.
        assertEquals("Alice_01", TCMLite.getInformationWithoutVerify(result.getByteArrayExtra("RESULT_DATA"))
                .getSubject().getOnlineId());
        assertEquals("np", new String(result.getByteArrayExtra("RESULT_ENV"), "UTF-8"));
        assertEquals(0, result.getIntExtra("DETAILED_ERROR", -1));
    }

    @Test
    public void wrongPasswordShowsMappedMessageThenCancels() throws Exception {
        PsmSignIn screen = Robolectric.buildActivity(PsmSignIn.class).setup().get();
        signIn(screen, "alice@example.com", "wrong", false);
        waitForAnswer(screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is the mapped text, a blank line, and the code in hex in
        // parentheses; that same code is returned in DETAILED_ERROR on cancel.
        assertEquals("The sign-in ID or password is not correct.\n\n(0x8002A221)", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(0x8002A221, shadowOf(screen).getResultIntent().getIntExtra("DETAILED_ERROR", 0));
    }

    @Test
    public void unreachableGatewayShowsNetworkError() throws Exception {
        // The gateway is stopped before the screen is built, so the request cannot connect and the
        // network-error text is shown instead.
        gateway.stop();
        PsmSignIn screen = Robolectric.buildActivity(PsmSignIn.class).setup().get();
        signIn(screen, "alice@example.com", "alice-pw", false);
        waitForAnswer(screen);
        assertEquals("A connection to the network cannot be established.\nCheck your network settings.\n\n(0x8002A2FF)",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void emptyFieldIsRefused() {
        PsmSignIn screen = Robolectric.buildActivity(PsmSignIn.class).setup().get();
        // Empty fields are rejected before any request is sent, so no wait is needed, and
        // dismissing the dialog leaves the form open.
        signIn(screen, "alice@example.com", "", false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please input password.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void formIsBuiltAgainAfterLeavingAndComingBack() {
        // The screen is sent through pause, stop, restart, start and resume before use; tapping
        // Sign In on the rebuilt form must still run its empty-field check.
        PsmSignIn screen = Robolectric.buildActivity(PsmSignIn.class).setup().pause().stop().restart().start()
                .resume().get();
        signIn(screen, "", "", false);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("Please input ") && message.endsWith(" ID and password."));
    }

    @Test
    public void savedSignInIsUsedByAutoSignIn() throws Exception {
        PsmSignIn first = Robolectric.buildActivity(PsmSignIn.class).setup().get();
        // Ticking save stores the credentials that the auto sign-in screen below then uses by
        // itself.
        signIn(first, "alice@example.com", "alice-pw", true);
        waitForAnswer(first);
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());

        PsmSignIn auto = Robolectric.buildActivity(PsmSignIn.class, new Intent(AUTO)).setup().get();
        waitForAnswer(auto);
        assertTrue(auto.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auto).getResultCode());
    }
}
