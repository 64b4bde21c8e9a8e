/*
 * Holds a text value carried as UTF-8 bytes after the header. pack decodes the bytes and trims
 * them. setValue checks a caller-supplied string against optional byte-length limits before
 * storing it trimmed.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

import java.io.UnsupportedEncodingException;

/**
 * TLV holding a UTF-8 string after the header.
 */
public class StringTLV extends TLV {
    private String value = null;
    private static final String charsetName = "UTF-8";

    /**
     * Constructor
     * 
     * @param tag
     * @throws NativeClientException
     */
    public StringTLV(Tag tag) throws NativeClientException {
        super(tag);
    }

    /**
     * @return value
     */
    public String getValue() {
        return this.value;
    }

    /**
     * @param str
     * @return byte array of input string
     */
    private byte[] getBytes(String str) {
        try {
            return str.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new RuntimeException("internal error.", e);
        }
    }

    /**
     * @param value
     * @throws NativeClientException
     */
    public void setValue(String value) throws NativeClientException {
        // maxLength and specificLength use -1 to mean no limit. Both are measured in UTF-8 bytes
        // of the untrimmed string, so "é " counts 3 bytes even though the stored value becomes
        // "é".
        if (this.maxLength != -1 && value != null
                && this.getBytes(value).length > this.maxLength) {
            throw new NativeClientException("ERR_INVALID_VALUE_LENGTH"
                    + this.tag.name() + ":" + this.getBytes(value).length);
        }
        else if (this.specificLength != -1 && value != null
                && this.getBytes(value).length != this.specificLength) {
            throw new NativeClientException("ERR_INVALID_VALUE_LENGTH"
                    + this.tag.name() + ":" + this.getBytes(value).length);
        } else if(value != null ){
            this.value = value.trim();
        } else {
            // A null input clears the value without any length check.
            this.value = null;
        }
    }

    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        this.bytes = bytes;
        int len = super.checkTagAndLength(bytes);
        byte[] tmp = null;
        try {
            // Copies every byte after the header, so the decoded text runs to the end of the
            // array. trim then drops leading and trailing characters up to U+0020, which includes
            // NUL padding.
            tmp = new byte[bytes.length - TLV_HEADER_OFFSET];
            System.arraycopy(bytes, TLV_HEADER_OFFSET, tmp, 0,
                    bytes.length - TLV_HEADER_OFFSET);
            this.value = new String(tmp, charsetName);
            this.value = this.value.trim();
        } catch (UnsupportedEncodingException e) {
            throw new NativeClientException(e);
        }
        return len;
    }

    @Override
    public String toTlvString(int level) {
        StringBuilder sb = this.toTlvHeaderString(level);
        String indent = this.getIndentStr(level);
        // The value is appended with no trailing newline.
        sb.append(indent).append(this.value);
        return sb.toString();
    }

}
