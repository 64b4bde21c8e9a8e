/*
 * Sends two id parts to setRrn.action under koreanId1 and koreanId2, each as given even when null;
 * printResult dumps the hex response and builds a parser it does not read.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SetRRN extends APIBase {

    public SetRRN(NativeClient client) {
        super(client, "setRrn.action");
    }

    public void setParams(String koreanId1, String koreanId2) {
        params.put("koreanId1", koreanId1);
        params.put("koreanId2", koreanId2);
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();

    }
}
