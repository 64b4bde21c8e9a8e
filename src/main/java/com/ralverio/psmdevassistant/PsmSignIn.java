/*
 * Builds a sign-in form in code each time the activity resumes and prefills it from shared
 * preferences. On sign-in it runs SignInRunnable on a worker thread behind a spinner. The account
 * ID is kept in SENID, the password in SENPW after encrypt, and the auto sign-in flag in SENSV;
 * SignInRunnable writes these back and sets the activity result, while the cancel button returns a
 * canceled result. prefs must be loaded by onResume before any sign-in thread reads it.
 */
package com.ralverio.psmdevassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PsmSignIn extends Activity {
    private final int resultOk = RESULT_OK;
    private final int resultError = -2;
    /**
     * Loaded in onResume and read by SignInRunnable to save credentials, so it is null until the
     * first resume.
     */
    SharedPreferences prefs = null;
    /**
     * Set from SENSV only when the launching intent carries the auto sign-in action. Otherwise it
     * keeps its earlier value, which starts as false.
     */
    private boolean autoSignIn = false;
    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity.
     */
    Handler handler = new Handler();

    /**
     * Shows a spinner and starts the attempt on a new thread. SignInRunnable receives the dialog
     * and dismisses it when the attempt ends, whether it succeeds or fails.
     */
    final void startSignIn(String accountId, String password, boolean saveLogin) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sign In...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        new Thread(new SignInRunnable(this, accountId, password, saveLogin, progressDialog)).start();
    }

    /**
     * Shows a sign-in error with a single OK button. finishOnCancel decides whether dismissing it
     * also finishes the activity.
     */
    final void showError(String message, boolean finishOnCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sign In Error.");
        builder.setMessage(message);
        builder.setNegativeButton("OK", new DialogCancelListener(this, finishOnCancel));
        builder.show();
    }

    /**
     * Encrypts the UTF-8 bytes of value with AES, using a 16-byte key built by the loop below, and
     * returns Base64 text for SENPW. Empty input returns an empty string without touching the
     * cipher. Any failure is logged and also returns an empty string, so a caller cannot tell a
     * failure from empty input.
     */
    static String encrypt(String value) {
        String v = "";

        if (!value.equals("")) {
            try {
                byte[] kBytes = new byte[16];
                for (int i = 0; i < kBytes.length; i++) {
                    kBytes[i] = (byte) (i + 1);
                }
                SecretKeySpec secretKeySpec = new SecretKeySpec(kBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
                // Base64.DEFAULT may insert line breaks into the text. decrypt decodes with the
                // same flag, so the stored text round-trips.
                v = Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.DEFAULT);

            } catch (Exception e) {
                Log.e("PsmSignIn", "exception - " + e);
            }
        }

        return v;
    }

    /**
     * Reverses encrypt, using the same key construction and the same Base64 flag. An empty stored
     * value, such as a SENPW cleared after a sign-in without saving, returns an empty string. Any
     * decryption failure does the same, which leaves the password field blank.
     */
    private String decrypt(String value) {
        String v = "";

        if (!value.equals("")) {
            try {
                byte[] kBytes = new byte[16];
                for (int i = 0; i < kBytes.length; i++) {
                    kBytes[i] = (byte) (i + 1);
                }
                SecretKeySpec secretKeySpec = new SecretKeySpec(kBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                byte[] b = cipher.doFinal(Base64.decode(value.getBytes(), Base64.DEFAULT));
                v = new String(b);

            } catch (Exception e) {
                Log.e("PsmSignIn", "exception - " + e);
            }
        }

        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // before any content: onResume sets the content again each time it runs
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loaded here, and always before any path that starts SignInRunnable, which reads it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        final Intent intent = this.getIntent();
        // Auto sign-in is considered only for this action. SENSV is set to false after any failed
        // attempt, so a failure turns auto sign-in off for later launches.
        if (intent != null && intent.getAction() != null &&
                intent.getAction().equals("com.ralverio.psmdevassistant.intent.REQUEST_AUTO_SIGN_IN")) {
            autoSignIn = prefs.getBoolean("SENSV", false);
        }

        final EditText accountIdEdit = new EditText(this);
        final EditText passwordEdit = new EditText(this);
        final CheckBox saveLoginCheck = new CheckBox(this);


        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        String id = "";
        String pw = "";

        // Label text is looked up by resource name. getIdentifier returns 0 for an unknown name,
        // and getString then throws Resources.NotFoundException.
        int rId = this.getResources().getIdentifier("signin_id", "string", this.getPackageName());
        id = this.getResources().getString(rId);
        TextView ltext = new TextView(this);
        ltext.setText(id);
        ll.addView(ltext);

        accountIdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        accountIdEdit.setMaxLines(1);
        // This call replaces the input type set two lines above, so the email-address variation is
        // the one that takes effect.
        accountIdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        accountIdEdit.setText(prefs.getString("SENID", ""));
        ll.addView(accountIdEdit);

        rId = this.getResources().getIdentifier("signin_password", "string", this.getPackageName());
        pw = this.getResources().getString(rId);
        TextView ltext2 = new TextView(this);
        ltext2.setText(pw);
        ll.addView(ltext2);

        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        passwordEdit.setMaxLines(1);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Only a non-empty stored value decrypts to text. The result also decides the checkbox
        // state further down.
        String password = decrypt(prefs.getString("SENPW", ""));
        passwordEdit.setText(password);
        ll.addView(passwordEdit);

        String save = "";
        rId = this.getResources().getIdentifier("signin_save", "string", this.getPackageName());
        save = this.getResources().getString(rId);
        saveLoginCheck.setText(save);
        ll.addView(saveLoginCheck);

        LinearLayout low = new LinearLayout(this);
        low.setOrientation(LinearLayout.HORIZONTAL);

        String str_signin = "";
        rId = this.getResources().getIdentifier("str_signin", "string", this.getPackageName());
        str_signin = this.getResources().getString(rId);
        Button signInButton = new Button(this);
        signInButton.setText(str_signin);

        // The listener keeps these view references and reads their contents at click time, so
        // edits made after this point are what get submitted.
        signInButton.setOnClickListener(new SignInButtonListener(this, accountIdEdit, passwordEdit, saveLoginCheck));

        // Both buttons use FILL_PARENT width with weight 1.0, so they split the row evenly.
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        low.addView(signInButton, lp0);

        String str_cancel = "";
        rId = this.getResources().getIdentifier("str_cancel", "string", this.getPackageName());
        str_cancel = this.getResources().getString(rId);
        Button cancelButton = new Button(this);
        cancelButton.setText(str_cancel);
        cancelButton.setOnClickListener(new CancelButtonListener(this));

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        low.addView(cancelButton, lp1);
        ll.addView(low);

        // SENPW holds a password only when the last attempt had saving checked, so the box
        // reflects that earlier choice.
        if (!password.equals("")) {
            saveLoginCheck.setChecked(true);
        }

        setContentView(ll);

        // Auto sign-in submits the prefilled values directly and skips the empty-field checks done
        // by SignInButtonListener.
        if (autoSignIn) {
            startSignIn(accountIdEdit.getText().toString(), passwordEdit.getText().toString(),
                    saveLoginCheck.isChecked());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
