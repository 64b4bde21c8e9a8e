/*
 * Sets the online id through setOid.action, sending it under the key account.psHandle rather than
 * a key named after the parameter; printResult dumps hex and builds an unread parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SetOnlineId extends APIBase {

    public SetOnlineId(NativeClient client) {
        super(client, "setOid.action");
    }

    public void setParams(String onlineId) {
        params.put("account.psHandle", onlineId);
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();
    }
}
