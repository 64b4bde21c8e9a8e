/*
 * Decodes a fixed-layout SKU record from a TLV byte array and renders it as indented text. pack
 * lets the superclass handle the header, then moves a running offset through a 57-byte string, a
 * run of 4-byte unsigned integers, three 8-byte timestamps and one 64-bit size. It then hands the
 * remaining bytes to a TLVParser for the nested name and reward lists. getCommonTLVSize mirrors
 * that fixed part. In this class the boolean hooks isVideo, isComics and isDetailedInfo are
 * consulted only by toTlvString to choose labels. pack must run before toTlvString or any getter
 * returns decoded values.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class ViewableMediaSkuThinInfoTLV extends TLV {
    /**
     * Byte widths of the fixed fields, in wire order; pack advances its offset by exactly these
     * widths, so changing one shifts every later field and must be matched in getCommonTLVSize.
     */
    public static final int SKU_ID_LENGTH = 57;
    public static final int SKU_TYPE_LENGTH = 4;
    public static final int COUNT_UNTIL_EXPIRATION_LENGTH = 4;
    public static final int TIME_UNTIL_EXPIRATION_LENGTH = 4;
    public static final int PURCHASABILITY_FLAG_LENGTH = 4;
    public static final int ANNOTATIONS_LENGTH = 4;
    public static final int DOWNLOADABLE_LENGTH = 4;
    public static final int SUBSCRIBABLE_LENGTH = 4;
    public static final int PRICE_LENGTH = 4;
    public static final int RUNTIME_LENGTH = 4;
    public static final int VIDEO_TYPE_LENGTH = 4;
    public static final int SALES_TYPE_LENGTH = 4;
    public static final int FIRST_PLAY_EXPIRATION_LENGTH = 4;
    /**
     * The three date fields and the content package size take 8 bytes; every other numeric field
     * after the SKU id takes 4.
     */
    public static final int EXPIRATION_ABSOLUTE_LENGTH = 8;
    public static final int AVAILABILITY_START_DATA_LENGTH = 8;
    public static final int AVAILABILITY_END_DATA_LENGTH = 8;
    public static final int ASPECT_RATIO_LENGTH = 4;
    public static final int DRM_CONTENT_PACKAGE_SIZE_LENGTH = 8;

    // Variables common to other types
    private String skuId = null;
    /**
     * Decoded values stay 0 until pack runs, and subscribable also stays 0 whenever the version-8
     * check fails.
     */
    private long skuType = 0;
    private long countUntilExpiration = 0;
    private long timeUntilExpiration = 0;
    private long purchasabilityFlag = 0;
    private long annotations = 0;
    private long downloadable = 0;
    private long subscribable = 0;
    private long price = 0;
    private long mediaLength = 0; // Video's runtime, or comic's number of pages

    private long videoType = 0;
    private long salesType = 0;
    private long firstPlayExpiration = 0;
    private long expirationAbsolute = 0;
    private long availabilityStartDate = 0;
    private long availabilityEndDate = 0;
    private long aspectRatio = 0;
    private long drmContentPackageSize = 0;

    /**
     * Nested name TLV; it is null until pack sets it, and toTlvString dereferences it without a
     * check.
     */
    private StringTLV skuNameTLV = null;

    /**
     * Nested lists fetched as optional and kept protected for subclasses; they may remain null
     * after pack, so every reader must check them.
     */
    protected ListTLV rewardInfoList = null;
    protected ListTLV applicableRewardList = null;

    public ViewableMediaSkuThinInfoTLV(Tag tag) {
        super(tag);
    }

    /**
     * Returns the header plus the fixed-field bytes that pack reads before the nested TLVs: 4 + 57
     * + 6*4 = 85, plus 4 for subscribable when isSupportedVersion(8) holds, plus 5*4 + 3*8 + 4 + 8
     * = 56, which gives 141 or 145.
     */
    public int getCommonTLVSize() {
        // 4 bytes of tag/length header
        int size = 4
                + SKU_ID_LENGTH + SKU_TYPE_LENGTH + COUNT_UNTIL_EXPIRATION_LENGTH +
                TIME_UNTIL_EXPIRATION_LENGTH + PURCHASABILITY_FLAG_LENGTH + ANNOTATIONS_LENGTH +
                DOWNLOADABLE_LENGTH;
        // This must use the same version test as pack, or the computed size drifts 4 bytes from
        // what pack actually consumes.
        if (super.isSupportedVersion(8)) {
            // ver8 増加
            size += SUBSCRIBABLE_LENGTH;
        }
        size += PRICE_LENGTH + RUNTIME_LENGTH + VIDEO_TYPE_LENGTH + SALES_TYPE_LENGTH +
                FIRST_PLAY_EXPIRATION_LENGTH + EXPIRATION_ABSOLUTE_LENGTH +
                AVAILABILITY_START_DATA_LENGTH +
                AVAILABILITY_END_DATA_LENGTH + ASPECT_RATIO_LENGTH + DRM_CONTENT_PACKAGE_SIZE_LENGTH;
        return size;
    }

    /**
     * Decodes the fields strictly in wire order, and each read is followed by advancing
     * rawDataOffset by that field's width, so the order of these pairs is the layout itself. The
     * return value is the size super.pack reports, not the offset reached here.
     */
    public int pack(byte[] rawData) throws NativeClientException {
        int rawDataSize = super.pack(rawData);
        // skip the 4-byte tag/length header
        int rawDataOffset = TLV_HEADER_OFFSET;
        // The SKU id occupies a fixed 57-byte slot regardless of the length of its text.
        skuId = createString(rawData, rawDataOffset, SKU_ID_LENGTH);
        rawDataOffset += SKU_ID_LENGTH;
        skuType = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += SKU_TYPE_LENGTH;
        countUntilExpiration = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += COUNT_UNTIL_EXPIRATION_LENGTH;
        timeUntilExpiration = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += TIME_UNTIL_EXPIRATION_LENGTH;
        purchasabilityFlag = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += PURCHASABILITY_FLAG_LENGTH;
        annotations = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += ANNOTATIONS_LENGTH;
        downloadable = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += DOWNLOADABLE_LENGTH;

        // subscribable sits between downloadable and price only in version-8 layouts; older
        // payloads put price here instead, so a wrong check misreads every later field.
        if (super.isSupportedVersion(8)) {
            // ver8 増加
            subscribable = BinaryUtil.getUInt32(rawData, rawDataOffset);
            rawDataOffset += SUBSCRIBABLE_LENGTH;
        }

        price = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += PRICE_LENGTH;
        // This one slot holds either a video runtime or a comic page count, and it backs both
        // getRuntime and getMediaLength.
        mediaLength = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += RUNTIME_LENGTH;
        videoType = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += VIDEO_TYPE_LENGTH;
        salesType = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += SALES_TYPE_LENGTH;
        firstPlayExpiration = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += FIRST_PLAY_EXPIRATION_LENGTH;
        // Timestamps take 8 bytes each and are kept as raw long values; toTlvString passes them
        // straight to java.util.Date.
        expirationAbsolute = BinaryUtil.getTimestamp(rawData, rawDataOffset);
        rawDataOffset += EXPIRATION_ABSOLUTE_LENGTH;
        availabilityStartDate = BinaryUtil.getTimestamp(rawData, rawDataOffset);
        rawDataOffset += AVAILABILITY_START_DATA_LENGTH;
        availabilityEndDate = BinaryUtil.getTimestamp(rawData, rawDataOffset);
        rawDataOffset += AVAILABILITY_END_DATA_LENGTH;
        aspectRatio = BinaryUtil.getUInt32(rawData, rawDataOffset);
        rawDataOffset += ASPECT_RATIO_LENGTH;
        // The package size is read as a 64-bit value, not as an unsigned 32-bit one like the
        // fields before it.
        drmContentPackageSize = BinaryUtil.getLong64(rawData, rawDataOffset);
        rawDataOffset += DRM_CONTENT_PACKAGE_SIZE_LENGTH;

        // Nested TLVs begin right after the fixed fields, and the parser receives this TLV's
        // protocolVersion so that they decode under the same version rules.
        TLVParser parser = new TLVParser(rawData, rawDataOffset,this.protocolVersion);
        // The SKU name is fetched with getInstance, while both reward lists use
        // getOptionalInstance and may be absent.
        skuNameTLV = (StringTLV) parser.getInstance(Tag.SKU_NAME_TLV);

        rewardInfoList = (ListTLV) parser.getOptionalInstance(Tag.LIST, Tag.REWARD_INFO_TLV);

        applicableRewardList = (ListTLV) parser.getOptionalInstance(Tag.LIST, Tag.APPLICABLE_REWARD_INFO_TLV);

        return rawDataSize;
    }


    /**
     * These hooks return false here and subclasses override them; toTlvString uses their results
     * to choose field labels or reserved placeholders.
     */
    public boolean isVideo() {
        return false;
    }

    public boolean isComics() {
        return false;
    }

    public boolean isDetailedInfo() {
        return false;
    }

    /**
     * Convert to TLV string representation
     */
    public String toTlvString(int indent) {
        // indentStr is fixed from the incoming indent before the later increments, so every label
        // line uses the caller's indentation.
        StringBuilder builder = super.toTlvHeaderString(indent);
        final String indentStr = super.getIndentStr(indent);

        builder.append(indentStr).append("skuId:               " + skuId + "\n");
        builder.append(indentStr).append("skuType:             " + skuType + "\n");
        builder.append(indentStr).append("countUntilExpiration:" + countUntilExpiration + "\n");
        builder.append(indentStr).append("timeUntilExpiration: " + timeUntilExpiration + "\n");
        // For detailed info, purchasabilityFlag, annotations and price print as fixed reserved(0)
        // lines instead of their decoded values.
        if (isDetailedInfo()) { // detailed info
            builder.append(indentStr).append("reserved(0):         0\n"); // purchasabilityFlag
            builder.append(indentStr).append("reserved(0):         0\n"); // annotations
        } else { // thin info
            builder.append(indentStr).append("purchasabilityFlag:  " + purchasabilityFlag + "\n");
            // Annotations print as a bit string of the low 32 bits; for example, a value of 5
            // prints as 101.
            builder.append(indentStr)
                    .append("annotations:         " + Integer.toBinaryString((int) annotations)
                            + "\n");
        }
        // common to detailed/thin
        builder.append(indentStr).append("downloadable:        " + downloadable + "\n");

        // Uses the same version test as pack, so subscribable is listed only when it was decoded.
        if (super.isSupportedVersion(8)) {
            // ver8 増加
            builder.append(indentStr).append("subscribable:        " + subscribable + "\n");
        }

        if (isDetailedInfo()) { // detailed info
            builder.append(indentStr).append("reserved(0):         0\n"); // price
        } else {
            builder.append(indentStr).append("price:               " + price + "\n");
        }
        // common to detailed/thin
        if (isVideo()) {
            // With isVideo false, as in this class, the shared mediaLength slot is labelled
            // numOfPages.
            builder.append(indentStr).append("runtime:             " + mediaLength + "\n");
        } else {
            builder.append(indentStr).append("numOfPages:          " + mediaLength + "\n");
        }
        if (isVideo()) { // Video
            // videoType prints in hex as a bitmask, so a value of 10 prints as a; non-video kinds
            // print a reserved placeholder instead.
            builder.append(indentStr).append("videoType(bitmask)   "
                    + Long.toHexString(videoType) + "\n");
        } else { // Comic
            builder.append(indentStr).append("reserved(0):         0\n"); // videoType
        }
        // common to detailed/thin
        builder.append(indentStr).append("salesType:           " + salesType + "\n");
        builder.append(indentStr).append("firstPlayExpiration: " + firstPlayExpiration + "\n");
        // new Date treats the stored long as milliseconds since the epoch, and no unit conversion
        // happens here.
        builder.append(indentStr).append("expirationAbsolute:  "
                + new Date(expirationAbsolute) + "\n");
        builder.append(indentStr).append("availabilityStartDate:"
                + new Date(availabilityStartDate) + "\n");
        builder.append(indentStr).append("availabilityEndDate: "
                + new Date(availabilityEndDate) + "\n");

        // Aspect ratio prints only for video; other kinds print a reserved placeholder.
        if (isVideo()) { // Video
            builder.append(indentStr).append("aspectRatio:         " + aspectRatio + "\n");
        } else { // Comic
            builder.append(indentStr).append("reserved(0):         0\n"); // aspectRatio
        }
        builder.append(indentStr).append("drmContentPackageSize:" + drmContentPackageSize + "\n");
        // Throws NullPointerException if pack has not set skuNameTLV.
        builder.append(indentStr).append("skuNameTLV:          "
                + skuNameTLV.toTlvString(indent + 1) + "\n");

        // The two increments make the reward lists render two levels deeper than this TLV's
        // fields; indentStr was computed earlier and does not change.
        indent++;
        indent++;
        builder.append(indentStr);

        // Each list is appended only when pack stored one.
        if (rewardInfoList != null) {
            builder.append("rewardInfoList: " + rewardInfoList.toTlvString(indent) + "\n");
        }

        if (applicableRewardList != null) {
            builder.append("applicableRewardList: " + applicableRewardList.toTlvString(indent) + "\n");
        }

        return builder.toString();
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

    /**
     * Returns 0 when the payload version did not carry the subscribable field.
     */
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

    /**
     * Both getRuntime and getMediaLength return the shared mediaLength slot; getMediaLength
     * delegates here, so an override of getRuntime changes both.
     */
    public long getRuntime() {
        return mediaLength;
    }
    public long getMediaLength() {
        return getRuntime();
    }

    public long getVideoType() {
        return videoType;
    }

    public long getSalesType() {
        return salesType;
    }

    public long getFirstPlayExpiration() {
        return firstPlayExpiration;
    }

    /**
     * Returns the raw 8-byte timestamp value rather than a Date.
     */
    public long getExpirationAbsolute() {
        return expirationAbsolute;
    }

    public long getAvailabilityStartDate() {
        return availabilityStartDate;
    }

    public long getAvailabilityEndDate() {
        return availabilityEndDate;
    }

    public long getAspectRatio() {
        return aspectRatio;
    }

    public long getDrmContentPackageSize() {
        return drmContentPackageSize;
    }

    public StringTLV getSkuNameTLV() {
        return skuNameTLV;
    }

    /**
     * May return null, because pack fetches this list as optional.
     */
    public ListTLV getRewardInfoList() {
        return rewardInfoList;
    }

    public ListTLV getApplicableRewardList() {
        return applicableRewardList;
    }
}
