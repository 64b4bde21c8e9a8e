/*
 * Decodes a SKU record in two stages from a byte array. First it walks a fixed block: a 57-byte id
 * string followed by unsigned 32-bit values. When protocol version 8 is supported, a subscribable
 * flag, sales type, first-play expiration and skipped padding words are added. Then a TLVParser
 * starting after that block reads a required SKU name and two optional lists of reward
 * information. getCommonTLVSize must equal the offset where the nested TLVs start, because the
 * subclasses use it to start their own parsers. isDetailedSkuInfo lets a subclass change which
 * fields toTlvString prints.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GameSkuThinInfoTLV extends TLV {
	
	// Byte size of fields
	public static final int SKU_ID_LENGTH = 57;
	public static final int SKU_TYPE_LENGTH = 4;
	public static final int COUNT_UNTIL_EXPIRATION_LENGTH = 4;
	public static final int TIME_UNTIL_EXPIRATION_LENGTH = 4;
	public static final int PURCHASABILITY_FLAG_LENGTH = 4;
	public static final int ANNOTATIONS_LENGTH = 4;
	public static final int DOWNLOADABLE_LENGTH = 4;
	public static final int PRICE_LENGTH = 4;
	public static final int SUBSCRIBABLE_LENGTH = 4;
	
	/**
	 * These two widths apply only under version 8.
	 */
	public static final int SALES_TYPE_LENGTH = 4;
	public static final int FIRST_PLAY_EXPIRATION_LENGTH = 4;
	
	private String skuId = null;
	private long skuType = 0;
	private long countUntilExpiration = 0;
	private long timeUntilExpiration = 0;
	private long purchasabilityFlag = 0;
	private long annotations = 0;
	private long downloadable = 0;
	private long subscribable = 0;
	private long price = 0;
	/**
	 * salesType and firstPlayExpiration stay 0 unless version 8 is supported.
	 */
	private long salesType;
	private long firstPlayExpiration;
	private StringTLV skuNameTLV = null;
	/**
	 * Both lists are null when the record carries no such list.
	 */
	protected ListTLV rewardInfoList  = null; // reward info list
	protected ListTLV applicableRewardList = null;
	
	public GameSkuThinInfoTLV(Tag tag) {
		super(tag);
	}
	
	public String getSkuId() {
		return skuId;
	}
	
	public long getSkuType() {
		return skuType;
	}
	
	public long getCountUntilExpiration() {
		return countUntilExpiration;
	}
	
	public long getTimeUntilExpiration() {
		return timeUntilExpiration;
	}

	public long getSubscribable() {
		return subscribable;
	}
	
	public long getPurchasabilityFlag() {
		return purchasabilityFlag;
	}
	
	public long getAnnotations() { 
		return annotations;
	}
	
	public long getDownloadable() { 
		return downloadable;
	}

	public long getPrice() {
		return price;
	}

	
	public StringTLV getSkuNameTLV() {
		return skuNameTLV;
	}

	
	public ListTLV getRewardInfoList() { 
		return rewardInfoList;
	}
	
	
	/**
	 * Worked example: without version 8 the size is header + 57 + 7 × 4 = header + 85; version 8
	 * adds 4 + 8 + 4 + 4 + 36 = 56 bytes, giving header + 141.
	 */
	public int getCommonTLVSize() {
		int dataSize = 0;
		dataSize += TLV_HEADER_OFFSET;								// Header size 
		dataSize += SKU_ID_LENGTH;
		dataSize += SKU_TYPE_LENGTH;
		dataSize += COUNT_UNTIL_EXPIRATION_LENGTH;
		dataSize += TIME_UNTIL_EXPIRATION_LENGTH;
		dataSize += PURCHASABILITY_FLAG_LENGTH;
		dataSize += ANNOTATIONS_LENGTH;
		dataSize += DOWNLOADABLE_LENGTH;
		// The subscribable flag sits between downloadable and price, so version 8 needs two
		// separate checks around the price field.
		if (isSupportedVersion(8)) {
			dataSize += SUBSCRIBABLE_LENGTH;
		}
		dataSize += PRICE_LENGTH;
		if (isSupportedVersion(8)) {
			dataSize += 2 * 4; // 2 unsigned integers in padding
			dataSize += SALES_TYPE_LENGTH;
			dataSize += FIRST_PLAY_EXPIRATION_LENGTH;
			dataSize += 9 * 4; // 9 unsigned integers in padding
		}
		return dataSize;
	}
	
	/**
	 * Default constructor.
	 */
	public GameSkuThinInfoTLV() {
		this(Tag.GAME_SKU_THIN_INFO_TLV);
	}
	
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		// Unpack the headers
		int length = super.pack(bytes);
		// Parse the TLV type specific data
		int offset = TLV_HEADER_OFFSET;
		// The SKU id fills a fixed 57-byte slot directly after the header.
		skuId = createString(bytes, offset, SKU_ID_LENGTH);
		offset += SKU_ID_LENGTH;
		skuType = BinaryUtil.getUInt32(bytes, offset);
		offset += SKU_TYPE_LENGTH;
		countUntilExpiration = BinaryUtil.getUInt32(bytes, offset);
		offset += COUNT_UNTIL_EXPIRATION_LENGTH;
		timeUntilExpiration = BinaryUtil.getUInt32(bytes, offset);
		offset += TIME_UNTIL_EXPIRATION_LENGTH;
		purchasabilityFlag = BinaryUtil.getUInt32(bytes, offset);
		offset += PURCHASABILITY_FLAG_LENGTH;
		annotations = BinaryUtil.getUInt32(bytes, offset);
		offset += ANNOTATIONS_LENGTH;
		downloadable = BinaryUtil.getUInt32(bytes, offset);
		offset += DOWNLOADABLE_LENGTH;
		// Each version check must match getCommonTLVSize; any mismatch shifts every later field
		// and the nested TLVs.
		if (isSupportedVersion(8)) {
			subscribable = BinaryUtil.getUInt32(bytes, offset);
			offset += SUBSCRIBABLE_LENGTH;
		}
		price = BinaryUtil.getUInt32(bytes, offset);
		offset += PRICE_LENGTH;
		// Under version 8, 8 bytes are skipped before the sales type and 36 bytes after the
		// first-play expiration.
		if (isSupportedVersion(8)) {
			offset += 2 * 4; // 2 unsigned integers in padding
			salesType = BinaryUtil.getUInt32(bytes, offset);
			offset += SALES_TYPE_LENGTH;
			firstPlayExpiration = BinaryUtil.getUInt32(bytes, offset);
			offset += FIRST_PLAY_EXPIRATION_LENGTH;
			offset += 9 * 4; // 9 unsigned integers in padding
		}
		// Parse all the remaining TLVs
		TLVParser parser = new TLVParser(bytes, offset, this.protocolVersion);
		// The SKU name is required; the two reward lists that follow may be missing.
		skuNameTLV = (StringTLV)parser.getInstance(Tag.SKU_NAME_TLV);
		
		// pack reward info list (optional)
		rewardInfoList  = (ListTLV)parser.getOptionalInstance(Tag.LIST, Tag.REWARD_INFO_TLV); // optional
		applicableRewardList  = (ListTLV)parser.getOptionalInstance(Tag.LIST, Tag.APPLICABLE_REWARD_INFO_TLV); // optional
		return length;
	}
	
	
	/**
	 * toTlvString() override.
	 */
	@Override
	public String toTlvString(int indentDepth) {
		// Fields are printed in wire order. Version-8-only values are printed only when supported,
		// and the price line is left out for detailed SKU info.
		StringBuilder sb = super.toTlvHeaderString(indentDepth);
		String s = getIndentStr(indentDepth);
		sb.append(s);
		sb.append("skuId:               " + skuId  + "\n");
		sb.append(s);
		sb.append("skuType:             " + skuType + "\n");
		sb.append(s);
		sb.append("countUntilExpiration:" + countUntilExpiration + "\n");
		sb.append(s);
		sb.append("timeUntilExpiration: " + timeUntilExpiration + "\n");
		sb.append(s);
		sb.append("purchasabilityFlag:  " + purchasabilityFlag + "\n");
		sb.append(s);
		// Annotations are printed in hexadecimal, without a 0x prefix.
		sb.append("annotations:         " + Long.toHexString(annotations) + "\n");
		sb.append(s);
		sb.append("downloadable:        " + downloadable + "\n");
		sb.append(s);
		if (isSupportedVersion(8)) {
			sb.append("subscribable:        " + subscribable + "\n");
			sb.append(s);
		}
		
		if (!isDetailedSkuInfo()) {
			sb.append("price:               " + price + "\n");
			sb.append(s);
		}
		
		if (isSupportedVersion(8)) {
			sb.append("salesType:           " + salesType + "\n");
			sb.append(s);
			sb.append("firstPlayExpiration: " + firstPlayExpiration + "\n");
			sb.append(s);
		}
		
		sb.append("skuNameTLV:          " + skuNameTLV.toTlvString(indentDepth + 1) + "\n");
		// After this increment, the reward lists are rendered two levels deeper than this TLV, and
		// their lines get no indent prefix.
		indentDepth++;
		
		if (rewardInfoList != null) { 
			sb.append("rewardInfoList: " + rewardInfoList.toTlvString(indentDepth + 1) + "\n");	
		}
		
		if (applicableRewardList != null) {
			sb.append("applicableRewardList: " + applicableRewardList.toTlvString(indentDepth + 1) + "\n");	
		}
		
		return sb.toString();
	}
	
	public ListTLV getApplicableRewardList() {
		return applicableRewardList;
	}
	
	public long getSalesType() {
		return salesType;
	}

	public long getFirstPlayExpiration() {
		return firstPlayExpiration;
	}

	
	/**
	 * Return true when this object is a GameSkuDetailedInfoTLV.
	 */
	public boolean isDetailedSkuInfo() {
		// The base thin and plain SKU info types return false; only the detailed subclass
		// overrides this to return true.
		return false;
	}
	
}
