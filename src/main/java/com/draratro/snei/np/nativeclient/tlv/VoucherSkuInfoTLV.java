package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

/**
 * Voucher SKU Info TLV
 * 
 */
public class VoucherSkuInfoTLV extends TLV {
    /**
     * Fixed fields in wire order: skuId and releaseDate, then productType and annotation from
     * version 4, then skuType from version 5.
     */
    String skuId = null;
    Date releaseDate = null;
    private long productType = 0;
    private long annotation = 0;
    private long skuType = 0;
    StringTLV serviceProviderName = null;
    StringTLV productName = null;
    StringTLV skuName = null;
    StringTLV productImage = null;
    StringTLV productShortDesc = null;
    StringTLV productLongDesc = null;
    ContentRatingInfoTLV contentRating = null;
    StringTLV legalDescription = null;
    private VoucherSkuVideoSubInfoTLV videoSubInfo = null;
    private VoucherSkuComicSubInfoTLV comicSubInfo;
    private ListTLV rewardInfoTLV;
    private BonusDigitalCopyInfoTLV bonusDigitalCopyTLV = null;

    public static final int SKU_ID_LENGTH = 57;

    /**
     * Constructor
     * 
     */
    public VoucherSkuInfoTLV(Tag tag) {
        super(tag);
    }

    public VoucherSkuInfoTLV() {
        this(Tag.VOUCHER_SKU_INFO_TLV);
    }


    /**
     * Analyzes the raw byte array and creates this TLV instance
     * @param rawData       The raw TLV byte array
     * @return                 Size of this TLV
     */
    public int pack(byte[] rawData) throws NativeClientException {
        // Layout: 4-byte header, 57-byte SKU ID and 8-byte release date, 69 bytes in all. Version
        // 4 adds 8 bytes (77) and version 5 adds 4 more (81). The nested TLVs follow.
        int rawDataSize = super.pack(rawData);
        
        // skip the 4-byte tag/length header
        int rawDataOffset = TLV_HEADER_OFFSET;
        skuId = createString(rawData, rawDataOffset, SKU_ID_LENGTH);
        rawDataOffset += SKU_ID_LENGTH;
        // Wrapped in a Date here, unlike the raw long timestamps in the thin-info record.
        releaseDate = new Date(BinaryUtil.getTimestamp(rawData, rawDataOffset));
        rawDataOffset += 8;

        //ver4 より追加
        if(super.isSupportedVersion(4)){
            productType = BinaryUtil.getUInt32(rawData, rawDataOffset);
            rawDataOffset += 4;
            this.setAnnotation(BinaryUtil.getUInt32(rawData, rawDataOffset));
            rawDataOffset += 4;
        }

        if(super.isSupportedVersion(5)){
            // skuType must be stored before the bonus check below, which reads it back through
            // getSkuType.
            this.setSkuType(BinaryUtil.getUInt32(rawData, rawDataOffset));
            rawDataOffset += 4;
        }

        // The nested TLVs are requested in this fixed order, and toTlvString prints them in the
        // same order.
        final TLVParser parser = new TLVParser(rawData, rawDataOffset, this.protocolVersion);
        serviceProviderName = (StringTLV) parser.getInstance(Tag.SP_NAME_TLV);
        productName = (StringTLV) parser.getInstance(Tag.PRODUCT_NAME_TLV);
        skuName = (StringTLV) parser.getInstance(Tag.SKU_NAME_TLV);
        productImage = (StringTLV) parser.getInstance(Tag.IMAGE_URL_TLV);
        productShortDesc = (StringTLV) parser.getInstance(Tag.PRODUCT_SHORT_DESCRIPTION_TLV);
        productLongDesc = (StringTLV) parser.getInstance(Tag.PRODUCT_LONG_DESCRIPTION_TLV);
        contentRating = (ContentRatingInfoTLV) parser.getInstance(Tag.CONTENT_RATING_INFO_TLV);
        legalDescription = (StringTLV) parser.getInstance(Tag.LEGAL_DESCRIPTION_TLV);

        // Video and comic sub-info are optional and may be null. toTlvString checks both before
        // printing.
        videoSubInfo = (VoucherSkuVideoSubInfoTLV) parser.getOptionalInstance(Tag.VOUCHER_SKU_VIDEO_SUB_INFO_TLV);
        comicSubInfo = (VoucherSkuComicSubInfoTLV) parser.getOptionalInstance(Tag.VOUCHER_SKU_COMIC_SUB_INFO_TLV);

        // The reward list here is requested with getInstance, not as optional as in the thin-info
        // record.
        rewardInfoTLV = (ListTLV) parser.getInstance(Tag.LIST, Tag.REWARD_INFO_TLV);


        // Bonus copy data is requested only from version 5 and only for SKU type 6. Otherwise the
        // field stays null.
        if(super.isSupportedVersion(5) && (this.getSkuType() == 6)){
            bonusDigitalCopyTLV = (BonusDigitalCopyInfoTLV) parser.getInstance(Tag.BONUS_DIGITALCOY_TLV);
        }

        return rawDataSize;
    }

    /**
     * Convert to TLV string representation
     * 
     * @return TLV string representation
     */
    public String toTlvString(int indent) {
        final StringBuilder builder = super.toTlvHeaderString(indent);
        final String indentStr = super.getIndentStr(indent);

        builder.append(indentStr).append("skuId:               " + skuId + "\n");
        builder.append(indentStr).append("releaseDate:         " + releaseDate + "\n");
        // These version tests match those in pack, so only fields that were actually read are
        // printed.
        if(super.isSupportedVersion(4)){
            builder.append(indentStr).append("productType:         " + productType + "\n");
            builder.append(indentStr).append("annotations:         " + Integer.toBinaryString((int) annotation) + "\n");
        }

        if(super.isSupportedVersion(5)){
            builder.append(indentStr).append("skuType:         " + skuType + "\n");
        }

        builder.append(indentStr).append("serviceProviderName: "
                + serviceProviderName.toTlvString(indent + 1) + "\n");
        builder.append(indentStr).append("productName:         "
                + productName.toTlvString(indent + 1) + "\n");
        builder.append(indentStr).append("skuName:             " + skuName.toTlvString(indent + 1)
                + "\n");
        builder.append(indentStr).append("imageUrl:            " + productImage.toTlvString(indent + 1)
                + "\n");
        builder.append(indentStr).append("shortDescription:    "
                + productShortDesc.toTlvString(indent + 1) + "\n");
        builder.append(indentStr).append("LongDescription:     "
                + productLongDesc.toTlvString(indent + 1) + "\n");
        builder.append(indentStr).append("contentRatingInfo:   "
                + contentRating.toTlvString(indent + 1) + "\n");
        builder.append(indentStr).append("legalDescription:    "
                + legalDescription.toTlvString(indent + 1) + "\n");
        if (videoSubInfo != null) {
            builder.append(indentStr).append("voucherSkuVideoSubInfo:"
                    + videoSubInfo.toTlvString(indent + 1) + "\n");
        }
        if (comicSubInfo != null) {
            builder.append(indentStr).append("voucherSkuComicSubInfo:"
                    + comicSubInfo.toTlvString(indent + 1) + "\n");
        }
        builder.append("rewardInfoList: "+ rewardInfoTLV.toTlvString(indent+2)+"\n");

        if(bonusDigitalCopyTLV != null){
            builder.append(indentStr).append("bonusDigitalCopyTLV:"+ bonusDigitalCopyTLV.toTlvString(indent+2)+"\n");
        }

        return builder.toString();
    }

    /**
     * Gets SKU ID
     * 
     * @return SKU ID
     */
    public String getSkuId() {
        return skuId;
    }

    /**
     * Get release date
     * 
     * @return release date
     */
    public Date getReleaseDate() {
        return releaseDate;
    }
    /**
     * Gets type of SKU.
     *
     * @return SKU type
     */
    public long getSkuType() {
        return skuType;
    }

    /**
     * Gets Voucher type
     * 
     * @return voucher type
     */
    public long getProductType() {
        return productType;
    }
    /**
     * Gets voucher type
     * @return voucher type
     */
    public long getVoucherType() {
        // Alias of getProductType; both return productType.
        return productType;
    }
    /**
     * Gets additional information of voucher
     * @return additional information of voucher
     */
    public long getAnnotation() {
        return annotation;
    }

    /**
     * Gets service provider name
     * 
     * @return service provider name
     */
    public StringTLV getServiceProviderName() {
        return serviceProviderName;
    }

    /**
     * Gets product name
     * 
     * @return production name
     */
    public StringTLV getProductName() {
        return productName;
    }

    /**
     * Gets SKU name
     * 
     * @return SKU name
     */
    public StringTLV getSkuName() {
        return skuName;
    }
    /**
     * Gets URL string of product image
     * 
     * @return URL string of product image
     */
    public StringTLV getProductImage() {
        return getImageUrl();
    }
     /**
     * Gets URL string of product image
     * @return URL string of product image
     */
    public StringTLV getImageUrl(){
        return productImage;
    }

    /**
     * Gets product short description
     * 
     * @return product short description
     */
    public StringTLV getProductShortDesc() {
        return productShortDesc;
    }

    /**
     * Gets product long description
     * 
     * @return product long description
     */
    public StringTLV getProductLongDesc() {
        return productLongDesc;
    }

    /**
     * Gets content rating information
     * 
     * @return content rating information
     */
    public ContentRatingInfoTLV getContentRating() {
        return contentRating;
    }

    /**
     * Gets legal description
     * 
     * @return legal description
     */
    public StringTLV getLegalDescription() {
        return legalDescription;
    }

    /**
     * Gets voucher video sub information
     * @return voucher video sub information
     */
    public VoucherSkuVideoSubInfoTLV getVideoSubInfo() {
        return getVoucherSkuVideoSubInfoTLV();
    }
    
    /**
     * Gets voucher video sub information
     * @return voucher video sub information
     */
    public VoucherSkuVideoSubInfoTLV getVoucherSkuVideoSubInfoTLV() {
        return videoSubInfo;
    }
    /**
     * Gets voucher comic sub information
     * @return voucher comic sub information
     */
    public VoucherSkuComicSubInfoTLV getVoucherSkuComicSubInfo(){
        return comicSubInfo;
    }

    /**
     * Gets the reward info list.
     * @return reward info list
     */
    public ListTLV getRewardInfoTLV(){
        return rewardInfoTLV;
    }


    /**
     * Gets the bonus digital copy info.
     * (null unless the SKU type is 6)
     *
     * @return BonusDigitalCopyInfoTLV
     */
    public BonusDigitalCopyInfoTLV getBonusDigitalCopyTLV () {
    	return bonusDigitalCopyTLV;
    }

    /**
     * Sets voucher type
     * @param voucherType voucher type
     */
    public void setVoucherType(long voucherType) {
        // Writes the same field that getProductType returns.
        this.productType = voucherType;
    }
    /**
     * Sets additional information of voucher
     * @param annotation additional information of voucher
     */
    public void setAnnotation(long annotation) {
        this.annotation = annotation;
    }

    /**
     * Sets type of SKU.
     *
     * @param skuType SKU type
     */
    public void setSkuType(long skuType){
        this.skuType = skuType;
    }

    /**
     * Sets voucher video sub information
     * @param videoSubInfo voucher video sub information
     */
    public void setVideoSubInfo (VoucherSkuVideoSubInfoTLV videoSubInfo) {
        this.videoSubInfo = videoSubInfo;
    }
}
