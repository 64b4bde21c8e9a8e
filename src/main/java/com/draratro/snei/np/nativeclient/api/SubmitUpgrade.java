/*
 * Sends submitUpgrade.action with no parameters of its own. printResult dumps the hex response,
 * then fetches an ACCOUNT_INFO_TLV with getInstance, so it is expected in the response, and prints
 * it at indent level 0.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SubmitUpgrade extends APIBase {

    public SubmitUpgrade(NativeClient client) {
        super(client, "submitUpgrade.action");
    }

    public void setParams() {
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        TLVParser parser = super.getParser();

        AccountInfoTLV infoTlv = (AccountInfoTLV) parser.getInstance(Tag.ACCOUNT_INFO_TLV);
        super.printDebug(infoTlv.toTlvString(0));
    }
}
