package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This is the TLV format.
 * OPTIN_DETAIL Opt-in Detail Element
 * TLV name OPT_IN_TLV
 * Contains the following fields:
 * <pre>
 *      Field name               Type    Required/Optional 
 *      SceiOptinFlag            Uint32  Required 
 *      AffiliatesOptinFlag      Uint32  Required 
 * </pre>
 */
public class OptInTLV extends TLV {

    public static final int ASCII_NAME_LENGTH = 33;

    /**
     * Both flags stay 0 until pack reads them. This class has no setters.
     */
    private long sceiOptinFlag = 0;
    private long affiliatesOptinFlag = 0;

    /**
     * The instance is generated because Tag is made into an arguments.
     */
    public OptInTLV() {
        super(Tag.OPT_IN_TLV);
    }

    /**
     * The instance is generated because Tag is made into arguments.
     * @param tag The identifier of this TLV.
     */
    public OptInTLV(final Tag tag) {
        super(tag);
    }

    /**
     * get SceiOptinFlag.
     */
    public long getSceiOptinFlag() {
        return this.sceiOptinFlag;
    }

    /**
     * get AffiliatesOptinFlag.
     */
    public long getAffiliatesOptinFlag() {
        return this.affiliatesOptinFlag;
    }

    /**
     * Unpack this TLV from a byte array.
     * @param bytes a byte array
     * @return the length of bytes of this TLV
     * @throws NativeClientException
     */
    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        // Reads two Uint32 flags, at bytes 4-7 and 8-11, into longs. The offset is not advanced
        // after the second read because nothing more is read. Returns the size from super.pack.
        int size = super.pack(bytes);
        int offset = TLV_HEADER_OFFSET;

        this.sceiOptinFlag = BinaryUtil.getUInt32(bytes, offset);
        offset += 4;

        this.affiliatesOptinFlag = BinaryUtil.getUInt32(bytes, offset);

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

        sb.append(space); sb.append("sceiOptinFlag:   " + this.sceiOptinFlag + "\n");
        sb.append(space); sb.append("affiliatesOptinFlag:" + this.affiliatesOptinFlag + "\n");

        return sb.toString();
    }

}
