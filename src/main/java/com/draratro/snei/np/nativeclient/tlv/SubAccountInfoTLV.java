/*
 * Decodes a sub-account record from a complete TLV byte array. pack validates the header through
 * TLV, reads five unsigned 32-bit fields after it, then hands the remaining bytes to a TLVParser
 * to build the nested sign-in id and spending limit entries. The getters and toTlvString read
 * fields that pack fills, so they only reflect data after a successful pack.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SubAccountInfoTLV extends TLV {

	private long	accountType			= 0;
	private long	contentRating		= 0;
	private long	chatControl			= 0;
	private long	searchControl		= 0;
	private long	spendingLimitFlag	= 0;
	private SpendingLimitTLV spendingLimit	= null;
	private StringTLV	signInId		= null;
	public SubAccountInfoTLV() {
		super(Tag.SUB_ACCOUNT_TLV);
	}
	public SubAccountInfoTLV(Tag tag) {
		super(tag);
	}

	public long getAccountType() {
		return accountType;
	}
	public long getContentRating() {
		return getContentBaseRating();
	}
	public long getContentBaseRating() {
		return contentRating;
	}
	public long getChatControl() {
		return chatControl;
	}
	public long getSearchControl() {
		return searchControl;
	}
	public long getSpendingLimitFlag() {
		return spendingLimitFlag;
	}
	public SpendingLimitTLV getSpendingLimit() {
		return spendingLimit;
	}
	public StringTLV getSignInId() {
		return signInId;
	}

	/**
	 * The value starts with five 4-byte unsigned fields at value offsets 0, 4, 8, 12 and 16. Each
	 * field is assigned as it is read, so a later failure in the nested parse leaves the earlier
	 * fields set.
	 */
	@Override
	public int pack(byte[] bytes) throws NativeClientException {

		int offset = 0;
		int length = super.pack(bytes);

		offset += TLV.TLV_HEADER_OFFSET;

		// super.pack already forces bytes.length to equal the header length plus 4, so this
		// requires a value of at least 20 bytes. A 24-byte array holds exactly the fixed fields
		// and leaves nothing for the required nested tags.
		if (bytes.length - offset < 4 * 5) {
			throw new NativeClientException("ERR_INVALID_LENGTH");
		}

		accountType				= BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		contentRating			= BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		chatControl	   			= BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		searchControl			= BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		spendingLimitFlag		= BinaryUtil.getUInt32(bytes, offset);
		offset += 4;

		// The nested parser gets this object's protocol version and scans from array offset 24 to
		// the end. Both nested tags are required and each must appear exactly once, otherwise
		// getInstance throws.
		TLVParser parser = new TLVParser(bytes, offset, this.protocolVersion);
		signInId = (StringTLV)parser.getInstance(Tag.SIGNIN_ID_TLV);
		spendingLimit = (SpendingLimitTLV) parser.getInstance(Tag.SPENDING_LIMIT_TLV);

		return length;
	}


	@Override
	public String toTlvString(int indent) {

		StringBuilder sb = super.toTlvHeaderString(indent);
		String indentStr = super.getIndentStr(indent);

		// Nested TLVs are rendered one indent level deeper than these field lines, which keep the
		// original indent string.
		++indent;

		sb.append(indentStr);
		sb.append("accountType:     " + accountType + "\n");
		sb.append(indentStr);
		sb.append("contentRating:   " + contentRating + "\n");
		sb.append(indentStr);
		sb.append("chatControl:     " + chatControl + "\n");
		sb.append(indentStr);
		sb.append("searchControl:   " + searchControl + "\n");
		sb.append(indentStr);
		sb.append("spendingLimitFlag:" + spendingLimitFlag + "\n");
		sb.append(indentStr);
		sb.append("signInId:        " + signInId.toTlvString(indent) + "\n");
		sb.append(indentStr);
		sb.append("spendingLimit:   " + spendingLimit.toTlvString(indent) + "\n");

		return sb.toString();
	}
}
