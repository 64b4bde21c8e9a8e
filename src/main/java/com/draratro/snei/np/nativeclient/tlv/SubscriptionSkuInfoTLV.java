/*
 * Decodes a subscription SKU record. After the TLV header it reads a fixed 57-byte SKU id string
 * and three unsigned 32-bit values, then parses one required nested SKU name string TLV from the
 * rest. The no-argument constructor binds the VOUCHER_SKU_INFO_TLV tag; other tags must be passed
 * explicitly.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SubscriptionSkuInfoTLV extends TLV {
	/**
	 * Width in bytes of the SKU id slot. createString trims the decoded text, so shorter ids
	 * padded with spaces or NUL bytes come back without the padding.
	 */
	public static final int SKU_ID_LENGTH = 57;

	String		skuId					= null;
	long		purchasabilityFlag		= 0;
	long		subscribableFlag		= 0;
	long		price					= 0;
	StringTLV	skuName					= null;

	
	
	public SubscriptionSkuInfoTLV(Tag tag) {
		super(tag);
	}
	public String getSkuId() {
		return skuId;
	}

	public long getPurchasabilityFlag() {
		return purchasabilityFlag;
	}

	public long getSubscribableFlag() {
		return subscribableFlag;
	}

	public long getPrice() {
		return price;
	}

	public StringTLV getSkuName() {
		return skuName;
	}
	public SubscriptionSkuInfoTLV() {
		this(Tag.VOUCHER_SKU_INFO_TLV);
	}

	@Override
	public int pack(byte[] bytes) throws NativeClientException {

		int offset = 0;
		int length = super.pack(bytes);

		offset += TLV.TLV_HEADER_OFFSET;

		// The fixed part needs 57 + 12 = 69 value bytes, so the nested name starts at array offset
		// 4 + 69 = 73.
		if (bytes.length - offset < SKU_ID_LENGTH + 4 * 3) {
			throw new NativeClientException("ERR_INVALID_LENGTH");
		}

		this.skuId				= createString(bytes, offset, SKU_ID_LENGTH);
		offset += SKU_ID_LENGTH;
		purchasabilityFlag		= BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		subscribableFlag	   	= BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		price					= BinaryUtil.getUInt32(bytes, offset);
		offset += 4;

		TLVParser parser = new TLVParser(bytes, offset, this.protocolVersion);
		// Exactly one SKU_NAME_TLV must follow; none or several makes the parser throw.
		skuName = (StringTLV)parser.getInstance(Tag.SKU_NAME_TLV);

		return length;
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		String indentStr = super.getIndentStr(indent);

		sb.append(indentStr);
		sb.append("skuId:               " + skuId + "\n");
		sb.append(indentStr);
		sb.append("purchasabilityFlag:  " + purchasabilityFlag+ "\n");
		sb.append(indentStr);
		sb.append("subscribableFlag:    " + subscribableFlag + "\n");
		sb.append(indentStr);
		sb.append("price:               " + price + "\n");
		sb.append(indentStr);
		// Field lines use the caller's indent, while the nested name goes one level deeper.
		sb.append("skuName:             " + skuName.toTlvString(indent + 1) + "\n");

		return sb.toString();
	}
}
