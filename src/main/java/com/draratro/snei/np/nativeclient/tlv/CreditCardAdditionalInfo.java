package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Four unsigned 32-bit date words follow the 4-byte header, then a required card holder name TLV
 * at offset 20.
 */
public class CreditCardAdditionalInfo extends TLV {
	/** The expire year of the original CC (unsigned long) */
	private long expireYear = 0;
	/** The expire month of the original CC (unsigned long) */
	private long expireMonth = 0;
	/** The start year of the original CC (unsigned long) */
	private long startYear = 0;
	/** The start month of the original CC (unsigned long) */
	private long startMonth = 0;
	/** The name of the card holder */
	private StringTLV cardHolderName = null;

	/**
	 * Constructor
	 */
	public CreditCardAdditionalInfo() {
		super(Tag.CREDIT_CARD_ADDITIONAL_INFO);
	}

	/**
	 * Constructor
	 * 
	 * @param type
	 */
	public CreditCardAdditionalInfo(Tag type) {
		super(type);
	}

	/**
	 * Get expire year
	 * 
	 * @return Expire year
	 */
	public long getExpireYear() {
		return expireYear;
	}

	/**
	 * Get expire month
	 * 
	 * @return Expire month
	 */
	public long getExpireMonth() {
		return expireMonth;
	}

	/**
	 * Get start year
	 * 
	 * @return Start year
	 */
	public long getStartYear() {
		return startYear;
	}

	/**
	 * Get start month
	 * 
	 * @return Start month
	 */
	public long getStartMonth() {
		return startMonth;
	}

	/**
	 * Get card holder name.<br>
	 * <br>
	 * Same value as {@link #getHolderNameTLV()}.
	 * 
	 * @return Card holder name
	 */
	public StringTLV getCardHolderName() {
		return getHolderNameTLV();
	}

	/**
	 * Get card holder name
	 * 
	 * @return Card holder name
	 */
	public StringTLV getHolderNameTLV() {
		return cardHolderName;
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

		// Wire order is expire before start and year before month; reordering these reads shifts
		// every later field.
		expireYear = BinaryUtil.getUInt32(bytes, index);
		index += 4;
		expireMonth = BinaryUtil.getUInt32(bytes, index);
		index += 4;
		startYear = BinaryUtil.getUInt32(bytes, index);
		index += 4;
		startMonth = BinaryUtil.getUInt32(bytes, index);
		index += 4;

		TLVParser tlvParser = new TLVParser(bytes, index, protocolVersion);

		// Treated as required, unlike optional children elsewhere; toTlvString uses it without a
		// null check.
		cardHolderName = (StringTLV) tlvParser.getInstance(Tag.CARD_HOLDER_NAME_TLV);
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

		sb.append(indent).append("expireYear:        " + expireYear + "\n");
		sb.append(indent).append("expireMonth:       " + expireMonth + "\n");
		sb.append(indent).append("startYear:         " + startYear + "\n");
		sb.append(indent).append("startMonth:        " + startMonth + "\n");
		// The name prints one indent level deeper, and this line gets no leading indent of its
		// own.
		sb.append("cardHolderName:    " + cardHolderName.toTlvString(++indentCount) + "\n");
		
		return sb.toString();
	}
}
