/*
 * Decodes one purchase line item. It reads a run of unsigned 32-bit amounts (quantity, prices and
 * three taxes), then an extra count when the protocol version is 5 or above. A required SKU detail
 * TLV and an optional content rating TLV follow. pack fills every field from the array, and
 * toTlvString prints them, checking the same version so the count appears only when it was read.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class PurchaseItemInfoTLV extends TLV {
    /**
     * Each width is 4 bytes, matching one uint32 read by BinaryUtil.getUInt32. The fields are
     * stored as long so values up to 4294967295 fit without turning negative.
     */
    public static final int QUANTITY_LENGTH = 4;
    public static final int TOTAL_ITEM_PRICE_LENGTH = 4;
    public static final int SUB_TOTAL_ITEM_PRICE_LENGTH = 4;
    public static final int SALES_TAX_LENGTH = 4;
    public static final int VAT_TAX_LENGTH = 4;
    public static final int USE_TAX_LENGTH = 4;
    public static final int COUNT_REQUIRED_CONSUME_LENGTH = 4;
    
    private long quantity = 0;                  // [uint32]
    private long totalItemPrice = 0;            // [uint32] (Currency: current)
    private long subTotalItemPrice = 0;         // [uint32] (Currency: current)
    private long salesTax = 0;                  // [uint32] (Currency: current)
    private long vatTax = 0;                    // [uint32] (Currency: current)
    private long useTax = 0;                    // [uint32] (Currency: current)
    
    /*
     * Used only if protocol version is 5 or above.
     */
    private long countRequiredToConsume;
    
    private SkuDetailedInfoTLV skuDetailedInfoTLV;
    private ContentRatingInfoTLV ratingInfoTLV;
    
    public long getQuantity() {
        return this.quantity;
    }
    
    public long getTotalItemPrice() {
        return this.totalItemPrice;
    }
    
    public long getSubTotalItemPrice() {
        return this.subTotalItemPrice;
    }
    
    public long getSalesTax() {
        return this.salesTax;
    }
    
    public long getVatTax() {
        return this.vatTax;
    }
    
    public long getUseTax() {
        return this.useTax;
    }
    
    public long getCountRequiredToConsume() {
        return this.countRequiredToConsume;
    }
    
    /**
     * pack leaves this value untouched when the protocol version is below 5, so it then keeps 0 or
     * whatever this setter last stored.
     */
    public void setCountRequiredToConsume(long count) {
        this.countRequiredToConsume = count;
    }

    public SkuDetailedInfoTLV getSkuDetailedInfoTLV() {
        return this.skuDetailedInfoTLV;
    }

    public ContentRatingInfoTLV getContentRatingInfoTLV() {
        return this.ratingInfoTLV;
    }
    
    public PurchaseItemInfoTLV(Tag tag) {
        super(tag);
    }
    
    public PurchaseItemInfoTLV() {
        this(Tag.PURCHASE_ITEM_INFO_TLV);
    }

    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        int len = super.pack(bytes);
        int idx = TLV_HEADER_OFFSET;
        this.quantity = BinaryUtil.getUInt32(bytes, idx);
        idx += QUANTITY_LENGTH;
        this.totalItemPrice = BinaryUtil.getUInt32(bytes, idx);
        idx += TOTAL_ITEM_PRICE_LENGTH;
        this.subTotalItemPrice = BinaryUtil.getUInt32(bytes, idx);
        idx += SUB_TOTAL_ITEM_PRICE_LENGTH;
        this.salesTax = BinaryUtil.getUInt32(bytes, idx);
        idx += SALES_TAX_LENGTH;
        this.vatTax = BinaryUtil.getUInt32(bytes, idx);
        idx += VAT_TAX_LENGTH;
        this.useTax = BinaryUtil.getUInt32(bytes, idx);
        idx += USE_TAX_LENGTH;
        // Offsets worked through: the six amounts take 24 bytes, so the child TLVs begin at
        // TLV_HEADER_OFFSET + 24. When version 5 adds this count they begin at + 28, and reading
        // it on the wrong version would shift every child by 4 bytes.
        if (isSupportedVersion(5)) {
            this.countRequiredToConsume = BinaryUtil.getUInt32(bytes, idx);
            idx += COUNT_REQUIRED_CONSUME_LENGTH;
        }
        
        // skuDetailedInfoTLV
        TLVParser p = new TLVParser(bytes, idx, protocolVersion);
        // The SKU detail is fetched with getInstance as a required child. The rating uses
        // getOptionalInstance and may be null, which toTlvString checks before printing.
        this.skuDetailedInfoTLV = (SkuDetailedInfoTLV) p.getInstance(Tag.SKU_DETAILED_INFO_TLV);
        
        // contentRatingInfoTLV
        this.ratingInfoTLV = (ContentRatingInfoTLV) p.getOptionalInstance(Tag.CONTENT_RATING_INFO_TLV);

        return len;
    }

    @Override
    public String toTlvString(int level) {
        StringBuilder sb = super.toTlvHeaderString(level);
        String indent = this.getIndentStr(level);
        
        sb.append(indent).append("quantity:            " + this.quantity + "\n");
        sb.append(indent).append("totalItemPrice:      " + this.totalItemPrice + "\n");
        sb.append(indent).append("subTotalItemPrice:   " + this.subTotalItemPrice + "\n");
        sb.append(indent).append("salesTax:            " + this.salesTax + "\n");
        sb.append(indent).append("vatTax:              " + this.vatTax + "\n");
        sb.append(indent).append("useTax:              " + this.useTax + "\n");
        
        // Mirrors the version test in pack so the output lists exactly the fields that were
        // decoded.
        if (isSupportedVersion(5)) {
            sb.append(indent).append("countRequiredToConsume: " + this.countRequiredToConsume + "\n");            
        }
        
        level++;
        sb.append("skuDetailedInfoTLV:  " + this.skuDetailedInfoTLV.toTlvString(level));
        if (this.ratingInfoTLV != null) {
            sb.append(indent).append("contentRatingInfoTLV:" + this.ratingInfoTLV.toTlvString(level));
        }
        
        return sb.toString();
    }
}
