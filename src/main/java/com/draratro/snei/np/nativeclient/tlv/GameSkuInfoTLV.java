/*
 * Adds a product id TLV and a content link URL TLV on top of the thin SKU decoding. Both are read
 * by a fresh parser after the inherited fields are decoded.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

public class GameSkuInfoTLV extends GameSkuThinInfoTLV {

	private StringTLV productIdTLV = null;
	private StringTLV contentLinkUrlTLV  = null;

	public GameSkuInfoTLV(Tag tag) {
		super(tag);
	}

	public StringTLV getContentLinkUrlTLV() {
		return contentLinkUrlTLV;
	}

	public StringTLV getProductIdTLV() {
		return productIdTLV;
	}
	
	
	/**
	 * Default constructor.
	 */
	public GameSkuInfoTLV() {
		this(Tag.GAME_SKU_INFO_TLV);
	}
	
	/**
	 * The inherited pack decodes the fixed block and nested thin-info TLVs; its returned length is
	 * passed through unchanged.
	 */
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		// Unpack the headers and fields
		int length = super.pack(bytes);
		// Parse all the remaining TLVs
		int offset = super.getCommonTLVSize();
		TLVParser parser = new TLVParser(bytes, offset, this.protocolVersion);
		productIdTLV = (StringTLV)parser.getInstance(Tag.PRODUCT_ID_TLV);
		contentLinkUrlTLV = (StringTLV)parser.getInstance(Tag.CONTENT_LINK_URL_TLV);
		return length;
	}
	
	
	/**
	 * toTlvString() override.
	 */
	@Override
	public String toTlvString(int indentDepth) {
		// The builder starts empty because super.toTlvString already writes the header.
		StringBuilder sb = new StringBuilder();
		String s = getIndentStr(indentDepth);
		sb.append(super.toTlvString(indentDepth));
		sb.append(s);
		sb.append("productIdTLV:        " + productIdTLV.toTlvString(indentDepth + 1) + "\n");
		sb.append(s);

		// The content link line is written only when that value was set.
		if (contentLinkUrlTLV != null) {
			sb.append("contentLinkUrlTLV:   " + contentLinkUrlTLV.toTlvString(indentDepth + 1) + "\n");
			sb.append(s);
		}
		return sb.toString();
	}	
	
}
