/*
 * Extends the SKU info decoding with three more nested string TLVs: product name, image URL and
 * provider name. isDetailedSkuInfo returns true, which makes the inherited thin-info rendering
 * leave out the price line.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

public class GameSkuDetailedInfoTLV extends GameSkuInfoTLV {

	private StringTLV productNameTLV = null;
	private StringTLV imageUrlTLV = null;
	private StringTLV spNameTLV = null;

	
	
	public GameSkuDetailedInfoTLV(Tag tag) {
		super(tag);
	}

	public StringTLV getProductNameTLV() {
		return productNameTLV;
	}

	public StringTLV getImageUrlTLV() {
		return imageUrlTLV;
	}

	public StringTLV getSpNameTLV() {
		return spNameTLV;
	}

	/**
	 * Default constructor.
	 */
	public GameSkuDetailedInfoTLV() {
		this(Tag.GAME_SKU_DETAILED_INFO_TLV);
	}
	
	/**
	 * super.pack runs the whole inherited decoding chain before these extra TLVs are looked up.
	 */
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		// Unpack the headers and fields
		int length = super.pack(bytes);

		// Parse all the remaining TLVs
		int offset = super.getCommonTLVSize();
		TLVParser parser = new TLVParser(bytes, offset, this.protocolVersion);
		productNameTLV = (StringTLV)parser.getInstance(Tag.PRODUCT_NAME_TLV);
		imageUrlTLV = (StringTLV)parser.getInstance(Tag.IMAGE_URL_TLV);
		spNameTLV = (StringTLV)parser.getInstance(Tag.SP_NAME_TLV);
		return length;
	}
	
	
	/**
	 * toTlvString() override.
	 */
	@Override
	public String toTlvString(int indentDepth) {
		// The three extra string values are rendered one level deeper, after the inherited output.
		StringBuilder sb = super.toTlvHeaderString(indentDepth);
		String s = getIndentStr(indentDepth);
		sb.append(super.toTlvString(indentDepth));
		sb.append(s);
		sb.append("productNameTLV:      " + productNameTLV.toTlvString(indentDepth + 1) + "\n");
		sb.append(s);
		sb.append("imageUrlTLV:         " + imageUrlTLV.toTlvString(indentDepth + 1) + "\n");
		sb.append(s);
		sb.append("spNameTLV:           " + spNameTLV.toTlvString(indentDepth + 1) + "\n");
		return sb.toString();
	}

	/**
	 * Returning true makes GameSkuThinInfoTLV.toTlvString skip the price line.
	 */
	@Override
	public boolean isDetailedSkuInfo() {
		return true;
	}
		
	
}
