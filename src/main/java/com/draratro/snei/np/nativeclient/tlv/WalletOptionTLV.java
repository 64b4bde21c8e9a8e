/*
 * Decodes a wallet option element that holds two 4-byte flags, auto deposit and then commerce
 * password, and prints them as indented text. Both flags stay 0 until pack reads them.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class WalletOptionTLV extends TLV {
    /**
     * Both flags share this width, so the second flag starts FLAG_LENGTH bytes after the first.
     */
    public static final int FLAG_LENGTH                   = 4;

    private long autoDepositFlag                        = 0;
    private long commercePasswordFlag                     = 0;
    
    /**
     * When you use this constructor
     * The TAG value is "WALLET_OPTION_TLV"
     */
    public WalletOptionTLV() {
        super(Tag.WALLET_OPTION_TLV);
    }
    
    /**
     * Creates an instance with the given TAG value.
     * @param tag
     */
    public WalletOptionTLV(Tag tag) {
        super(tag);
    }

    /**
     * @return autoDepositFlag
     */
    public long getAutoDepositFlag() {
        return this.autoDepositFlag;
    }

    /**
     * @return commercePasswordFlag
     */
    public long getCommercePasswordFlag() {
        return this.commercePasswordFlag;
    }

    /**
     * Reads the two flags from the body after the header, 8 bytes in all, and returns the length
     * super.pack gave, not the offset reached.
     */
    public int pack(byte[] data) throws NativeClientException {
        int packLength = 0;
        packLength = super.pack(data);
        // skip the type and length header
        int p = TLV_HEADER_OFFSET;
        this.autoDepositFlag = BinaryUtil.getUInt32(data, p);
        p += FLAG_LENGTH;
        this.commercePasswordFlag = BinaryUtil.getUInt32(data, p);
        
        return packLength;
    }

    public String toTlvString(int depth) {
        StringBuilder sb = super.toTlvHeaderString(depth);
        String indentStr = super.getIndentStr(depth);
        sb.append(indentStr).append("autoDepositFlag:     " + autoDepositFlag + "\n");
        // Unlike the other label this one has no space before the value, so a flag of 1 prints as
        // commercePasswordFlag:1.
        sb.append(indentStr).append("commercePasswordFlag:" + commercePasswordFlag + "\n");
        return sb.toString();
    }
}
