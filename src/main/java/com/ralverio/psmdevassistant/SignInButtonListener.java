/*
 * Checks the sign-in form when its button is pressed. An empty account ID, an empty password, or
 * both give one matching error dialog and leave the form open. Only when both fields are filled
 * does it call startSignIn with the two values and the state of the save checkbox.
 */
package com.ralverio.psmdevassistant;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class SignInButtonListener implements View.OnClickListener {
    private PsmSignIn owner;
    private EditText idField;
    private EditText passwordField;
    private CheckBox saveCheckBox;

    SignInButtonListener(PsmSignIn pOwner, EditText pIdField,
                         EditText pPWField, CheckBox pCheckBox) {
        owner = pOwner;
        idField = pIdField;
        passwordField = pPWField;
        saveCheckBox = pCheckBox;
    }

    @Override
    public void onClick(View v) {
        String accountId = idField.getText().toString();
        String password = passwordField.getText().toString();
        final boolean saveLogin = saveCheckBox.isChecked();

        boolean sendData = true;
        // The both-empty case is tested first so that it gets its own message instead of falling
        // into the ID-only branch.
        if (accountId.equals("") && password.equals("")) {

            owner.showError("Please input Sony Entertainment Network ID and password.", false);
            sendData = false;
        } else if (accountId.equals("")) {

            owner.showError("Please input Sony Entertainment Network ID.", false);
            sendData = false;
        } else if (password.equals("")) {

            owner.showError("Please input password.", false);
            sendData = false;
        }

        if (sendData) {
            // The values are passed untrimmed, so a field holding a single space counts as filled.
            owner.startSignIn(accountId, password, saveLogin);
        }
    }
}
