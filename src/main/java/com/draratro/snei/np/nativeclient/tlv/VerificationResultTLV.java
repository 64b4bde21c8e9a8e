/*
 * Decodes a verification result: pack reads one 4-byte value from the payload start into result,
 * and toTlvString prints it under the label "online availability". setResult lets callers
 * overwrite the value after decoding or in place of it.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Holds a verification result.
 */
public class VerificationResultTLV extends TLV {

    private long result;


    public VerificationResultTLV() {
        super(Tag.VERIFICATION_RESULT_TLV);

        result = 0;
    }

    /**
     * With this constructor, result keeps the Java default of 0.
     */
    public VerificationResultTLV(Tag tag) {
        super(tag);
    }

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }

    @Override
    public int pack(byte[] data) throws NativeClientException {
        int length = super.pack(data);
        // payload starts at byte 4
        int offset = TLV_HEADER_OFFSET;

        // place Result
        result = BinaryUtil.getUInt32(data, offset);
        offset += 4;

        return length;
    }

    public String toTlvString(int indent) {
        StringBuilder buf = super.toTlvHeaderString(indent);
        String tabIndent = super.getIndentStr(indent);

        // The output ends with an indent string after the final newline.
        buf.append(tabIndent); buf.append("online availability:          " + result + "\n");
        buf.append(tabIndent);

        return buf.toString();
    }
}
