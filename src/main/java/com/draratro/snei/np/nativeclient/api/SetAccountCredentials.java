/*
 * Sends login name, password, security question and answer to setCred.action under
 * account.-prefixed keys, putting each value as given with no null filtering. printResult dumps
 * the hex response and builds a parser without reading any TLV from it.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SetAccountCredentials extends APIBase {

    public SetAccountCredentials(NativeClient client) {
        super(client, "setCred.action");
    }

    public void setParams(String loginName, String password, String securityQuestion, String securityAnswer) {
        params.put("account.loginName", loginName);
        params.put("account.password", password);
        params.put("account.securityQuestion", securityQuestion);
        params.put("account.securityAnswer", securityAnswer);
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();
    }
}
