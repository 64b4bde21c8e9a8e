package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

/**
 * A 21-byte masked card number follows the 4-byte header, then a required payment method name and
 * optional additional info TLV from offset 25.
 */
public class CreditCardInfo extends TLV {
	/** Masked credit card number (21 bytes string) */
	public static final int MASKED_CC_NUMBER_LENGTH = 21;

	private String number = null;
	/** Payment method name */
	private StringTLV paymentMethodName = null;
	private CreditCardAdditionalInfo creditCardAdditionalInfo = null;

	/**
	 * Constructor
	 */
	public CreditCardInfo() {
		super(Tag.CREDIT_CARD_INFO);
	}

	/**
	 * Constructor
	 * 
	 * @param type
	 *            Object type
	 */
	public CreditCardInfo(Tag type) {
		super(type);
	}

	/**
	 * Get credit card number.<br>
	 * <br>
	 * Same value as {@link #getMaskedCreditCardNumber}.
	 * 
	 * @return Credit card number
	 */
	public String getNumber() {
		return getMaskedCreditCardNumber();
	}

	/**
	 * Get masked credit card number.
	 * 
	 * @return Masked credit card number.
	 */
	public String getMaskedCreditCardNumber() {
		return number;
	}

	/**
	 * Get payment method name
	 * 
	 * @return Payment method name
	 */
	public StringTLV getPaymentMethodName() {
		return paymentMethodName;
	}
	
	/**
	 * Get credit card additional information
	 * 
	 * @return CreditCardAdditionalInfo
	 */
	public CreditCardAdditionalInfo getCreditCardAdditionalInfo() {
		return creditCardAdditionalInfo;
	}

	/**
	 * Pack TLV
	 * 
	 * @param bytes
	 *            Byte buffer
	 * @throws NativeClientException
	 */
	@Override
	public int pack(final byte[] bytes) throws NativeClientException {
		int length = super.pack(bytes);
		// fields start at offset 4
		int index = TLV_HEADER_OFFSET;

		// Stored as received, in masked form; this class does no masking of its own.
		number = createString(bytes, index, MASKED_CC_NUMBER_LENGTH);
		index += MASKED_CC_NUMBER_LENGTH;

		TLVParser tlvParser = new TLVParser(bytes, index, protocolVersion);

		// Read with getInstance, so treated as required; toTlvString prints it without a null
		// check.
		paymentMethodName = (StringTLV) tlvParser.getInstance(Tag.PAYMENT_METHOD_NAME);
		creditCardAdditionalInfo = (CreditCardAdditionalInfo) tlvParser.getOptionalInstance(Tag.CREDIT_CARD_ADDITIONAL_INFO);
		
		return length;
	}

	/**
	 * TLV to string
	 * 
	 * @param indentCount
	 *            Indent count
	 * @return String
	 */
	@Override
	public String toTlvString(int indentCount) {
		StringBuilder sb = super.toTlvHeaderString(indentCount);
		String indent = super.getIndentStr(indentCount);

		sb.append(indent).append("MaskedCreditCardNumber:" + number + "\n");
		// The pre-increment makes both the payment method name and the additional info print one
		// level deeper.
		sb.append(indent).append("paymentMethodName: " + paymentMethodName.toTlvString(++indentCount) + "\n");
		if (creditCardAdditionalInfo != null) {
			sb.append(indent).append("creditCardAdditionalInfo:" + creditCardAdditionalInfo.toTlvString(indentCount) + "\n");
		}
		
		return sb.toString();
	}
}
