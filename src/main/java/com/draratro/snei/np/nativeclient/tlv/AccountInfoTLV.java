/*
 * Decodes an account record from a byte buffer. After the parent handles the header, pack reads
 * fixed-width fields at running offsets, and reads two more 4-byte fields only when version 3 is
 * supported. It then hands the rest of the buffer to a TLVParser for a nested sign-in id string
 * TLV. toTlvString prints the decoded state and must follow pack, since it dereferences that
 * nested TLV.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class AccountInfoTLV extends TLV {


	/**
	 * Byte widths of the fixed string fields; pack advances its offset by exactly these amounts.
	 */
	public static final int ONLINE_ID_LENGTH = 17;
	public static final int COUNTRY_CODE_LENGTH = 3;
	public static final int LANG_CODE_LENGTH = 6;
	private long accountId = 0;
	private String languageCode = null;
	private String countryCode = null;
	private String onlineId = null;
	private StringTLV signInId = null;
	private long accountLevel = 0;
	private long contentRatingFlag = 0;
	private long age = 0;

	public AccountInfoTLV(final Tag type) {
		super(type);
	}

	public AccountInfoTLV() {
		super(Tag.ACCOUNT_INFO_TLV);
	}

	public long getAccountId() {
		return accountId;
	}

	public String getOnlineId() {
		return onlineId;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public long getAccountLevel() {
		return accountLevel;
	}

	public long getContentRatingFlag() {
		return contentRatingFlag;
	}

	public long getAge() {
		return age;
	}

	public StringTLV getSignInId() {
		return signInId;
	}

	// mutator
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setLanguageCode(String lang) {
		this.languageCode = lang;
	}

	public void setAccountLevel(final long level) {
		this.accountLevel = level;
	}

	@Override
	public int pack(final byte[] dataBuffer) throws NativeClientException {
		int length = super.pack(dataBuffer);
		// fields start right after the 4-byte TLV header
		int index = TLV_HEADER_OFFSET;

		// Offsets including the 4-byte header are accountId 4, onlineId 12, countryCode 29,
		// languageCode 32 and accountLevel 38. Under version 3, contentRatingFlag is at 42 and age
		// at 46, so the nested TLV starts at 50 instead of 42.
		accountId = BinaryUtil.getLong64(dataBuffer, index);
		index += 8;

		onlineId = createString(dataBuffer, index, ONLINE_ID_LENGTH);
		index += ONLINE_ID_LENGTH;

		countryCode = createString(dataBuffer, index, COUNTRY_CODE_LENGTH);
		index += COUNTRY_CODE_LENGTH;

		languageCode = createString(dataBuffer, index, LANG_CODE_LENGTH);
		index += LANG_CODE_LENGTH;

		accountLevel = BinaryUtil.getUInt32(dataBuffer, index);
		index += 4;
		// Below version 3, contentRatingFlag and age keep whatever they held before, which is 0
		// for a fresh object.
		if (super.isSupportedVersion(3)) {
			contentRatingFlag = BinaryUtil.getUInt32(dataBuffer, index);
			index += 4;

			age = BinaryUtil.getUInt32(dataBuffer, index);
			index += 4;
		}

		// used for parsing next TLV in the structure
		TLVParser tlvParser = new TLVParser(dataBuffer, index, protocolVersion);
		// The cast needs the parser to return a StringTLV for this tag; anything else throws
		// ClassCastException.
		signInId = (StringTLV) tlvParser
				.getInstance(Tag.SIGNIN_ID_TLV);
		// Returns the length from the parent, not the offset reached here.
		return length;
	}

	public String toTlvString(int indent) {
		StringBuilder sbuf = super.toTlvHeaderString(indent);

		String indentStr = super.getIndentStr(indent);
		int indentNl = indent + 1;
		sbuf.append(indentStr);
		sbuf.append("accountId:       " + accountId + "\n");
		sbuf.append(indentStr);
		sbuf.append("onlineId:        " + onlineId + "\n");
		sbuf.append(indentStr);
		sbuf.append("countryCode:     " + countryCode + "\n");
		sbuf.append(indentStr);
		sbuf.append("languageCode:    " + languageCode + "\n");

		sbuf.append(indentStr);
		// The version-3 fields are printed only when version 3 is supported, matching what pack
		// read.
		if (super.isSupportedVersion(3)) {
			sbuf.append("contentRatingFlag:" + contentRatingFlag + "\n");
			sbuf.append(indentStr);
			sbuf.append("age:              " + age + "\n");
		sbuf.append(indentStr);
		}
		
		sbuf.append("accountLevel:    " + accountLevel + "\n");
		sbuf.append(indentStr);
		// signInId is dereferenced, so calling this before pack throws NullPointerException.
		sbuf.append("signInId:        " + signInId.toTlvString(indentNl) + "\n");

		return sbuf.toString();
	}
}
