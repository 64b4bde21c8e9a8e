/*
 * Decodes an applicable-reward record from a byte array into typed fields and renders it as
 * indented text. pack reads a fixed run of strings and integers at known offsets after the TLV
 * header, then hands the rest to a TLVParser for one required discount child and two optional
 * children. toTlvString reads the fields that pack set, so it must run after pack; before that the
 * discount child is null and cannot be printed. The getters return whatever pack stored, or null
 * or zero if pack has not run.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class ApplicableRewardInfoTLV extends TLV {
	/*-----------------------------------------
		serialized data length
	-----------------------------------------*/
	private static final int ZERO_RESERVED_LENGTH = 57;
	private static final int REWARD_ID_LENGTH = 49;
	private static final int ENTITLEMENT_ID_LENGTH = 49;
	private static final int ROOT_CATEGORY_ID_LENGTH = 57;
	private static final int PLATFORM_IDS_LENGTH = 4;

	/*-----------------------------------------
		fields 
	-----------------------------------------*/
  	private StringTLV rewardDescription;
  	private ListTLV promoSkuList;
  	private String rewardId;
  	private long rewardStatus;
  	private String entitlementId;
  	private long rewardType;
  	private long countUntilExpiration;
  	private long timeUntilExpiration;
  	private String rootCategoryId;
  	private long availableCount;
  	private long expirationDate;
  	private long platformIds;
  	private RewardDiscountTLV rewardDiscount;
  	private long priceAfterDiscount;


  	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public ApplicableRewardInfoTLV() {
		super(Tag.APPLICABLE_REWARD_INFO_TLV);
	}

	public ApplicableRewardInfoTLV(Tag tag) {
		super(tag);	
	}

  	/*-----------------------------------------
		methods
	-----------------------------------------*/
    public int pack(byte[] data) throws NativeClientException {
		// Unlike the other records here, this pack does not call super.pack; it stores the array
		// in the inherited bytes field itself and returns the length that checkTagAndLength gives
		// back.
		bytes =data;
		// payload starts right after the tag and length header
		int index = TLV_HEADER_OFFSET;
		int length = super.checkTagAndLength(bytes);

		// The fixed part is 248 bytes: rewardId 49, rewardStatus 4, reserved 57, entitlementId 49,
		// three 4-byte values, rootCategoryId 57, availableCount 4, expirationDate 8, platformIds
		// 4 and priceAfterDiscount 4.
		rewardId = createString(bytes, index, REWARD_ID_LENGTH);
		index += REWARD_ID_LENGTH;

		rewardStatus = BinaryUtil.getUInt32(bytes, index);
		index += 4;

		// These 57 bytes are skipped without being read; dropping the skip would shift every later
		// field onto the wrong bytes.
		index += ZERO_RESERVED_LENGTH;

		entitlementId =createString(bytes, index, ENTITLEMENT_ID_LENGTH);
		index += ENTITLEMENT_ID_LENGTH;

		rewardType = BinaryUtil.getUInt32(bytes, index);
		index += 4;

		countUntilExpiration = BinaryUtil.getUInt32(bytes, index);
		index += 4;

		timeUntilExpiration = BinaryUtil.getUInt32(bytes, index);
		index += 4;

		rootCategoryId = createString(bytes, index, ROOT_CATEGORY_ID_LENGTH);
		index += ROOT_CATEGORY_ID_LENGTH;

		availableCount = BinaryUtil.getUInt32(bytes, index);
		index += 4;

		// expirationDate is read as eight bytes and is the only 64-bit field in this record.
		expirationDate = BinaryUtil.getLong64(bytes, index);
		index += 8;

		platformIds = BinaryUtil.getUInt32(bytes, index);
		index += PLATFORM_IDS_LENGTH;

		priceAfterDiscount = BinaryUtil.getUInt32(bytes, index);
		index += 4;

		// Child TLVs start at TLV_HEADER_OFFSET plus 248. The discount is requested with
		// getInstance, while the description and the promo SKU list are optional and stay null
		// when absent, which toTlvString checks for.
		TLVParser tlvParser = new TLVParser(bytes, index, protocolVersion);
		rewardDiscount = (RewardDiscountTLV) tlvParser.getInstance(Tag.REWARD_DISCOUNT_TLV);
		rewardDescription = (StringTLV) tlvParser.getOptionalInstance(Tag.REWARD_DESCRIPTION_TLV);
		promoSkuList = (ListTLV) tlvParser.getOptionalInstance(Tag.LIST, Tag.PROMO_SKU_TLV);

		return length;
	}
	 

 	public String toTlvString(int indentLevel){	
		StringBuilder result = super.toTlvHeaderString(indentLevel);
		String indentString = super.getIndentStr(indentLevel);

		result.append(indentString + "rewardId:                "+rewardId + "\n");
		result.append(indentString + "rewardStatus:            "+rewardStatus + "\n");
		result.append(indentString + "entitlementId:           "+entitlementId + "\n");
		result.append(indentString + "rewardType:              "+rewardType + "\n");
		result.append(indentString + "countUntilExpiration:    "+countUntilExpiration + "\n");
		result.append(indentString + "timeUntilExpiration:     "+timeUntilExpiration + "\n");
		result.append(indentString + "rootCategoryId:          "+rootCategoryId + "\n");
		result.append(indentString + "availableCount:          "+availableCount + "\n");
		result.append(indentString + "expirateDate:            "+expirationDate + "\n");
		result.append(indentString + "platformIds         "+ Long.toHexString(platformIds) + "\n");
		result.append(indentString + "priceAfterDiscount:            "+priceAfterDiscount + "\n");

		// Nested TLVs print one level deeper. A printed description raises the level again, so the
		// promo SKU list comes out one level deeper when a description was present.
		indentLevel += 1;
		result.append(indentString + "rewardDiscountTLV:   "+rewardDiscount.toTlvString(indentLevel) + "\n");
		// This trailing indent prefixes the next label, which is appended without its own indent.
		result.append(indentString);

		if(rewardDescription != null) {
			indentLevel += 1;
			result.append("rewardDescriptionTLV:   "+rewardDescription.toTlvString(indentLevel) + "\n");
			result.append(indentString);
		}

		if(promoSkuList != null) {
	    	result.append("promoSkuList: "+promoSkuList.toTlvString(indentLevel) + "\n");
		}

		return result.toString();
	}


 	/*-----------------------------------------
		getters/setters
	-----------------------------------------*/
	public StringTLV getRewardDescription() {
		return rewardDescription;
	}

	public ListTLV getPromoSkuList() {
		return promoSkuList;
	}

	public String getRewardId() {
		return rewardId;
	}

	public long getRewardStatus() {
		return rewardStatus;
	}

	public String getEntitlementId() {
		return entitlementId;
	}

	public long getRewardType() {
		return rewardType;
	}

	public long getCountUntilExpiration() {
		return countUntilExpiration;
	}

	public long getTimeUntilExpiration() {
		return timeUntilExpiration;
	}

	public String getRootCategoryId() {
		return rootCategoryId;
	}

	public long getAvailableCount() {
		return availableCount;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public long getPlatformIds() {
		return platformIds;
	}

	public RewardDiscountTLV getRewardDiscount() {
		return rewardDiscount;
	}

	public long getPriceAfterDiscount() {
		return priceAfterDiscount;
	}
}
