/*
 * Decodes a reward discount record of four numeric fields after the header and formats them for
 * debug output. Only the tag-taking constructor exists, so callers choose the tag.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class RewardDiscountTLV extends TLV {

    private long discountType;
    private long fixedAmount;
    private long percentage;
    private long scope;

    public long getDiscountType() {
        return discountType;
    }

    public long getFixedAmount() {
        return fixedAmount;
    }

    public long getPercentage() {
        return percentage;
    }

    public long getScope() {
        return scope;
    }

    public RewardDiscountTLV(Tag tag) {
        super(tag);
    }


    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        // The base pack runs before any field is read, and its result is returned unchanged.
        int length = super.pack(bytes);
        int idx = TLV_HEADER_OFFSET;

        // Layout: discountType uint32 (4 bytes), fixedAmount 64-bit (8), percentage uint32 (4) and
        // scope uint32 (4), 20 bytes in total after TLV_HEADER_OFFSET. fixedAmount is the only
        // field read with getLong64.
        this.discountType = BinaryUtil.getUInt32(bytes, idx);
        idx += 4;
        this.fixedAmount = BinaryUtil.getLong64(bytes, idx);
        idx += 8;
        this.percentage = BinaryUtil.getUInt32(bytes, idx);
        idx += 4;
        this.scope = BinaryUtil.getUInt32(bytes, idx);
        idx += 4;
        return length;
    }

    @Override
    public String toTlvString(int level) {
        StringBuilder sb = super.toTlvHeaderString(level);
        String indent = this.getIndentStr(level);

        sb.append(indent).append("discountType:            " + this.discountType + "\n");
        sb.append(indent).append("fixedAmount:             " + this.fixedAmount + "\n");
        sb.append(indent).append("percentage:              " + this.percentage + "\n");
        sb.append(indent).append("scope:              " + this.scope + "\n");
        sb.append(indent);
        return sb.toString();
    }
}
