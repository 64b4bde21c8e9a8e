package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This is the TLV format.
 * Original TV Air Date Element
 * TLV name ORIGINAL_AIR_DATE_TLV
 * Contains the following fields (sub TLVs):
 * <pre>
 *      Field name          Type
 *      Year                Uint32
 *      Month               Uint32
 *      Day                 Uint32
 * </pre>
 */
public class OriginalAirDateTLV extends TLV {

    /**
     * Each date part is a Uint32 held in a long and stored as read, with no calendar range check.
     */
    private long year = 0;
    private long month = 0;
    private long day = 0;

    /**
     * The instance is generated because Tag is made into an arguments.
     */
    public OriginalAirDateTLV() {
        super(Tag.ORIGINAL_AIR_DATE_TLV);
    }

    /**
     * The instance is generated because Tag is made into arguments.
     * @param tag The identifier of this TLV.
     */
    public OriginalAirDateTLV(final Tag tag) {
        super(tag);
    }

    public long getYear() {
        return this.year;
    }

    public long getMonth() {
        return this.month;
    }
    
    /**
     * Returns the same day field as getDate.
     */
    public long getDay() {
    	return getDate();
    }

    public long getDate() {
    	return this.day;
    }
    
    /**
     * Unpack this TLV from a byte array.
     * @param bytes a byte array
     * @return the length of bytes of this TLV
     * @throws NativeClientException
     */
    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        // Reads year at bytes 4-7, month at 8-11 and day at 12-15. The final offset of 16 is not
        // used; the return value is the size from super.pack.
        int size = super.pack(bytes);
        int offset = TLV_HEADER_OFFSET;

        this.year = BinaryUtil.getUInt32(bytes, offset);
        offset += 4;
        
        this.month = BinaryUtil.getUInt32(bytes, offset);
        offset += 4;
        
        this.day = BinaryUtil.getUInt32(bytes, offset);
        offset += 4;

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

        sb.append(space); sb.append("year:            " + this.year + "\n");
        sb.append(space); sb.append("month:           " + this.month + "\n");
        sb.append(space); sb.append("day:             " + this.day + "\n");

        return sb.toString();
    }

}
