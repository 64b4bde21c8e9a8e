package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.VerificationResultTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * 
 * Verify Online Id
 * 
 * This is used to verify an Online Id (=handle).
 * 
 */
public class VerifyOnlineId extends APIBase {

    /**
     * Sets NativeClient instance.
     * 
     * @param client
     *            a NativeClient instance.
     * @see NativeClient
     */
    public VerifyOnlineId(NativeClient client) {
        // Requests go to "verifyOid.action".
        super(client, "verifyOid.action");
    }

    /**
     * Sets online Id.
     * 
     * @param handle
     *            online Id
     * 
     */
    public void setParams(String handle) {
        // The Online Id is sent under "account.psHandle".
        this.params.put("account.psHandle", handle);
    }

    /**
     * Verify Online Id
     * 
     * @throws NativeClientException
     *             when the response from NP is not expected.
     */
    @Override
    public void printResult() throws NativeClientException {

        printDebug(BinaryUtil.toHexStringForDebug(this.response));

        TLVParser parser = super.getParser();
        // The verification result is fetched with getInstance, not getOptionalInstance. The cast
        // fails with ClassCastException if another TLV type comes back.
        VerificationResultTLV tlv = (VerificationResultTLV) parser.getInstance(Tag.VERIFICATION_RESULT_TLV);
        printDebug(tlv.toTlvString(0));
    }

}
