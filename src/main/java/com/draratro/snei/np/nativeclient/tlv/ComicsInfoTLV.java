package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * After the 4-byte header come comic type and a reserved word, 8 bytes in all, then optional
 * magazine and original air date child TLVs.
 */
public class ComicsInfoTLV extends TLV {
	/**
	 * Comic type (32 bit)
	 */
	public static final int COMIC_TYPE_LENGTH = 4;
	/**
	 * Reserved (32 bit) (not used)
	 */
	public static final int RESERVED_FIELD_LENGTH = 4;

	private long comicType = 0;
	private long reservedField = 0;

	private StringTLV magazine;
	private OriginalAirDateTLV originalAirDate;

	/**
	 * Constructor
	 */
	public ComicsInfoTLV() {
		super(Tag.COMIC_INFO_TLV);
	}

	/**
	 * Constructor
	 * 
	 * @param type
	 *            Object type
	 */
	public ComicsInfoTLV(Tag type) {
		super(type);
	}

	/**
	 * Get comic type object
	 * 
	 * @return Comic type
	 */
	public long getComicType() {
		return comicType;
	}

	/**
	 * Get magazine object
	 * 
	 * @return Magazine
	 */
	public StringTLV getMagazine() {
		return magazine;
	}

	/**
	 * Get original air date object
	 * 
	 * @return Original air date
	 */
	public OriginalAirDateTLV getOriginalAirDate() {
		return originalAirDate;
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
		// The length returned here comes from the base pack; the field reads below do not change
		// it.
		int length = super.pack(bytes);
		// fields start at offset 4
		int index = TLV_HEADER_OFFSET;

		comicType = BinaryUtil.getUInt32(bytes, index);
		index += COMIC_TYPE_LENGTH;
		reservedField = BinaryUtil.getUInt32(bytes, index);
		index += RESERVED_FIELD_LENGTH;

		// Child TLVs start at offset 12 (4 header + 4 type + 4 reserved). Both are optional, so
		// either getter may return null.
		TLVParser tlvParser = new TLVParser(bytes, index, protocolVersion);

		magazine = (StringTLV) tlvParser.getOptionalInstance(Tag.MAGAZINE_TLV);
		originalAirDate = (OriginalAirDateTLV) tlvParser.getOptionalInstance(Tag.ORIGINAL_AIR_DATE_TLV);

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
		String indent = super.getIndentStr(indentCount++);

		sb.append(indent).append("comicType:              " + comicType + "\n");
		sb.append(indent).append("emptyReservedField: " + reservedField + "\n");
		if (magazine != null) {
			sb.append(indent).append("magazine:       " + magazine.toTlvString(indentCount) + "\n");
		}
		if (originalAirDate != null) {
			sb.append(indent).append("publicationDate:     " + originalAirDate.toTlvString(indentCount) + "\n");
		}

		return sb.toString();
	}

}
