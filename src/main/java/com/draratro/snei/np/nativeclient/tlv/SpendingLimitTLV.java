/*
 * Decodes a spending limit record: two consecutive unsigned 32-bit amounts, the limit and the
 * amount already spent, read right after the header. They are exposed through the getters and
 * toTlvString.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SpendingLimitTLV extends TLV {
    /**
     * Both fields are 4 bytes, so the body spans 8 bytes from TLV_HEADER_OFFSET, with the limit
     * first and the spent amount second.
     */
    public static final int SPENDING_LIMIT_LENGTH = 4;
    public static final int SPENT_AMOUNT_LENGTH = 4; 
    
    private long spendingLimit = 0; // [uint32]
    private long spentAmount = 0; // [uint32]
    
    /**
     * Constructor
     */
    public SpendingLimitTLV() {
        super(Tag.SPENDING_LIMIT_TLV);
    }
    
    public SpendingLimitTLV(Tag tag) {
        super(tag);
    }

    /**
     * Get a value of spending limit.
     * @return spendingLimit
     */
    public long getSpendingLimit() {
        return this.spendingLimit;
    }
    
    /**
     * Get a value of spent amount.
     * @return spentAmount
     */
    public long getSpentAmount() {
        return this.spentAmount;
    }
    
    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        int len = super.pack(bytes);
        int idx = TLV_HEADER_OFFSET;
        // Values are held as long so the full uint32 range up to 4294967295 stays positive. No
        // comparison between limit and spent amount is made here.
        this.spendingLimit = BinaryUtil.getUInt32(bytes, idx);
        idx += SPENDING_LIMIT_LENGTH;
        this.spentAmount = BinaryUtil.getUInt32(bytes, idx);
        idx += SPENT_AMOUNT_LENGTH;
        return len;
    }

    @Override
    public String toTlvString(int level) {
        StringBuilder sb = super.toTlvHeaderString(level);
        String indent = this.getIndentStr(level);
        sb.append(indent).append("spendingLimit:       " + this.spendingLimit + "\n");
        sb.append(indent).append("spentAmount:         " + this.spentAmount + "\n");
        return sb.toString();
    }

}
