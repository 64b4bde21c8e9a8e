/*
 * Decodes a TLV carrying a single unsigned 32-bit field identifier right after the header and
 * prints it in hexadecimal.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class RequiredFieldTLV extends TLV {
    private long fieldId = 0; 
    
    /**
     * Constructor
     */
    public RequiredFieldTLV() {
        super(Tag.REQUIRED_FIELD_TLV);
    }

    public RequiredFieldTLV(Tag tag) {
        super(tag);
    }
    
    public long getFieldId() {
        return this.fieldId;
    }
    
    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        int idx = TLV_HEADER_OFFSET;
        int len = super.pack(bytes);
        // Read as uint32 into a long so ids above 0x7fffffff stay positive.
        this.fieldId = BinaryUtil.getUInt32(bytes, idx);
        idx += 4;
        return len;
    }

    @Override
    public String toTlvString(int level) {
        StringBuilder sb = this.toTlvHeaderString(level);
        String indent = this.getIndentStr(level);
        // Example: fieldId 255 prints as 0xff, with no zero padding added.
        sb.append(indent).append("fieldId:       0x" + Long.toHexString( this.fieldId) + "\n");
        sb.append(indent);
        return sb.toString();
    }

    
}
