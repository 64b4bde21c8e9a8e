/*
 * Holds one 4-byte value read from the start of a TLV payload under a tag chosen by the caller;
 * pack decodes it and toTlvString prints it after the header.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class UInt32TLV extends TLV {

    private long value;

    public UInt32TLV(Tag tag) throws NativeClientException {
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
        // Header handling and the returned length come from the base class; only the 4-byte value
        // at the payload start is read here.
        int length = super.pack(data);
        // payload starts at byte 4
        int offset = TLV_HEADER_OFFSET;

        value = BinaryUtil.getUInt32(data, offset);

        return length;
    }

    @Override
    public String toTlvString(int indent) {
        StringBuilder buf = super.toTlvHeaderString(indent);
        String tabIndent = super.getIndentStr(indent);

        // The value is appended with no label and no trailing newline.
        buf.append(tabIndent); buf.append(value);

        return buf.toString();
    }
}
