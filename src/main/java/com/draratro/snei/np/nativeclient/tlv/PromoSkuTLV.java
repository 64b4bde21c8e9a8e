/*
 * Decodes a fixed-layout promotion SKU record. After the base-class tag and length checks, two
 * fixed-width strings are cut from the array and kept for the getters and for the debug text built
 * by toTlvString.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

public class PromoSkuTLV extends TLV {
    /**
     * Widths are byte counts in the packed array, so skuId spans offsets 4 to 60 and productId
     * spans 61 to 109, which is 106 bytes in all.
     */
    private static final int PROMO_SKU_ID_LENGTH = 57;
    private static final int PROMO_PRODUCT_ID_LENGTH = 49;
    private String skuId; // 57 byte
    private String productId; // 49 byte
    
    /**
     * when extend this class ,need used
     * @param tag
     */
    public PromoSkuTLV(Tag tag) {
        super(tag);
    }
    
    /**
     * 
     * Constructor
     */
    public  PromoSkuTLV() {
        super(Tag.PROMO_SKU_TLV);
    }

    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        // The raw array is stored on the instance before validation, so it is set even if
        // checkTagAndLength throws.
        this.bytes = bytes;
        int idx;
        int length = super.checkTagAndLength(bytes);
        idx = 4;
        this.skuId = super.createString(bytes, idx, PROMO_SKU_ID_LENGTH);
        idx += PROMO_SKU_ID_LENGTH;
        this.productId = super.createString(bytes, idx, PROMO_PRODUCT_ID_LENGTH);
        idx += PROMO_PRODUCT_ID_LENGTH;
        // Returns the length from checkTagAndLength, not the number of bytes consumed.
        return length;
    }

    @Override
    public String toTlvString(int level) {
        StringBuilder sb = this.toTlvHeaderString(level);
        String indent = this.getIndentStr(level);
        sb.append(indent).append("skuId:        " + this.skuId + "\n");
        sb.append(indent).append("productId:        " + this.productId + "\n");
        return sb.toString();

    }

    /**
     * @return skuId
     */
    public String getSkuId() {
        return skuId;
    }

    /**
     * @return productId
     */
    public String getProductId() {
        return productId;
    }
}
