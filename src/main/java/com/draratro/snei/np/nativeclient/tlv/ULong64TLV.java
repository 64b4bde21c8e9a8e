/*
 * Holds one 64-bit value read from the start of a TLV payload under a tag chosen by the caller.
 * pack fills it, getValue returns it and toTlvString prints it after the header.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * 64bit-length unsigned long integer.
 */
public class ULong64TLV extends TLV {

    /**
     * An unsigned long integer.
     */
    private long value;

    public ULong64TLV(Tag tag) throws NativeClientException {
        super(tag);
        value = 0;
    }

    public long getValue() {
        return value;
    }

    /**
     * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
     */
    @Override
    public int pack(byte[] data) throws NativeClientException {
        // The base class decodes the header and supplies the returned length; the value is then
        // read from the payload start with BinaryUtil.getLong64.
        int length = super.pack(data);
        // payload starts at byte 4
        int offset = TLV_HEADER_OFFSET;

        value = BinaryUtil.getLong64(data, offset);

        return length;
    }

    @Override
    public String toTlvString(int indent) {
        StringBuilder buf = super.toTlvHeaderString(indent);
        String tabIndent = super.getIndentStr(indent);

        // The value is printed bare, with no label or newline, the same way as in UInt32TLV.
        buf.append(tabIndent); buf.append(value);

        return buf.toString();
    }
}
