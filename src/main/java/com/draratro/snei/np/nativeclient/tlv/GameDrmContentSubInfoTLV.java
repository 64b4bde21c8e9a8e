/*
 * Decodes a game sub-info TLV whose body is two unsigned 32-bit values placed right after the TLV
 * header, and prints them for debugging. The no-argument constructor fixes the tag and zeroes both
 * fields. pack fills the fields from a buffer, and the setters let callers overwrite them
 * afterwards.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * GameDrmContentSubInfoTLV<br>
 * 
 *  struct GameDrmContentSubInfoTlv  {
 *  uint32 sales_type;     
 *  uint32 first_play_expiration;
 * };
 * 
 */
public class GameDrmContentSubInfoTLV extends TLV {


    public static final int SALES_TYPE_LENGTH = 4;
    public static final int FIRST_PLAY_EXPIRATION_LENGTH = 4;


    private long salesType;
    private long firstPlayExpiration;

    /**
     * Creates the instance.
     */
    public GameDrmContentSubInfoTLV() {
        super(Tag.GAME_DRM_CONTENT_SUB_INFO_TLV);
        salesType = 0;
        firstPlayExpiration = 0;
    }

    /**
     * Creates the instance.
     */
    public GameDrmContentSubInfoTLV(Tag tag) {
        super(tag);
    }

    public long getFirstPlayExpiration() {
        return this.firstPlayExpiration;
    }

    public void setFirstPlayExpiration(long expiration) {
        this.firstPlayExpiration = expiration;
    }

    public long getSalesType() {
        return this.salesType;
    }

    public void setSalesType(long type) {
        this.salesType = type;
    }

    @Override
    public int pack(byte[] buf) throws NativeClientException {

        int length;
        int pos = TLV_HEADER_OFFSET;

        // pack keeps the raw buffer and checks tag and length through checkTagAndLength instead of
        // the base pack. The length that check returns is what the caller gets back.
        this.bytes = buf;
        length = checkTagAndLength(buf);

        // Both fields have a fixed width and no nested TLVs follow, so they sit at the header
        // offset plus 0 and plus 4.
        salesType = BinaryUtil.getUInt32(buf, pos);
        pos += SALES_TYPE_LENGTH;

        firstPlayExpiration = BinaryUtil.getUInt32(buf, pos);
        pos += FIRST_PLAY_EXPIRATION_LENGTH;

        // The length comes from checkTagAndLength.
        return length; // 正常終了

    }

    public String toTlvString(int indentLevel) {

        StringBuilder sb = super.toTlvHeaderString(indentLevel);
        String indent = getIndentStr(indentLevel);
        sb.append(indent);
        sb.append("salesType:          " + salesType + "\n");
        sb.append(indent);
        sb.append("firstPlayExpiration:" + firstPlayExpiration + "\n");
        sb.append(indent);
        return sb.toString();
    }

}
