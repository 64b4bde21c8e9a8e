package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.MoneyVoucherInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ProductVoucherInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.ULong64TLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * 
 * Voucher Redemption
 * 
 * This is used to redeem a voucher.
 * 
 */
public class VoucherRedemption extends APIBase {

    /**
     * Sets NativeClient instance.
     * 
     * @param client
     *            a NativeClient instance.
     * @see NativeClient
     */
    public VoucherRedemption(NativeClient client) {
        // Requests go to "vchrRed.action".
        super(client, "vchrRed.action");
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
     * @param autoDepositFlag
     *            optional auto deposit flag
     * 
     */
    public void setParams(String voucherCode1, String voucherCode2, String voucherCode3, String autoDepositFlag) {

        this.params.put("voucherCode1", voucherCode1);
        this.params.put("voucherCode2", voucherCode2);
        this.params.put("voucherCode3", voucherCode3);
        // The three code parts are always put. autoDepositFlag is left out entirely when null.
        if (autoDepositFlag != null)
            this.params.put("autoDepositFlag", autoDepositFlag);
    }

    /**
     * Redeems a voucher.
     * 
     * @throws NativeClientException
     *             when the response from NP is not expected.
     */
    @Override
    public void printResult() throws NativeClientException {

        printDebug(BinaryUtil.toHexStringForDebug(this.response));

        TLVParser parser = super.getParser();

        // Voucher type and transaction id use getInstance. The money and product voucher TLVs use
        // getOptionalInstance, which may return null, hence the checks below.
        UInt32TLV tlv = (UInt32TLV) parser.getInstance(Tag.VOUCHER_TYPE_TLV);
        printDebug(tlv.toTlvString(0));

        MoneyVoucherInfoTLV mvTlv = (MoneyVoucherInfoTLV) parser.getOptionalInstance(Tag.MONEY_VOUCHER_INFO_TLV);
        if (mvTlv != null)
            printDebug(mvTlv.toTlvString(0));

        ProductVoucherInfoTLV pvTlv = (ProductVoucherInfoTLV) parser.getOptionalInstance(Tag.PRODUCT_VOUCHER_INFO_TLV);
        if (pvTlv != null)
            printDebug(pvTlv.toTlvString(0));

        // The transaction id is read as a ULong64TLV. This is the one step
        // VoucherRedemptionPreview lacks.
        ULong64TLV tiTlv = (ULong64TLV) parser.getInstance(Tag.TRANSACTION_ID_TLV);
        printDebug(tiTlv.toTlvString(0));
    }
}
