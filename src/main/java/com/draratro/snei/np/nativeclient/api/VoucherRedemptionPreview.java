package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.MoneyVoucherInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ProductVoucherInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * 
 * Voucher Redemption Preview
 * 
 * This is used to preview a voucher.
 * 
 */
public class VoucherRedemptionPreview extends APIBase {

    /**
     * Sets NativeClient instance.
     * 
     * @param client
     *            a NativeClient instance.
     * @see NativeClient
     */
    public VoucherRedemptionPreview(NativeClient client) {
        // Requests go to "vchrRedPrev.action".
        super(client, "vchrRedPrev.action");
    }

    /**
     * Set parameters.
     * 
     * @param voucherCode1
     *            the first part of voucher code
     * @param voucherCode2
     *            the second part of voucher code
     * @param voucherCode3
     *            the third part of voucher code
     * 
     */
    public void setParams(String voucherCode1, String voucherCode2, String voucherCode3) {

        this.params.put("voucherCode1", voucherCode1);
        this.params.put("voucherCode2", voucherCode2);
        // These are the same three keys as VoucherRedemption.setParams, but this class has no
        // autoDepositFlag.
        this.params.put("voucherCode3", voucherCode3);
    }

    /**
     * Previews a voucher redemption.
     * 
     * @throws NativeClientException
     *             when the response from NP is not expected.
     */
    @Override
    public void printResult() throws NativeClientException {

        printDebug(BinaryUtil.toHexStringForDebug(this.response));

        TLVParser parser = super.getParser();

        // These steps match VoucherRedemption.printResult, minus the transaction id lookup.
        UInt32TLV tlv = (UInt32TLV) parser.getInstance(Tag.VOUCHER_TYPE_TLV);
        printDebug(tlv.toTlvString(0));

        MoneyVoucherInfoTLV mvTlv = (MoneyVoucherInfoTLV) parser.getOptionalInstance(Tag.MONEY_VOUCHER_INFO_TLV);
        // A null from getOptionalInstance is skipped, not printed.
        if (mvTlv != null)
            printDebug(mvTlv.toTlvString(0));

        ProductVoucherInfoTLV pvTlv = (ProductVoucherInfoTLV) parser.getOptionalInstance(Tag.PRODUCT_VOUCHER_INFO_TLV);
        if (pvTlv != null)
            printDebug(pvTlv.toTlvString(0));
    }
}
