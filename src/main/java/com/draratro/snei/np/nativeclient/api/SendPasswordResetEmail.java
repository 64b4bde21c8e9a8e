/*
 * Sends a request to sendPassResetMail.action with no parameters of its own; printResult dumps the
 * response as hex and builds a parser that is never read.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SendPasswordResetEmail extends APIBase {

    public SendPasswordResetEmail(NativeClient client) {
        super(client, "sendPassResetMail.action");
    }

    public void setParams() {
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();

    }
}
