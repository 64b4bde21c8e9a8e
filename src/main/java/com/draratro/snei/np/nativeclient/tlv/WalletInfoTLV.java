/*
 * Decodes a wallet element whose body is a 4-byte amount followed by an 8-byte transaction date,
 * and prints both as indented text. Both values stay 0 until pack has run.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class WalletInfoTLV extends TLV {
    public static final int AMOUNT_LENGTH                 = 4;
    public static final int LAST_TRANSACTION_DATE_LENGTH  = 8;

    private long amount                                   = 0;
    private long lastTransactionDate                      = 0;
    
    /**
     * Uses WALLET_INFO_TLV as the tag; the other constructor accepts any tag.
     */
    public WalletInfoTLV() {
        super(Tag.WALLET_INFO_TLV);
    }
    
    public WalletInfoTLV(Tag tag) {
        super(tag);
    }

    /**
     * @return amount
     */
    public long getAmount() {
        return amount;
    }

    /**
     * @return lastTransactionDate
     */
    public long getLastTransactionDate() {
        return lastTransactionDate;
    }

    public int pack(byte[] data) throws NativeClientException {
        int packLength = 0;
        packLength = super.pack(data);
        // skip the type and length header
        int p = TLV_HEADER_OFFSET;
        this.amount = BinaryUtil.getUInt32(data, p);
        p += AMOUNT_LENGTH;
        // p is not advanced after this last field, so 12 body bytes are read after the header.
        this.lastTransactionDate = BinaryUtil.getTimestamp(data, p);
        
        return packLength;
    }

    public String toTlvString(int depth) {
        StringBuilder sb = super.toTlvHeaderString(depth);
        String indentStr = super.getIndentStr(depth);
        sb.append(indentStr).append("amount:              " + amount + "\n");
        // The date is printed as its raw number, not passed through Date.
        sb.append(indentStr).append("lastTransactionDate: "+ lastTransactionDate + "\n");
        return sb.toString();
    }
}
