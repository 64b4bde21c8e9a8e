/*
 * Sets the login name through setLid.action under the same account.loginName key that
 * SetAccountCredentials uses; printResult only dumps hex and builds an unread parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SetLoginId extends APIBase {

    public SetLoginId(NativeClient client) {
        super(client, "setLid.action");
    }

    public void setParams(String loginName) {
        params.put("account.loginName", loginName);
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();
    }
}
