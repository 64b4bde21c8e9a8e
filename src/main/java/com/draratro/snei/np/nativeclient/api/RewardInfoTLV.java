/*
 * Decodes one reward record from a binary TLV body into typed fields and renders it as indented
 * text. pack reads a fixed-width block of strings and unsigned 32-bit or 64-bit numbers in a set
 * order. It adds a price field only when the version check for 8 passes, then gives the bytes that
 * follow to a TLVParser for the nested discount, SKU name and promo description TLVs. The getters
 * return what the last pack call stored; until pack runs, the numbers are 0 and the string and TLV
 * fields are null. toTlvString needs pack to have run first, since it dereferences skuName without
 * a check.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.RewardDiscountTLV;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class RewardInfoTLV extends TLV {

    public String getRewardId() {
        return rewardId;
    }

    public long getRewardStatus() {
        return rewardStatus;
    }

    public String getPromoSkuId() {
        return promoSkuId;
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
    public StringTLV getSkuName() {
        return skuName;
    }
    public StringTLV getPromoDescription() {
        return promoDescription;
    }
    public long getPriceAfterDiscount()
    {
        return priceAfterDiscount; 
    }

    /**
     * Byte width of the platformIds field; pack also uses it to step past the 4-byte
     * priceAfterDiscount field.
     */
    public static final int PLATFORM_IDS_LENGTH = 4;
    
    private String rewardId;
    private long rewardStatus;
    private String promoSkuId;
    private String entitlementId;
    private long rewardType;
    private long countUntilExpiration;
    private long timeUntilExpiration;
    private String rootCategoryId;
    private long availableCount;
    private long expirationDate;
    private long platformIds;
    private long priceAfterDiscount;
    private StringTLV promoDescription;
    private RewardDiscountTLV rewardDiscount;
    private StringTLV skuName;

    /**
     * Fixed byte widths of the string fields in the packed record; after each createString call
     * the offset moves on by exactly this many bytes, whatever the length of the text inside.
     */
    private static final int REWARD_ID_LENGTH = 49;
    private static final int PROMO_SKU_ID_LENGTH = 57;
    private static final int ENTITLEMENT_ID_LENGTH = 49;
    private static final int ROOT_CATEGORY_ID_LENGTH = 57;


    public RewardInfoTLV(Tag tag)
    {
        super(tag);
    }

    /**
     * Fields are read at fixed positions counted from TLV_HEADER_OFFSET, not from the index
     * super.pack returns, and that index is what this method returns unchanged. Each step must
     * advance offset by exactly the width it read, or every later field, including the nested
     * TLVs, shifts.
     */
    @Override
    public int pack(byte[] data) throws NativeClientException {

        int index = super.pack(data);

        // skip the 4-byte TLV header
        int offset = TLV_HEADER_OFFSET;

        // parse and set it
rewardId = createString(data, offset, REWARD_ID_LENGTH);
        offset += REWARD_ID_LENGTH;

        // Unsigned 32-bit values are kept in long fields so the full unsigned range fits; each one
        // uses Integer.SIZE / Byte.SIZE = 32 / 8 = 4 bytes.
        rewardStatus = BinaryUtil.getUInt32(data, offset);
        offset += Integer.SIZE / Byte.SIZE;

        promoSkuId = createString(data, offset, PROMO_SKU_ID_LENGTH);
        offset += PROMO_SKU_ID_LENGTH;

        entitlementId = createString(data, offset, ENTITLEMENT_ID_LENGTH);
        offset += ENTITLEMENT_ID_LENGTH;

        rewardType = BinaryUtil.getUInt32(data, offset);
        offset += Integer.SIZE / Byte.SIZE;

        countUntilExpiration = BinaryUtil.getUInt32(data, offset);
        offset += Integer.SIZE / Byte.SIZE;

        timeUntilExpiration = BinaryUtil.getUInt32(data, offset);
        offset += Integer.SIZE / Byte.SIZE;

        // With the 4-byte header, rootCategoryId starts at 4 + 49 + 4 + 57 + 49 + 4 + 4 + 4 = 175
        // and ends at 232.
        rootCategoryId = createString(data, offset, ROOT_CATEGORY_ID_LENGTH);
        offset += ROOT_CATEGORY_ID_LENGTH;

        availableCount = BinaryUtil.getUInt32(data, offset);
        offset += Integer.SIZE / Byte.SIZE;

        expirationDate = BinaryUtil.getLong64(data, offset);
        // Long.SIZE / Byte.SIZE is 64 / 8 = 8 bytes, so expirationDate ends at 244 and platformIds
        // at 248.
        offset += Long.SIZE / Byte.SIZE;

        platformIds = BinaryUtil.getUInt32(data, offset);
        offset += PLATFORM_IDS_LENGTH;

        // When isSupportedVersion(8) holds, a 4-byte priceAfterDiscount follows platformIds, so
        // the nested TLVs start at 252 instead of 248 with a 4-byte header; otherwise the field
        // stays 0.
        if( isSupportedVersion(8))
        {
            this.priceAfterDiscount = BinaryUtil.getUInt32(data, offset);
            offset += PLATFORM_IDS_LENGTH;
        }
        
        // The nested TLVs are parsed with the same protocolVersion. rewardDiscount and
        // promoDescription are fetched as optional and may be null.
        TLVParser parser = new TLVParser(data, offset, protocolVersion);
        rewardDiscount = (RewardDiscountTLV)parser.getOptionalInstance(Tag.REWARD_DISCOUNT_TLV);
        // skuName is fetched with getInstance rather than getOptionalInstance, so unlike the TLVs
        // around it, it is expected to be present.
        skuName = (StringTLV)  parser.getInstance(Tag.SKU_NAME_TLV);
        promoDescription = (StringTLV) parser.getOptionalInstance(Tag.PROMO_DESCRIPTION_TLV);
        return index;
    }

    /**
     * The indent string is computed once from the caller's level, so the field labels and the
     * nested-TLV labels all sit at the outer indent.
     */
    @Override
    public String toTlvString(int numOfIndent) {

        StringBuilder sb = super.toTlvHeaderString(numOfIndent);

        String indent = super.getIndentStr(numOfIndent);

        sb.append(indent);
        sb.append("rewardId:                " + this.rewardId + "\n");
        sb.append(indent);
        sb.append("rewardStatus:            " + this.rewardStatus + "\n");
        sb.append(indent);
        sb.append("entitlementId:           " + this.entitlementId + "\n");
        sb.append(indent);
        sb.append("rewardType:              " + this.rewardType + "\n");
        sb.append(indent);
        sb.append("countUntilExpiration:    " + this.countUntilExpiration + "\n");
        sb.append(indent);
        sb.append("timeUntilExpiration:     " + this.timeUntilExpiration + "\n");
        sb.append(indent);
        sb.append("rootCategoryId:          " + this.rootCategoryId + "\n");
        sb.append(indent);
        sb.append("availableCount:          " + this.availableCount + "\n");
        sb.append(indent);
        sb.append("expirateDate:            " + this.expirationDate + "\n");
        sb.append(indent);
        // Long.toHexString drops leading zeros and uses lower case, so 255 prints as ff and 4096
        // as 1000.
        sb.append("platformIds         "  + Long.toHexString(this.platformIds)+"\n");
        sb.append(indent);

        if( isSupportedVersion(8))
        {
            sb.append("priceAfterDiscount:            " + this.priceAfterDiscount + "\n");
            sb.append(indent);
        }
        // numOfIndent only grows and is never reset, so each nested TLV prints one level deeper
        // than the one before. Starting at 0 with all three present, rewardDiscount prints at 1,
        // skuName at 2 and promoDescription at 3; without rewardDiscount, skuName prints at 1.
        if( rewardDiscount != null )
        {
            numOfIndent += 1;
            sb.append("rewardDiscountTLV:   " + this.rewardDiscount.toTlvString(numOfIndent) + "\n");
            sb.append(indent);
        }
        // skuName has no null check because pack fetches it as required; called before pack, this
        // line throws a NullPointerException.
        numOfIndent += 1;
        sb.append("SkuNameTlv: " + this.skuName.toTlvString(numOfIndent) + "\n");
        sb.append(indent);

        if( promoDescription != null )
        {
            numOfIndent += 1;
            sb.append("promoDescriptionTLV:   " + this.promoDescription.toTlvString(numOfIndent) + "\n");
            sb.append(indent);
        }
        return sb.toString();
    }
}
