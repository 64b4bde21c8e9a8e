/*
 * Sends a security question and answer to setSecQ.action, the same two keys SetAccountCredentials
 * puts next to the login fields; both are put as given. printResult dumps hex and builds an unread
 * parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SetSecurityQuestion extends APIBase {

    public SetSecurityQuestion(NativeClient client) {
        super(client, "setSecQ.action");
    }

    public void setParams(String securityQuestion, String securityAnswer) {
        params.put("account.securityQuestion", securityQuestion);
        params.put("account.securityAnswer", securityAnswer);
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();
    }
}
