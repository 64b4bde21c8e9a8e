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
        if (accountId.equals("") && password.equals("")) {

            String e_mes = "Please input Sony Entertainment Network ID and password.";
            owner.showError(e_mes, false);
            sendData = false;
        } else if (accountId.equals("")) {

            String e_mes = "Please input Sony Entertainment Network ID.";
            owner.showError(e_mes, false);
            sendData = false;
        } else if (password.equals("")) {

            String e_mes = "Please input password.";
            owner.showError(e_mes, false);
            sendData = false;
        }

        if (sendData) {
            owner.startSignIn(accountId, password, saveLogin);
        }
    }
}
