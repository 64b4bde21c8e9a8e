package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

/**
 * 
 * This is the TLV format.
 * PRODUCT_VOUCHER_INFO
 * TLV name PRODUCT_VOUCHER_INFO_TLV
 * Contains the following fields:
 * <pre>
 *      Field name                  Type                  Required/Optional
 *      VoucherSkuViewInfoList      LIST                  Required
 * </pre>
 */

public class ProductVoucherInfoTLV extends TLV {
	/**
	 * Holds the required LIST sub-TLV. It stays null until pack runs.
	 */
	private ListTLV voucherSkuViewInfo = null;
	
    /**
     * The instance is generated because Tag is made into arguments.
     * @param tag The identifier of this TLV.
     */
    public ProductVoucherInfoTLV(final Tag tag) {
        super(tag);
    }
    
    /**
     * get LIST.
     */
    public ListTLV getVoucherSkuViewInfo() {
    	// Returns the same field as getVoucherSkuInfoList.
    	return getVoucherSkuInfoList();
    }
    
    /**
     * get LIST.
     */
    public ListTLV getVoucherSkuInfoList() {
        return this.voucherSkuViewInfo;
    }
    
    
    /**
     * The instance is generated because Tag is made into an arguments.
     */
    public ProductVoucherInfoTLV() {
        this(Tag.PRODUCT_VOUCHER_INFO_TLV);
    }

    /**
     * Unpack this TLV from a byte array.
     * @param bytes a byte array
     * @return the length of bytes of this TLV
     * @throws NativeClientException
     */
    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        // This element has no fixed fields, so the LIST sub-TLV is looked up from byte 4. Returns
        // the size from super.pack.
        int size = super.pack(bytes);
        int offset = TLV_HEADER_OFFSET;

        TLVParser tlvParser = new TLVParser(bytes, offset, this.protocolVersion);

        this.voucherSkuViewInfo = (ListTLV) tlvParser.getInstance(Tag.LIST);

        return size;
    }

    /**
     * Since a debug is supported, it is the method for readability which is tentative implementation.
     * @return An object converted into String
     */
    @Override
    public String toTlvString(int indent) {
        StringBuilder sb = super.toTlvHeaderString(indent);
        String space = super.getIndentStr(indent);

        // The list is printed without a null check, so pack must have run first. The list prints
        // one indent level deeper.
        sb.append(space); sb.append("voucherSkuViewInfoList:" + this.voucherSkuViewInfo.toTlvString((indent+1)) + "\n");

        return sb.toString();
    }

}
