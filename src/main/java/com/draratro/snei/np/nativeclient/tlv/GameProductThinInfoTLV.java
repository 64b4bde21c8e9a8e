/*
 * Decodes a game product record from a byte array by first letting the base TLV read its header,
 * then walking a fixed block of product fields, then handing the rest of the buffer to a TLVParser
 * for nested TLVs. The fixed block holds a product id string, a SKU count and a release date; when
 * protocol version 8 is supported, it also holds 12 skipped bytes and a reward flag.
 * getCommonTLVSize reports the byte length of that fixed block, and pack advances its offset by
 * the same amounts. toTlvString renders the decoded values, so it expects pack to have run first.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GameProductThinInfoTLV extends TLV {
	
	/**
	 * Byte widths of the fixed fields in wire order; pack and getCommonTLVSize both step through
	 * the buffer by these amounts.
	 */
	public static final int PRODUCT_ID_LENGTH = 49;
	public static final int COUNT_OF_SKU_LENGTH = 4;
	public static final int RELEASE_DATE_LENGTH = 8;
	public static final int APPLICABLE_REWARD_FLAG_LENGTH = 4;
	
	private String productId = null;
	private long countOfSku = 0;
	private long releaseDate = 0;
	/**
	 * Read only when version 8 is supported; otherwise it keeps the default 0.
	 */
	private long applicableRewardFlag;
	private StringTLV productName = null;
	private StringTLV productShortDescription = null;
	private StringTLV imageUrlTLV = null;
	private StringTLV spNameTLV = null;
	private ContentRatingInfoTLV contentRatingInfo = null;
	private GameSkuThinInfoTLV gameSkuThinInfo = null;
	
	public GameProductThinInfoTLV(Tag tag) {
		super(tag);
	}
	
	public long getApplicableRewardFlag() {
		return applicableRewardFlag;
	}
	
	public String getProductId() {
		return productId;
	}
	
	public long getCountOfSku() {
		return countOfSku;
	}
	
	public long getReleaseDate() {
		return releaseDate;
	}
	
	public StringTLV getProductName() {
		return productName;
	}
	
	public StringTLV getProductShortDescription() {
		return productShortDescription;
	}
	
	public StringTLV getImageUrlTLV() {
		return imageUrlTLV;
	}
	
	public StringTLV getSpNameTLV() {
		return spNameTLV;
	}
	
	public ContentRatingInfoTLV getContentRatingInfo() {
		return contentRatingInfo;
	}
	
	public GameSkuThinInfoTLV getGameSkuThinInfo() {
		return gameSkuThinInfo;
	}
	
	/**
	 * Worked example: without version 8 the size is TLV_HEADER_OFFSET + 49 + 4 + 8 = header + 61;
	 * with version 8 it grows by 12 + 4 to header + 77. This must stay in step with the offsets
	 * pack walks.
	 */
	public int getCommonTLVSize() {
		int dataSize = 0;
		dataSize += TLV_HEADER_OFFSET;								// Header size 
		dataSize += PRODUCT_ID_LENGTH;
		dataSize += COUNT_OF_SKU_LENGTH;
		dataSize += RELEASE_DATE_LENGTH;
		if (isSupportedVersion(8)) {
			dataSize += 3 * 4; // 3 unsigned integers in padding
			dataSize += APPLICABLE_REWARD_FLAG_LENGTH;
		}
		return dataSize;
	}
	
	/**
	 * Default constructor
	 */
	public GameProductThinInfoTLV() {
		this(Tag.GAME_PRODUCT_THIN_INFO_TLV);
	}
	
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		// Unpack the headers
		int length = super.pack(bytes);
		// Parse the TLV specific data
		int offset = TLV_HEADER_OFFSET;
		// The product id fills a fixed 49-byte slot directly after the header.
		productId = createString(bytes, offset, PRODUCT_ID_LENGTH);
		offset += PRODUCT_ID_LENGTH;
		countOfSku = BinaryUtil.getUInt32(bytes, offset);
		offset += COUNT_OF_SKU_LENGTH;
		// The release date takes 8 bytes, unlike the 4-byte unsigned counts.
		releaseDate = BinaryUtil.getTimestamp(bytes, offset);
		offset += RELEASE_DATE_LENGTH;
		// This condition must match the one in getCommonTLVSize; if they differ, nested parsing
		// starts at the wrong byte.
		if (isSupportedVersion(8)) {
			offset += 3 * 4; // 3 unsigned integers in padding
			applicableRewardFlag = BinaryUtil.getUInt32(bytes, offset);
			offset += APPLICABLE_REWARD_FLAG_LENGTH;
		}
		// Unpack TLV type specific data
		TLVParser parser = new TLVParser(bytes, offset, this.protocolVersion);
		// The casts throw ClassCastException if the parser yields a different TLV type for a tag.
		productName = (StringTLV)parser.getInstance(Tag.PRODUCT_NAME_TLV);
		productShortDescription = (StringTLV)parser.getInstance(Tag.PRODUCT_SHORT_DESCRIPTION_TLV);
		imageUrlTLV = (StringTLV)parser.getInstance(Tag.IMAGE_URL_TLV);
		spNameTLV = (StringTLV)parser.getInstance(Tag.SP_NAME_TLV);
		contentRatingInfo = (ContentRatingInfoTLV)parser.getInstance(Tag.CONTENT_RATING_INFO_TLV); 
		// GameSkuThinInfoTLV is optional
		gameSkuThinInfo = (GameSkuThinInfoTLV)parser.getOptionalInstance(Tag.GAME_SKU_THIN_INFO_TLV);
		return length;
	}
	
	/**
	 * toTlvString() override.
	 */
	@Override
	public String toTlvString(int indentDepth) {
		// Each line starts with the indent for this depth, and nested TLVs are rendered one level
		// deeper; the five required nested values are dereferenced directly, so pack must have
		// filled them.
		StringBuilder sb = super.toTlvHeaderString(indentDepth);
		String s = getIndentStr(indentDepth);
		sb.append(s);
		sb.append("productId:           " + productId  + "\n");
		sb.append(s);
		sb.append("countOfSku:          " + countOfSku + "\n");
		sb.append(s);
		sb.append("releaseDate:         " + releaseDate + "\n");
		sb.append(s);
		// Mirrors the version check in pack, so the reward flag line appears only when it was
		// decoded.
		if (isSupportedVersion(8)) {
			sb.append("applicableRewardFlag:0x" + Long.toHexString(applicableRewardFlag) + "\n");
			sb.append(s);
		}
		sb.append("productName:         " + productName.toTlvString(indentDepth + 1) + "\n");
		sb.append(s);
		sb.append("productShortDescription:" + productShortDescription.toTlvString(indentDepth + 1) + "\n");
		sb.append(s);
		sb.append("imageUrlTLV:         " + imageUrlTLV.toTlvString(indentDepth + 1) + "\n");
		sb.append(s);
		sb.append("spNameTLV:           " + spNameTLV.toTlvString(indentDepth + 1) + "\n");
		sb.append(s);
		sb.append("contentRatingInfo:   " + contentRatingInfo.toTlvString(indentDepth + 1) + "\n");
		if (gameSkuThinInfo != null) {
			sb.append(s);
			sb.append("gameSkuThinInfo:     " + gameSkuThinInfo.toTlvString(indentDepth + 1) + "\n");
		}
		return sb.toString();
	}
	
}
