/*
 * Sends two opt-in flags to setOptIn.action as plain strings; printResult dumps hex and builds an
 * unread parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SetOptIn extends APIBase {

    public SetOptIn(NativeClient client) {
        super(client, "setOptIn.action");
    }

    public void setParams(String sceiOptinFlag, String affiliatesFlag) {
        // The sceiOptinFlag argument goes under the key scexOptinFlag; the key string, not the
        // parameter name, is what ends up in params.
        params.put("scexOptinFlag", sceiOptinFlag);
        params.put("affiliatesOptinFlag", affiliatesFlag);
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();
    }
}
