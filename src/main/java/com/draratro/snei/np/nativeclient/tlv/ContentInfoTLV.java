/*
 * Decodes a content-info record: after the base header comes a 32-bit content type, followed by
 * nested records from which a category summary and a product summary are taken, each of which may
 * be missing. pack fills the fields that the getters and toTlvString read, so until pack runs they
 * return 0 and null.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class ContentInfoTLV extends TLV {
	public static final int CONTENT_TYPE_LENGTH = 4;

	private long contentType = 0;
	private CategoryThinInfoTLV categoryThinInfo = null;
	private ProductThinInfoTLV productThinInfo = null;

	public ContentInfoTLV(Tag type) {
		super(type);
	}

	public long getContentType() {
		return contentType;
	}

	public CategoryThinInfoTLV getCategoryThinInfo() {
		return categoryThinInfo;
	}

	public ProductThinInfoTLV getProductThinInfo() {
		return productThinInfo;
	}

	public ContentInfoTLV() {
		this(Tag.CONTENT_INFO_TLV);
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
		// super.pack reads the header, and its return value is what this method returns, so the
		// nested children do not change the reported length.
		int length = super.pack(bytes);
		// fields start at offset 4
		int index = TLV_HEADER_OFFSET;
		// The type is held in a long, which fits the whole unsigned 32-bit range that getUInt32
		// reads; CONTENT_TYPE_LENGTH is the 4-byte step to the children.
		contentType = BinaryUtil.getUInt32(bytes, index);
		index += CONTENT_TYPE_LENGTH;

		// The parser starts just past the fixed field and is given the same protocol version, so
		// the children decode under this record's version rules.
		TLVParser tlvParser = new TLVParser(bytes, index, protocolVersion);
		categoryThinInfo = (CategoryThinInfoTLV) tlvParser.getOptionalInstance(Tag.CATEGORY_THIN_INFO_TLV);
		productThinInfo = (ProductThinInfoTLV) tlvParser.getOptionalInstance(Tag.PRODUCT_THIN_INFO_TLV);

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

		sb.append(indent).append("contentType:         " + contentType + "\n");
		sb.append(indent);
		// Nested summaries print one indent level deeper than this record's own fields.
		indentCount++;
		if (categoryThinInfo != null) {
			sb.append("categoryThinInfo:    " + categoryThinInfo.toTlvString(indentCount) + "\n");

		}
		sb.append(indent);
		if (productThinInfo != null) {
			sb.append("productThinInfo:    " + productThinInfo.toTlvString(indentCount) + "\n");
		}
		return sb.toString();
	}
}
