package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

/**
 * This is the TLV format.
 * PAYMENT_METHOD_DETAIL Payment Method Element
 * TLV name PAYMENT_METHOD
 * Contains the following fields:
 * <pre>
 *      Field name                  Type                  Required/Optional
 *      PaymentMethodId             FixedLengthString(17) Required
 *      PaymentMethodName           StringTLV             Required
 *      ImageUrlTlv                 StringTLV             Required
 * </pre>
 */
public class PaymentMethodTLV extends TLV {

    /**
     * PaymentMethodId takes a fixed 17 bytes, so the sub-TLVs always start at byte 21 (4 + 17).
     */
    public static final int PAYMENT_METHOD_ID_LENGTH = 17;

    /**
     * All three fields stay null until pack runs. This class has no setters.
     */
    private String paymentMethodId = null;
    private StringTLV paymentMethodName = null;
    private StringTLV imageUrl = null;

    /**
     * The instance is generated because Tag is made into an arguments.
     */
    public PaymentMethodTLV() {
        super(Tag.PAYMENT_METHOD);
    }

    /**
     * The instance is generated because Tag is made into arguments.
     * @param tag The identifier of this TLV.
     */
    public PaymentMethodTLV(final Tag tag) {
        super(tag);
    }

    /**
     * get PaymentMethodId.
     * @return get value
     */
    public String getPaymentMethodId() {
        return this.paymentMethodId;
    }

    /**
     * get PaymentMethodName.
     * @return get value
     */
    public StringTLV getPaymentMethodName() {
        return this.paymentMethodName;
    }

    /**
     * get ImageUrlTlv.
     * @return get value
     */
    public StringTLV getImageUrlTLV() {
        return this.imageUrl;
    }

    /**
     * Unpack this TLV from a byte array.
     * @param bytes a byte array
     * @return the length of bytes of this TLV
     * @throws NativeClientException
     */
    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        // Reads the id from bytes 4-20, then the name and image URL sub-TLVs, both required, in
        // that order. Returns the size from super.pack.
        int size = super.pack(bytes);
        int offset = TLV_HEADER_OFFSET;

        this.paymentMethodId = createString(bytes, offset, PAYMENT_METHOD_ID_LENGTH); // yes, 17 characters
        offset += PAYMENT_METHOD_ID_LENGTH;

        TLVParser tlvParser = new TLVParser(bytes, offset, this.protocolVersion);

        // Each cast throws ClassCastException if the parser returns a different TLV type for the
        // tag.
        this.paymentMethodName = (StringTLV) tlvParser.getInstance(Tag.PAYMENT_METHOD_NAME);
        this.imageUrl = (StringTLV) tlvParser.getInstance(Tag.IMAGE_URL_TLV);

        return size;
    }

    /**
     * Since a debug is supported, it is the method for readability which is tentative implementation.
     * @return An object converted into String
     */
    @Override
    public String toTlvString(int indent) {
        // Both sub-TLVs are printed without a null check, so pack must have run first.
        StringBuilder sb = super.toTlvHeaderString(indent);
        String space = super.getIndentStr(indent);
        indent++;

        sb.append(space); sb.append("paymentMethodId:   " + this.paymentMethodId + "\n");
        sb.append(space); sb.append("paymentMethodName: " + this.paymentMethodName.toTlvString(indent) + "\n");
        sb.append(space); sb.append("ImageUrl:          " + this.imageUrl.toTlvString(indent) + "\n");

        return sb.toString();
    }

}
