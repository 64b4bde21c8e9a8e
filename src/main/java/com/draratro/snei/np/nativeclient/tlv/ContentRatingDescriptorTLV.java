package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * A descriptor type word follows the 4-byte header, then optional image URL and description string
 * TLVs from offset 8.
 */
public class ContentRatingDescriptorTLV extends TLV {
	/** Descriptor type (32 bit) */
	public static final int DESCRIPTOR_TYPE_LENGTH = 4;

	private long descriptorType = 0;
	private StringTLV imageUrlTLV = null;
	private StringTLV contentRatingDescription = null;

	/**
	 * Constructor
	 * 
	 * @param type
	 *            Object type
	 */
	public ContentRatingDescriptorTLV(Tag type) {
		super(type);
	}

	/**
	 * Get descriptor type
	 * 
	 * @return Descriptor type
	 */
	public long getDescriptorType() {
		return descriptorType;
	}

	/**
	 * Get image url object
	 * 
	 * @return Image url object
	 */
	public StringTLV getImageUrlTLV() {
		return imageUrlTLV;
	}

	/**
	 * Get content rating description object
	 * 
	 * @return Content rating description
	 */
	public StringTLV getContentRatingDescription() {
		return contentRatingDescription;
	}

	/**
	 * Constructor
	 */
	public ContentRatingDescriptorTLV() {
		this(Tag.CONTENT_RATING_DESCRIPTOR_TLV);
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

		// Fixed 4-byte field; child parsing must start right after it, at offset 8.
		descriptorType = BinaryUtil.getUInt32(bytes, index);
		index += DESCRIPTOR_TYPE_LENGTH;

		// Either child may be absent, leaving its getter null; toTlvString checks both before
		// printing.
		TLVParser tlvParser = new TLVParser(bytes, index, protocolVersion);

		imageUrlTLV = (StringTLV) tlvParser.getOptionalInstance(Tag.IMAGE_URL_TLV);
		contentRatingDescription = (StringTLV) tlvParser.getOptionalInstance(Tag.CONTENT_RATING_DESCRIPTION);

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

		sb.append(indent).append("descriptorType:         " + descriptorType + "\n");
		// Child TLVs are rendered one indent level deeper than this TLV's own fields.
		indentCount++;
		if (imageUrlTLV != null) {
			sb.append(indent).append("imageUrlTLV:        " + imageUrlTLV.toTlvString(indentCount) + "\n");
		}
		if (contentRatingDescription != null) {
			sb.append(indent).append("contentRatingDescription:" + contentRatingDescription.toTlvString(indentCount) + "\n");
		}

		return sb.toString();
	}
}
