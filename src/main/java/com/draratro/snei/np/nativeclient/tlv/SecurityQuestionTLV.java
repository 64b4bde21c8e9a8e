package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * A uint32 question id at bytes 4 to 7, followed by a nested text TLV starting at offset 8.
 */
public class SecurityQuestionTLV extends TLV {
    private long id = 0; // [uint32]
    private StringTLV text = null;
    
    /**
     * Constructor
     */
    public SecurityQuestionTLV() {
        super(Tag.SECURITY_QUESTION_TLV);
    }
    
    public SecurityQuestionTLV(Tag tag) {
        super(tag);
    }

    /**
     * Get a value of security question id.
     * @return value of security question id
     */
    public long getId() {
        return this.getSecurityQuestionId();
    }
    
    /**
     * Get a value of security question id.
     * @return value of security question id
     */
    public long getSecurityQuestionId() {
        return this.id;
    }
    
    /**
     * gets the StringTLV instance of security question text.
     * @return StringTLV instance of security question text
     */
    public StringTLV getText() {
        return this.getSecurityQuestionTextTLV();
    }

    /**
     * 
     * @return StringTLV instance of security question text
     */
    public StringTLV getSecurityQuestionTextTLV() {
        return text;
    }
    
    /**
     * 
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }
    
    /**
     * 
     * @param text
     */
    public void setText(StringTLV text) {
        this.text = text;
    }
    
    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        int len = super.pack(bytes);
        int idx = TLV_HEADER_OFFSET;
        
        this.id = BinaryUtil.getUInt32(bytes, idx);
        idx += 4;

        // pack StringTLV
        TLVParser p = new TLVParser(bytes, idx, protocolVersion);
        // The text TLV is required, and its tag must be SECURITY_QUESTION_TEXT_TLV.
        this.text = (StringTLV) p.getInstance(Tag.SECURITY_QUESTION_TEXT_TLV);

        return len;
    }

    @Override
    public String toTlvString(int level) {
        StringBuilder sb = super.toTlvHeaderString(level);
        String indent = this.getIndentStr(level);
        sb.append(indent).append("id:              " + this.id + "\n");
        // text is dereferenced, so it must be set by pack or setText first.
        sb.append(indent).append("text:            " + this.text.toTlvString(level + 1) + "\n");
        return sb.toString();
    }

}
