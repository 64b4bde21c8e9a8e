/*
 * Reports a top-up result to topEdyRes.action, putting the receipt id and result string exactly as
 * given, even when null. printResult dumps the response as hex and builds a parser it does not
 * read.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SendResultOfTopupFromEdy extends APIBase {

    public SendResultOfTopupFromEdy(NativeClient client) {
        super(client, "topEdyRes.action");
    }

    public void setParams(String edyReceiptId, String resultOfTopupFromEdy) {
        params.put("edyReceiptId", edyReceiptId);
        params.put("resultOfTopupFromEdy", resultOfTopupFromEdy);
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();

    }
}
