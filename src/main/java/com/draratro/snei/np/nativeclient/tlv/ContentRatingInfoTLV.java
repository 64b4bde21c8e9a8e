package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

/**
 * A fixed 17-byte rating system string follows the 4-byte header, then a required image URL TLV
 * and an optional descriptor list.
 */
public class ContentRatingInfoTLV extends TLV {
	/** Content rating system (17 bytes char array) */
	public static final int CONTENT_RATING_SYSTEM_LENGTH = 17;

	private String ratingSystem = null;
	private StringTLV imageUrlTLV = null;
	private ListTLV contentRatingDescList = null;

	/**
	 * Constructor
	 * 
	 * @param type
	 *            Object type
	 */
	public ContentRatingInfoTLV(Tag type) {
		super(type);
	}

	/**
	 * Get rating system
	 * 
	 * @return Rating system
	 */
	public String getRatingSystem() {
		return ratingSystem;
	}

	/**
	 * IMAGE_URL: The content rating image url of this content
	 * 
	 * @return String object
	 */
	public StringTLV getImageUrlTLV() {
		return imageUrlTLV;
	}

	/**
	 * Get list of content rating descriptor
	 * 
	 * @return List of content rating descriptor
	 */
	public ListTLV getContentRatingDescList() {
		return contentRatingDescList;
	}

	/**
	 * Constructor
	 */
	public ContentRatingInfoTLV() {
		this(Tag.CONTENT_RATING_INFO_TLV);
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

		// The field is 17 bytes wide, so child TLVs begin at offset 21.
		ratingSystem = createString(bytes, index, CONTENT_RATING_SYSTEM_LENGTH);
		index += CONTENT_RATING_SYSTEM_LENGTH;

		TLVParser tlvParser = new TLVParser(bytes, index, protocolVersion);

		// Read with getInstance, unlike the list, so the image URL is treated as required;
		// toTlvString prints it without a null check.
		imageUrlTLV = (StringTLV) tlvParser.getInstance(Tag.IMAGE_URL_TLV);
		// The list is optional and stays null when no LIST tag follows.
		contentRatingDescList = (ListTLV) tlvParser.getOptionalInstance(Tag.LIST);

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

		sb.append(indent).append(indent).append("ratingSystem:        " + ratingSystem + "\n");

		indentCount++;
		sb.append("imageUrlTLV:        " + imageUrlTLV.toTlvString(indentCount) + "\n");
		indentCount++;
		if (contentRatingDescList != null) {
			sb.append(indent).append("contentRatingDescriptorList:" + contentRatingDescList.toTlvString(indentCount) + "\n");
		}

		return sb.toString();
	}
}
