/*
 * Follows the engine's sign-in request end to end. Saved credentials are put in the default
 * preferences, ZActivityAuth.openSignInDialog makes GameHost start PsmSignIn for request 401, and
 * the test builds that screen from the captured intent against a stub gateway. Its result is then
 * delivered back to the host, which must expose the ticket bytes unchanged and the "np" env.
 */
package com.ralverio.psmdevassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import com.zalsario.zsystem.jni.GameHost;
import com.zalsario.zsystem.jni.ZActivityAuth;
import net.ralverio.np.tcm.TCMLite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import stubs.signin.GatewayServer;

/**
 * The game host's sign-in request: the engine's ZActivityAuth.openSignInDialog starts PsmSignIn
 * (request 401) with the auto sign-in action; its result carries the ticket and env that
 * the game host hands to GetAuthTicket/GetAuthEnv.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInRequestTest {
    @Test
    public void request401SignsInWithSavedIdAndAnswersTicketAndEnv() throws Exception {
        // GameHost is given an empty argv array.
        GameHost host = Robolectric.buildActivity(GameHost.class,
                new Intent().putExtra("argv", new String[0])).setup().get();
        // The id, password and save flag go under SENID, SENPW and SENSV; the password is stored
        // in the form PsmSignIn.encrypt produces, and the auto sign-in path reads these values
        // back.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("SENID", "bob@example.com")
                .putString("SENPW", PsmSignIn.encrypt("bob-pw")).putBoolean("SENSV", true).commit();

        assertTrue(new ZActivityAuth(host).openSignInDialog("com.ralverio.psmdevassistant.PsmSignIn",
                PsmSignInTest.AUTO));
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(401, request.requestCode);

        GatewayServer gateway = new GatewayServer(8091);
        PsmSignIn signIn;
        try {
            signIn = Robolectric.buildActivity(PsmSignIn.class, request.intent).setup().get();
            // No form is filled: the auto action alone must bring the screen to its answer.
            PsmSignInTest.waitForAnswer(signIn);
        } finally {
            gateway.stop();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals("Bob_02", TCMLite.getInformationWithoutVerify(
                shadowOf(signIn).getResultIntent().getByteArrayExtra("RESULT_DATA")).getSubject().getOnlineId());
        assertEquals("np", new String(shadowOf(signIn).getResultIntent().getByteArrayExtra("RESULT_ENV"), "UTF-8"));

        // Only after this delivery do GetAuthTicket and GetAuthEnv return the ticket and env taken
        // from the result intent.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());
        assertArrayEquals(shadowOf(signIn).getResultIntent().getByteArrayExtra("RESULT_DATA"), host.GetAuthTicket());
        assertEquals("np", new String(host.GetAuthEnv(), "UTF-8"));
    }
}
