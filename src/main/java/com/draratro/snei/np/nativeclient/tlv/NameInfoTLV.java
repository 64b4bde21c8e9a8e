package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This is the TLV format.
 * NAME_INFO Fixed Name Info
 * TLV name NAME_INFO_TLV
 * Contains the following fields:
 * <pre>
 *      Field name        Type                   Required/Optional 
 *      Gender            Uint32                 Required 
 *      FirstNameAscii    Fixed-length ASCII(33) Required 
 *      LastNameAscii     Fixed-length ASCII(33) Required 
 *      FirstName         StringTLV              Required 
 *      LastName          StringTLV              Required 
 * </pre>
 */
public class NameInfoTLV extends TLV {

    /**
     * Width in bytes of each fixed ASCII name field. pack advances the offset by all 33 bytes,
     * whatever length the name has.
     */
    public static final int ASCII_NAME_LENGTH = 33;

    /**
     * Gender is a Uint32 and is kept in a long, because a Java int can't hold values above
     * 2147483647.
     */
    private long gender = 0;
    private java.lang.String firstNameASCII = null;
    private java.lang.String lastNameASCII = null;
    private StringTLV firstNameTLV = null;
    private StringTLV lastNameTLV = null;

    /**
     * The instance is generated because Tag is made into an arguments.
     */
    public NameInfoTLV() {
        super(Tag.NAME_INFO_TLV);
    }

    /**
     * The instance is generated because Tag is made into arguments.
     * @param tag The identifier of this TLV.
     */
    public NameInfoTLV(final Tag tag) {
        super(tag);
    }

    /**
     * get Gender.
     */
    public long getGender() {
        return this.gender;
    }

    /**
     * get FirstNameAscii.
     */
    public String getFirstNameASCII() {
        return this.firstNameASCII;
    }

    /**
     * get LastNameAscii.
     */
    public String getLastNameASCII() {
        return this.lastNameASCII;
    }

    /**
     * get FirstNameTlv.
     */
    public StringTLV getFirstNameTLV() {
        return this.firstNameTLV;
    }

    /**
     * get LastNameTlv.
     */
    public StringTLV getLastNameTLV() {
        return this.lastNameTLV;
    }

    /**
     * Set a value to Gender.
     * @param gender set value
     */
    public void setGender(long gender) {
        this.gender = gender;
    }

    /**
     * Set a value to FirstNameAscii.
     * @param firstNameASCII set value
     */
    public void setFirstNameASCII(String firstNameASCII) {
        this.firstNameASCII = firstNameASCII;
    }

    /**
     * Set a value to LastNameAscii.
     * @param lastNameASCII set value
     */
    public void setLastNameASCII(String lastNameASCII) {
        this.lastNameASCII = lastNameASCII;
    }

    /**
     * Set a value to FirstNameTlv.
     * @param firstNameTLV set value
     */
    public void setFirstNameTLV(StringTLV firstNameTLV) {
        this.firstNameTLV = firstNameTLV;
    }

    /**
     * Set a value to LastNameTlv.
     * @param lastNameTLV set value
     */
    public void setLastNameTLV(StringTLV lastNameTLV) {
        this.lastNameTLV = lastNameTLV;
    }

    /**
     * Unpack this TLV from a byte array.
     * @param bytes a byte array
     * @return the length of bytes of this TLV
     * @throws NativeClientException
     */
    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        // Reads (unpacks) the fields from bytes, starting at byte 4; bytes 0-3 are not read here.
        // The return value is the size from super.pack, not the offset reached below.
        int size = super.pack(bytes);
        int offset = TLV_HEADER_OFFSET;

        this.gender = BinaryUtil.getUInt32(bytes, offset);
        offset += 4;

        // First name fills bytes 8-40 and last name bytes 41-73, so the sub-TLVs start at byte 74
        // (4 + 4 + 33 + 33).
        this.firstNameASCII = createString(bytes, offset, ASCII_NAME_LENGTH);
        offset += ASCII_NAME_LENGTH;

        this.lastNameASCII = createString(bytes, offset, ASCII_NAME_LENGTH);
        offset += ASCII_NAME_LENGTH;

        TLVParser tlvParser = new TLVParser(bytes, offset, this.protocolVersion);
        // The names are requested first then last, in layout order. Each cast throws
        // ClassCastException if the parser returns another TLV type for the tag.
        this.firstNameTLV = (StringTLV) tlvParser.getInstance(Tag.FIRST_NAME_TLV);
        this.lastNameTLV = (StringTLV) tlvParser.getInstance(Tag.LAST_NAME_TLV);

        return size;
    }

    /**
     * Since a debug is supported, it is the method for readability which is tentative implementation.
     * @return An object converted into String
     */
    @Override
    public String toTlvString(int indent) {
        // Both name TLVs must be set, by pack or the setters, or the calls below throw
        // NullPointerException. Nested TLVs print one indent level deeper.
        StringBuilder sb = super.toTlvHeaderString(indent);
        String space = super.getIndentStr(indent);
        indent++;

        sb.append(space); sb.append("gender:          " + this.gender + "\n");
        sb.append(space); sb.append("firstNameAscii:  " + this.firstNameASCII + "\n");
        sb.append(space); sb.append("lastNameAscii:  " + this.lastNameASCII + "\n");
        sb.append(space); sb.append("firstName:  " + this.firstNameTLV.toTlvString(indent) + "\n");
        sb.append(space); sb.append("lastName:  " + this.lastNameTLV.toTlvString(indent) + "\n");

        return sb.toString();
    }

}
