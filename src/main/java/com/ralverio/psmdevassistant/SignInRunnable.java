/*
 * Runs one sign-in attempt off the main thread. It authenticates through AuthGatewayAPI, turns any
 * failure into a numeric detailed error and a user message, saves the credentials in the
 * activity's shared preferences, and sets the activity result. On success the result carries the
 * ticket bytes and the environment, and the activity finishes. On failure a PostSignInErrorTask
 * starts with the message, the result is set to canceled with the code, and the form stays open.
 * The progress dialog is dismissed either way.
 */
package com.ralverio.psmdevassistant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.draratro.snei.np.gateway.AuthGatewayAPI;
import com.draratro.snei.np.gateway.AuthGatewayException;
import com.draratro.snei.np.gateway.GatewayServerException;
import com.draratro.snei.np.gateway.HttpResponseException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import net.ralverio.np.tcm.UnsupportedVersionException;
import net.ralverio.np.ticket.BrokenTicketException;
import net.ralverio.np.ticket.Ticket;

import com.app.platform.client.network.np.auth.error.mapping.ErrorCodes;

final class SignInRunnable implements Runnable {
    private PsmSignIn signIn;
    private String accountId;
    private String password;
    private boolean saveLogin;
    private ProgressDialog progressDialog;

    SignInRunnable(PsmSignIn activity, String accountId, String password, boolean saveLogin,
                   ProgressDialog dialog) {

        this.signIn = activity;
        this.accountId = accountId;
        this.password = password;
        this.saveLogin = saveLogin;
        this.progressDialog = dialog;
    }

    @Override
    public final void run() {
        // Set only after a ticket has been obtained, so every later branch uses it as the success
        // flag.
        boolean doNotify = false;
        int detailedError = 0;
        Ticket ticket = null;
        // Default used if VersionInfo throws before the environment is read. The success path
        // always sees the loaded value.
        String service_env = "np";

        String service_id = "YOUR_SERVICE_ID";
        String service_realm = "urn:service-entity:psn";
        String device_id = "";

        try {
            new SignInSetup();
            VersionInfo.load(signIn.getApplicationContext());
            service_env = VersionInfo.getServiceEnv();

            AuthGatewayAPI auth = new AuthGatewayAPI(service_env, VersionInfo.getGatewayServer(), "3.0");
            auth.setParams(accountId, password, device_id, service_id, service_realm);
            auth.execute();
            ticket = auth.getTicket();
            doNotify = true;
        } catch (GatewayServerException e) {
            detailedError = ErrorCodes.fromReasonCode(e.getReasonCode());

        } catch (UnsupportedEncodingException e) {
            // Fixed codes for local failures keep encoding, version and ticket problems distinct
            // for the caller.
            detailedError = -2146959320;

        } catch (UnsupportedVersionException e) {
            detailedError = -2147340026;

        } catch (BrokenTicketException e) {
            detailedError = -2146959319;

        } catch (HttpResponseException e) {
            detailedError = ErrorCodes.fromHttpException(e);

        } catch (AuthGatewayException e) {
            detailedError = ErrorCodes.fromAuthException(e);

        } catch (Exception e) {
            Log.e("PsmSignIn", "exception - " + e);
            detailedError = -1;

        }

        if (!doNotify) {
            String message = new String();
            // -1 and any code without its own case fall through to the generic message. Some codes
            // share a text, such as the two maintenance codes.
            switch (detailedError) {
                case -2147311104:
                    message = "PlayStation®Network is no longer available.";
                    break;

                case -2147311103:
                    message = "PlayStation®Network is currently undergoing maintenance.";
                    break;

                case -2147311102:
                    message = "PlayStation®Network is busy.";
                    break;

                case -2147311101:
                    message = "PlayStation®Network is currently undergoing maintenance.";
                    break;

                case -2147311071:
                    message = "The sign-in ID or password is not correct.";
                    break;

                case -2147311065:
                    message = "Access to PlayStation®Network from this device has been banned or temporarily suspended.";
                    break;

                case -2147311056:
                    message = "Access to PlayStation®Network by this account has been banned or temporarily suspended.";
                    break;

                case -2147311055:
                    message = "Access to PlayStation®Network by this account has been banned or temporarily suspended.";
                    break;

                case -2147311054:
                    message = "To sign in, you must accept the Terms of Service / User Agreement and Privacy Policy again.";
                    break;

                case -2147311039:
                    message = "You cannot use PlayStation®Network with your account.";
                    break;

                case -2147311025:
                    message = "You must ask the holder of the associated master account to help you sign in.\n\n＜Note to parent or guardian＞\nFor the sub account holder to sign in, you must accept the Terms of Service / User Agreement and Privacy Policy again using your master account.";
                    break;

                case -2147311008:
                    message = "Your password is no longer valid.\nYou must change your password.";
                    break;

                case -2147310976:
                    message = "Could not connect to PlayStation®Network within the time limit.";
                    break;

                case -2147310849:
                    message = "A connection to the network cannot be established.\nCheck your network settings.";
                    break;

                case -1:
                default:
                    message = "An error has occurred.";
                    break;

            }
            String displayMessage = "";
            // For example, -1 shows only "An error has occurred.". Any other value appends its
            // 32-bit pattern as eight uppercase hex digits, so -2 would appear as (0xFFFFFFFE).
            if (detailedError == -1) {
                displayMessage = message;
            } else {
                displayMessage = String.format("%s\n\n(0x%08X)", message, detailedError);
            }

            // Passes the message to PostSignInErrorTask on a separate thread instead of using it
            // on this worker thread.
            new Thread(new PostSignInErrorTask(signIn, displayMessage)).start();
        }

        // The account ID is saved on every attempt, successful or not, so the form prefills it
        // next time.
        SharedPreferences.Editor editor = signIn.prefs.edit();
        editor.putString("SENID", accountId);
        // The password is stored only when saving was chosen. Otherwise SENPW is cleared, which
        // also leaves the save box unchecked on the next resume.
        editor.putString("SENPW", (saveLogin ? PsmSignIn.encrypt(password) : ""));
        if (doNotify) {
            // SENSV follows the save choice on success and is forced to false on failure, so auto
            // sign-in stays on only after a successful sign-in with saving checked.
            editor.putBoolean("SENSV", saveLogin);

            Intent intent = new Intent();
            // ticket holds the value from auth.getTicket, because doNotify becomes true only after
            // that call returns.
            intent.putExtra("RESULT_DATA", ticket.getBinary());
            intent.putExtra("RESULT_ENV", service_env.getBytes(Charset.forName("UTF-8")));
            intent.putExtra("DETAILED_ERROR", 0);
            signIn.setResult(Activity.RESULT_OK, intent);
        } else {
            editor.putBoolean("SENSV", false);

            Intent intent = new Intent();
            intent.putExtra("RESULT_DATA", "");
            // Uses the same extras as the cancel button, but carries detailedError so the caller
            // can tell a failed attempt from a user cancel.
            intent.putExtra("DETAILED_ERROR", detailedError);
            signIn.setResult(Activity.RESULT_CANCELED, intent);
        }
        // commit writes synchronously, so the preferences are stored before the activity may
        // finish below.
        editor.commit();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Finishing only on success keeps the form up after a failure. If the user then leaves,
        // the caller gets the canceled result with the error code already set.
        if (doNotify) {
            signIn.finish();
        }
    }
}
