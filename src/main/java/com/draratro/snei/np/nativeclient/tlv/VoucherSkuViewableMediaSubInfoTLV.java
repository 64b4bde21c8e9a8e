/*
 * Decodes one media SKU info element from a byte buffer and renders it as indented text. pack
 * first lets the TLV superclass handle the header. It then reads a fixed run of numeric fields at
 * set widths and hands the rest of the buffer to a TLVParser for nested string, info and list
 * elements, sorting the lists into fields by their inner tag. toTlvString only reads what pack
 * filled, so pack must run first; before that the numbers are 0 and the nested elements null.
 * isVideo picks between video and comic handling in both methods, and it returns false in this
 * class.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;
import java.util.List;

/**
 * This class represents VOUCHER_SKU_VIEWABLE_MEDIA_SUB_INFO_TLV
 *
 */
public class VoucherSkuViewableMediaSubInfoTLV extends TLV {

    /**
     * Byte widths of the fixed fields, listed in the order pack reads them; each is added to the
     * read offset after its field, so each one also sets where every later field starts.
     */
    public static final int ORIGINAL_RELEASE_YEAR_LENGTH         = 4;
    public static final int VIDEO_TYPE_LENGTH                    = 4;
    public static final int HD_AVAILABILITY_LENGTH               = 4;
    public static final int COUNT_UNTIL_EXPIRATION_LENGTH        = 4;
    public static final int TIME_UNTIL_EXPIRATION_LENGTH         = 4;
    public static final int PURCHASABILITY_FLAG_LENGTH           = 4;
    public static final int ANNOTATIONS_LENGTH                   = 4;
    public static final int DOWNLOADABLE_LENGTH                  = 4;
    public static final int PRICE_LENGTH                         = 4;
    public static final int RUNTIME_LENGTH                       = 4;
    public static final int VIDEO_SKU_TYPE_LENGTH                = 4;
    
    public static final int SALES_TYPE_LENGTH                    = 4;
    public static final int FIRST_PLAY_EXPIRATION_LENGTH         = 4;
    /**
     * The three timestamps and the package size take 8 bytes; every other fixed field takes 4.
     */
    public static final int EXPIRATION_ABSOLUTE_LENGTH           = 8;
    public static final int AVAILABILITY_START_DATA_LENGTH       = 8;
    public static final int AVAILABILITY_END_DATA_LENGTH         = 8;
    public static final int ASPECT_RATIO_LENGTH                  = 4;
    public static final int DRM_CONTENT_PACKAGE_SIZE_LENGTH      = 8;

    /**
     * The numeric fields hold 0 until pack assigns them straight from the buffer, with no range
     * check on the values read.
     */
    private long originalReleaseYear = 0;
    private long videoType = 0;
    private long hdAvailability = 0;
    private long countUntilExpiration = 0;
    private long timeUntilExpiration = 0;
    private long purchasabilityFlag = 0;
    private long annotations = 0;
    private long downloadable = 0;
    private long price = 0;

    /**
     * runtime for video, number of pages for comics
     */
    private long mediaLength = 0;
    private long videoSkuType = 0;
    private long salesType = 0;
    private long firstPlayExpiration = 0;
    private long expirationAbsolute = 0;
    private long availabilityStartDate = 0;
    private long availabilityEndDate = 0;
    private long aspectRatio = 0;
    private long drmContentPackageSize = 0;
    /**
     * Read by pack only when isVideo is true, so otherwise it stays null unless setPreviewUrlTLV
     * sets it.
     */
    private StringTLV previewUrlTLV = null;

    /**
     * The list fields are filled only by the loop at the end of pack, chosen by each list's inner
     * tag; a list absent from the buffer leaves its field null.
     */
    private ListTLV genreList = null;
    private ListTLV castList = null;
    private ListTLV crewList = null;
    private StringTLV productionCompany = null;
    /**
     * pack reads tvInfo only when isVideo is true and comicInfo only otherwise, so a single parse
     * fills at most one of the two.
     */
    private TvInfoTLV tvInfo = null;
    
    private ComicsInfoTLV comicInfo = null;
    
    private StringTLV copyRightNotice = null;
    private StringTLV resolutionTLV = null;
    private ListTLV audioLanguageList = null;
    
    private ListTLV subtitleLanguageList = null;
    private ListTLV videoSkuEntitlementInfoList = null;
    private ListTLV comicSkuEntitlementInfoList = null;
    private ListTLV previewUrlList;

    /**
     * The tag goes to the superclass unchanged; no field is set until pack runs.
     */
    public VoucherSkuViewableMediaSubInfoTLV(Tag tag) {
        super(tag);
    }

    /**
     * @return originalReleaseYear
     */
    public long getOriginalReleaseYear() {
        return originalReleaseYear;
    }

    /**
     * @return videoType
     */
    public long getVideoType() {
        return videoType;
    }

    /**
     * The same stored value whatever the tag; toTlvString labels it HDAvailability only for video
     * at protocol versions where isSupportedVersion(8) is false.
     */
    public long getHdAvailability() {
        return hdAvailability;
    }

    public long getCountUntilExpiration() {
        return countUntilExpiration;
    }

    public long getTimeUntilExpiration() {
        return timeUntilExpiration;
    }

    /**
     * This value means:
     * If TAG value is SKU_VIEWABLE_VIDEO_GET_INFO_TLV
     * then, the return value represents runtime
     * @see #getRuntime()
     * If TAG value is SKU_VIEWABLE_COMIC_GET_INFO_TLV
     * then, the return value represents numberOfPages
     * 
     * @return mediaLength
     */
    public long getMediaLength() {
        return mediaLength;
    }

    /**
     * @return runtime
     */
    public long getRuntime() {
        // Delegates to getMediaLength, so it returns the same number even when the element counts
        // comic pages.
        return getMediaLength();
    }

    /**
     * @return videoSkuType
     */
    public long getVideoSkuType() {
        return videoSkuType;
    }

    public long getSalesType() {
        return salesType;
    }

    /**
     * @return firstPlayExpiration
     */
    public long getFirstPlayExpiration() {
        return firstPlayExpiration;
    }

    /**
     * @return expirationAbsolute
     */
    public long getExpirationAbsolute() {
        return expirationAbsolute;
    }

    /**
     * @return availabilityStartDate
     */
    public long getAvailabilityStartDate() {
        return availabilityStartDate;
    }

    /**
     * @return availabilityEndDate
     */
    public long getAvailabilityEndDate() {
        return availabilityEndDate;
    }

    /**
     * @return aspectRatio
     */
    public long getAspectRatio() {
        return aspectRatio;
    }
    
    /**
     * @return drmContentPackageSize
     */
    public long getDrmContentPackageSize() {
        return drmContentPackageSize;
    }

    
    /**
     * - this field is available only when TAG value is SKU_VIEWABLE_VIDEO_GET_INFO_TLV
     */
    public StringTLV getPreviewUrlTLV() {
        return previewUrlTLV;
    }

    /**
     * @return genreList
     */
    public ListTLV getGenreList() {
        return genreList;
    }

    /**
     * @return castList
     */
    public ListTLV getCastList() {
        return castList;
    }

    /**
     * @return crewList
     */
    public ListTLV getCrewList() {
        return crewList;
    }

    /**
     * @return productionCompany
     */
    public StringTLV getProductionCompany() {
        return productionCompany;
    }

    /**
     * - this field is available only when TAG value is SKU_VIEWABLE_VIDEO_GET_INFO_TLV
     * 
     * @return tvInfo
     */
    public TvInfoTLV getTvInfoTLV() {
        return tvInfo;
    }
    
    /**
     * - this field is available only when TAG value is SKU_VIEWABLE_COMIC_GET_INFO_TLV
     * 
     * @return comicInfo
     */
    public ComicsInfoTLV getComicInfo() {
        return comicInfo;
    }

    /**
     * @return copyRightNotice
     */
    public StringTLV getCopyRightNotice() {
        return copyRightNotice;
    }

    /**
     * @return resolutionTLV
     */
    public StringTLV getResolutionTLV() {
        return resolutionTLV;
    }

    /**
     * @return audioLanguageList
     */
    public ListTLV getAudioLanguageTLV() {
        return audioLanguageList;
    }

    /**
     * @return subtitleLanguageList
     */
    public ListTLV getSubtitleLanguageTLV() {
        return subtitleLanguageList;
    }

    /**
     * @return videoSkuEntitlementInfoList
     */
    public ListTLV getVideoSkuEntitlementInfoTLV() {
        return videoSkuEntitlementInfoList;
    }

    /**
     * @return comicSkuEntitlementInfoList
     */
    public ListTLV getComicSkuEntitlementInfoList() {
        return comicSkuEntitlementInfoList;
    }
    
    /**
     * @return downloadable
     */
    public long getDownloadable() {
        return downloadable;
    }

    /**
     * @return purchasabilityFlag
     */
    public long getPurchasabilityFlag() {
        return purchasabilityFlag;
    }
    
    /**
     * @return price
     */
    public long getPrice() {
        return price;
    }
    
    /**
     * @return previewUrlList
     */
    public ListTLV getPreviewUrlList() {
        return previewUrlList;
    }

    /**
     * pack overwrites this from the buffer, so a value set here before pack is lost.
     */
    public void setOriginalReleaseYear(long originalReleaseYear) {
        this.originalReleaseYear = originalReleaseYear;
    }

    /**
     * pack overwrites this from the buffer as well.
     */
    public void setHdAvailability(long hdAvailability) {
        this.hdAvailability = hdAvailability;
    }

    /**
     * pack replaces this only when isVideo is true; otherwise a value set here survives pack.
     */
    public void setPreviewUrlTLV(StringTLV previewUrlTLV) {
        this.previewUrlTLV = previewUrlTLV;
    }

    /**
     * Fills this object's fields from data and returns what super.pack returned, not the offset p
     * reached; the nested parse does not change the returned length.
     */
    public int pack(byte[] data) throws NativeClientException {
        int packLength = 0;
        // The superclass works on the header before any field is read, and its result is what this
        // method returns.
        packLength = super.pack(data);
        // skip the type and length header
        int p = TLV_HEADER_OFFSET;
        // Fields are read in wire order, and each read advances p by its width constant. Changing
        // a width or moving a read shifts every later field. The reads cover thirteen 4-byte values,
        // three 8-byte timestamps, one 4-byte ratio and one 8-byte size, 88 bytes in all, so p
        // ends at 4 + 88 = 92.
        this.originalReleaseYear = BinaryUtil.getUInt32(data, p);
        p += ORIGINAL_RELEASE_YEAR_LENGTH;
        this.videoType = BinaryUtil.getUInt32(data, p);
        p += VIDEO_TYPE_LENGTH;
        this.hdAvailability = BinaryUtil.getUInt32(data, p);
        p += HD_AVAILABILITY_LENGTH;
        this.countUntilExpiration = BinaryUtil.getUInt32(data, p);
        p += COUNT_UNTIL_EXPIRATION_LENGTH;
        this.timeUntilExpiration = BinaryUtil.getUInt32(data, p);
        p += TIME_UNTIL_EXPIRATION_LENGTH;
        this.purchasabilityFlag = BinaryUtil.getUInt32(data, p);
        p += PURCHASABILITY_FLAG_LENGTH;
        // annotations has no getter; after this read it is only shown by toTlvString, in binary.
        this.annotations = BinaryUtil.getUInt32(data, p);
        p += ANNOTATIONS_LENGTH;
        this.downloadable = BinaryUtil.getUInt32(data, p);
        p += DOWNLOADABLE_LENGTH;
        this.price = BinaryUtil.getUInt32(data, p);
        p += PRICE_LENGTH;
        // mediaLength takes the slot sized by RUNTIME_LENGTH; getMediaLength and getRuntime both
        // return it.
        this.mediaLength = BinaryUtil.getUInt32(data, p);
        p += RUNTIME_LENGTH;
        this.videoSkuType = BinaryUtil.getUInt32(data, p);
        p += VIDEO_SKU_TYPE_LENGTH;
        this.salesType = BinaryUtil.getUInt32(data, p);
        p += SALES_TYPE_LENGTH;
        this.firstPlayExpiration = BinaryUtil.getUInt32(data, p);
        p += FIRST_PLAY_EXPIRATION_LENGTH;
        // The three timestamps use getTimestamp over 8 bytes each; toTlvString later passes them
        // to new Date, which takes them as milliseconds since the epoch.
        this.expirationAbsolute = BinaryUtil.getTimestamp(data, p);
        p += EXPIRATION_ABSOLUTE_LENGTH;
        this.availabilityStartDate = BinaryUtil.getTimestamp(data, p);
        p += AVAILABILITY_START_DATA_LENGTH;
        this.availabilityEndDate = BinaryUtil.getTimestamp(data, p);
        p += AVAILABILITY_END_DATA_LENGTH;
        this.aspectRatio = BinaryUtil.getUInt32(data, p);
        p += ASPECT_RATIO_LENGTH;
        // The package size is the only 8-byte field read with getLong64 rather than getTimestamp.
        this.drmContentPackageSize = BinaryUtil.getLong64(data, p);
        p += DRM_CONTENT_PACKAGE_SIZE_LENGTH;

        // Nested elements start where the fixed fields end (offset 92) and are parsed with this
        // element's protocolVersion.
        TLVParser tlvParser = new TLVParser(data, p, protocolVersion);
        
        // preview url
        if (isVideo()) {
            // Reached only when an override of isVideo returns true, since this class's isVideo
            // returns false; the cast throws ClassCastException if the parser hands back another
            // TLV type.
            this.previewUrlTLV = (StringTLV) tlvParser.getInstance(Tag.PREVIEW_URL_TLV);
        }
        // resolution
        this.resolutionTLV = (StringTLV) tlvParser.getOptionalInstance(Tag.RESOLUTION_TLV);
        
        // production company
        this.productionCompany = (StringTLV) tlvParser.getInstance(Tag.PRODUCTION_COMPANY_TLV);
        
        // tvInfoTLV or comicInfoTLV
        if (isVideo()) {
            // With this class's isVideo the else branch runs, so comicInfo is read and tvInfo
            // stays null.
            this.tvInfo = (TvInfoTLV) tlvParser.getOptionalInstance(Tag.TV_INFO_TLV);
        } else {
            this.comicInfo = (ComicsInfoTLV) tlvParser.getOptionalInstance(Tag.COMIC_INFO_TLV);
        }
        // copy right notice
        this.copyRightNotice = (StringTLV) tlvParser.getOptionalInstance(Tag.COPY_RIGHT_NOTICE_TLV);
        // resolution
        this.resolutionTLV = (StringTLV) tlvParser.getOptionalInstance(Tag.RESOLUTION_TLV);
        
        // list
        List<ListTLV> lists = (List<ListTLV>) (List) tlvParser.getInstances(Tag.LIST);
        // The raw List cast is unchecked, so an element that is not a ListTLV fails with
        // ClassCastException here in the loop, not at the cast.
        for (ListTLV list : lists) {
            // Each list goes to the field for its inner tag. A later list with the same inner tag
            // replaces an earlier one, and a list whose inner tag matches none of these is
            // dropped. Example: two GENRE_TLV lists leave genreList pointing at the second.
            if (list.getInnerTag() == Tag.GENRE_TLV) {
                this.genreList = list;
            } else if (list.getInnerTag() == Tag.CAST_TLV) {
                this.castList = list;
            } else if (list.getInnerTag() == Tag.CREW_TLV) {
                this.crewList = list;
            } else if (list.getInnerTag() == Tag.AUDIO_LANGUAGE_TLV) {
                this.audioLanguageList = list;
            } else if (list.getInnerTag() == Tag.SUBTITLE_LANGUAGE_TLV) {
                this.subtitleLanguageList = list;
            } else if (list.getInnerTag() == Tag.VIDEO_SKU_ENTITLEMENT_INFO_TLV) {
                this.videoSkuEntitlementInfoList = list;
            } else if (list.getInnerTag() == Tag.PREVIEW_URL_TLV) {
                // This list of preview URLs is kept apart from the single previewUrlTLV read
                // above.
                this.previewUrlList = list;
            } else if (list.getInnerTag() == Tag.COMIC_SKU_ENTITLEMENT_INFO_TLV) {
                this.comicSkuEntitlementInfoList = list;
            }
        }

        // return pack length
        return packLength;
    }

    /**
     * Starts from the header text the superclass builds and adds one labelled line per field at
     * this depth's indent; it only reads fields, so call it after pack.
     */
    public String toTlvString(int depth) {
        StringBuilder sb = super.toTlvHeaderString(depth);
        String indentStr = super.getIndentStr(depth);
        sb.append(indentStr).append("originalReleaseYear:        " + originalReleaseYear + "\n");
        sb.append(indentStr);
        // For non-video elements, videoType, hdAvailability, videoSkuType and aspectRatio are
        // printed under a reserved(0) label, but the value read is still shown.
        if (isVideo()) {
            sb.append("videoContentType:           " + videoType + "\n");
        } else {
            sb.append("reserved(0):                " + videoType + "\n");
        }
        sb.append(indentStr);
        if (isVideo()) {
            // For video, protocol versions for which isSupportedVersion(8) holds print
            // hdAvailability as reserved; others print it as HDAvailability.
            if (super.isSupportedVersion(8)) {
                sb.append("reserved(0):                " + hdAvailability + "\n");
            } else {
                sb.append("HDAvailability:             " + hdAvailability + "\n");
            }
        } else {
            sb.append("reserved(0):                " + hdAvailability + "\n");
        }
        sb.append(indentStr).append("countUntilExpiration:       " + countUntilExpiration + "\n");
        sb.append(indentStr).append("timeUntilExpiration:        " + timeUntilExpiration + "\n");
        sb.append(indentStr).append("purchasabilityFlag:         " + purchasabilityFlag + "\n");
        // The cast to int keeps the low 32 bits: annotations 5 prints as 101, while a value from
        // 2^31 up to 2^32 - 1 prints as 32 digits starting with 1.
        sb.append(indentStr).append("annotations:                " + Integer.toBinaryString((int) annotations) + "\n");
        sb.append(indentStr).append("downloadable:               " + downloadable + "\n");
        sb.append(indentStr).append("price:                      " + price + "\n");
        sb.append(indentStr);
        if (isVideo()) {
            sb.append("runtime:                    " + mediaLength + "\n");
        } else {
            sb.append("numberOfPages:              " + mediaLength + "\n");
        }
        sb.append(indentStr);
        if (isVideo()) {
            sb.append("videoSkuType:               " + videoSkuType + "\n");
        } else {
            sb.append("reserved(0):                " + videoSkuType + "\n");
        }
        sb.append(indentStr).append("salesType:                  " + salesType + "\n");
        sb.append(indentStr).append("firstPlayExpiration:        " + firstPlayExpiration + "\n");
        // new Date takes each value as milliseconds since the epoch, so a timestamp of 0 prints as
        // the epoch in the local time zone.
        sb.append(indentStr).append("expirationAbsolute:         " + new Date(expirationAbsolute) + "\n");
        sb.append(indentStr).append("availabilityStartDate:      " + new Date(availabilityStartDate) + "\n");
        sb.append(indentStr).append("availabilityEndDate:        " + new Date(availabilityEndDate) + "\n");
        sb.append(indentStr);
        if (isVideo()) {
            sb.append("aspectRatio:                " + aspectRatio + "\n");
        } else {
            sb.append("reserved(0):                " + aspectRatio + "\n");
        }
        sb.append(indentStr).append("drmContentPackageSize:      " + drmContentPackageSize + "\n");
        sb.append(indentStr);
        // Nested elements are rendered one level deeper than this element's own lines.
        int depth2 = depth + 1;
        if (isVideo()) {
            sb.append("previewUrlTVL:              " + previewUrlTLV.toTlvString(depth2) + "\n");
        }
        // The lists are printed only when pack found them; productionCompany is required.
        if (genreList != null) {
            sb.append(indentStr);
            sb.append("genreList:                  " + genreList.toTlvString(depth2) + "\n");
        }
        if (castList != null) {
            sb.append(indentStr);
            sb.append("castList:                   " + castList.toTlvString(depth2) + "\n");
        }
        if (crewList != null) {
            sb.append(indentStr);
            sb.append("crewList:                   " + crewList.toTlvString(depth2) + "\n");
        }
        sb.append(indentStr);
        sb.append("productionCompany:          " + productionCompany.toTlvString(depth2) + "\n");
        if (tvInfo != null) {
            sb.append(indentStr);
            sb.append("tvInfoTLV:                  " + tvInfo.toTlvString(depth2) + "\n");
        }
        if (comicInfo != null) {
            sb.append(indentStr);
            sb.append("comicInfoTLV:               " + comicInfo.toTlvString(depth2) + "\n");
        }
        if (copyRightNotice != null) {
            sb.append(indentStr);
            sb.append("copyRightNotice:            " + copyRightNotice.toTlvString(depth2) + "\n");
        }
        if (resolutionTLV != null) {
            sb.append(indentStr);
            sb.append("resolutionTLV:              " + resolutionTLV.toTlvString(depth2) + "\n");
        }
        if (previewUrlList != null) {
            sb.append(indentStr);
            sb.append("previewUrlList:             " + previewUrlList.toTlvString(depth2) + "\n");
        }
        // The language and entitlement lists below are rendered two levels deeper than this
        // element, one more than the nested elements above.
        depth2 =  depth2 + 1;
        if (audioLanguageList != null) {
            sb.append(indentStr).append("audioLanguageList:          " + audioLanguageList.toTlvString(depth2) + "\n");
        }
        if (subtitleLanguageList != null) {
            sb.append(indentStr).append("subtitleLanguageList:       " + subtitleLanguageList.toTlvString(depth2) + "\n");
        }
        sb.append(indentStr);
        // Only one entitlement list is printed: the video list when isVideo is true, otherwise the
        // comic list, and nothing when the chosen list is null.
        if (isVideo()) {
            if (videoSkuEntitlementInfoList != null) {
                sb.append("videoSkuEntitlementInfoList:");
                sb.append(videoSkuEntitlementInfoList.toTlvString(depth2) + "\n");
            }
        } else if (comicSkuEntitlementInfoList != null) {
            sb.append("comicSkuEntitlementInfoList:");
            sb.append(comicSkuEntitlementInfoList.toTlvString(depth2) + "\n");
        }
        return sb.toString();
    }
    
    /**
     * Returns false here, so pack and toTlvString take their comic or non-video branches unless a
     * subclass overrides it.
     */
    public boolean isVideo() {
        return false;
    }
    
    /**
     * Returns false here and is not consulted by pack or toTlvString, which test only isVideo.
     */
    public boolean isComics() {
        return false;
    }
}
