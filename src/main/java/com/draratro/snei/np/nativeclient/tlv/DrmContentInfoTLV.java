package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

/**
 * 
 * DRMコンテンツ情報のTLVデータ。<br>
 * 
 * <pre>
 * struct DrmContentInfoTlv {
 *     STRING<49>                 contentId;
 * unsigned int(4)               drmType;
 * unsigned int(4)               drmContentType;
 * unsigned int(4)               platformIds;
 * unsigned hyper(8)             packageSize;
 * time62(8)                     beginDate;
 * time62(8)                     endDate;
 * unsigned int(4)               isDownloadable;
 * time62(8)                     releaseDate;
 * unsigned hyper(8)             gracePeriod; (protocol version 5以降)
 * StringTLV                     localLibraryPath1TLV; or NULL String
 * StringTLV                     localLibraryPath2TLV; or NULL String
 * StringTLV                     spName;
 * StringTLV                     titleName;
 * StringTLV                     imageUrl;
 * StringTLV                     contentUrl;
 * VideoDrmContentSubInfoTLV     videoDrmSubInfoTLV;   (optional)
 * ComicDrmContentSubInfoTLV     comicDrmSubInfoTLV;   (optional)
 * GameDrmContentSubInfoTLV      gameDrmSubInfo;       (optional)
 * StringTLV                     productId;            (optional)
 * ListTLV                       rewardList;           (protocol version 5以降)
 * </pre>
 */
public class DrmContentInfoTLV extends TLV {

    /**
     * String Length of Content ID
     */
    public static final int CONTENT_ID_LENGTH = 49;

    /**
     * Length of <code>DRM Type</code>, Unsigned integer of 4
     */
    public static final int DRM_TYPE_LENGTH = 4;

    /**
     * Length of <code>DRM Content Type</code>, Unsigned integer of 4
     */
    public static final int DRM_CONTENT_TYPE_LENGTH = 4;

    /**
     * Length of <code>Platform IDs</code>, Unsigned integer of 4
     */
    public static final int PLATFORM_IDS_LENGTH = 4;

    /**
     * Length of <code>Package Size</code>, Unsigned long of 8
     */
    public static final int PACKAGE_SIZE_LENGTH = 8;

    /**
     * Length of <code>begin date</code>, Unsigned long of 8
     */
    public static final int BEGIN_DATE_LENGTH = 8;

    /**
     * Length of <code>end date</code>, Unsigned long of 8
     */
    public static final int END_DATE_LENGTH = 8;

    /**
     * Length of <code>Download Flag</code>, Unsigned integer of 4
     */
    public static final int IS_DOWNLOADABLE_LENGTH = 4;

    /**
     * Length of <code>release date</code>, Unsigned long of 8
     */
    public static final int RELEASE_DATE_LENGTH = 8;

    /**
     * Width of gracePeriod, which is present only from protocol version 5.
     */
    public static final int GRACE_PERIOD_LENGTH = 8;

    // attributes
    private String contentId = null;
    private long drmType = 0;
    private long drmContentType = 0;
    private long platformIds = 0;
    private long packageSize = 0;
    private Date beginDate = null;
    private Date endDate = null;
    private long isDownloadable = 0;
    private Date releaseDate = null;
    /**
     * Stays 0 when the protocol version is below 5.
     */
    private long gracePeriod;

    private StringTLV localLibraryPath1TLV = null;
    private StringTLV localLibraryPath2TLV = null;
    private StringTLV spName = null;
    private StringTLV titleName = null;
    private StringTLV imageUrl = null;
    private StringTLV contentUrl = null;

    /**
     * The sub-info TLVs and productId are optional, and each stays null when absent from the data.
     */
    private VideoDrmContentSubInfoTLV videoSubInfo = null;

    private StringTLV productId = null;

    private ComicDrmContentSubInfoTLV comicSubInfo = null;

    private GameDrmContentSubInfoTLV gameSubInfo;

    /**
     * Read only from protocol version 5; null otherwise.
     */
    private ListTLV rewardList;

    public DrmContentInfoTLV(Tag tag) {
        super(tag);
    }

    /**
     * @return the contentId
     */
    public String getContentId() {
        return contentId;
    }

    /**
     * @return the drmType
     */
    public long getDrmType() {
        return drmType;
    }

    /**
     * @return the drmContentType
     */
    public long getDrmContentType() {
        return drmContentType;
    }

    /**
     * @return the platformIds
     */
    public long getPlatformIds() {
        return platformIds;
    }

    /**
     * @return the packageSize
     */
    public long getPackageSize() {
        return packageSize;
    }

    /**
     * @return the beginDate
     */
    public Date getBeginDate() {
        return beginDate;
    }

    /**
     * @return the endDate
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * @return the isDownloadable
     */
    public long getIsDownloadable() {
        return isDownloadable;
    }

    /**
     * @return the releaseDate
     */
    public Date getReleaseDate() {
        return releaseDate;
    }

    /**
     * @return the gracePeriod
     */
    public long getGracePeriod() {
        return gracePeriod;
    }

    /**
     * @return the localLibraryPath1TLV
     */
    public StringTLV getLocalLibraryPath1TLV() {
        return localLibraryPath1TLV;
    }

    /**
     * @return the localLibraryPath2TLV
     */
    public StringTLV getLocalLibraryPath2TLV() {
        return localLibraryPath2TLV;
    }

    /**
     * @return the spName
     */
    public StringTLV getSpName() {
        return spName;
    }

    /**
     * @return the titleName
     */
    public StringTLV getTitleName() {
        return titleName;
    }

    /**
     * @return the imageUrl
     */
    public StringTLV getImageUrl() {
        return imageUrl;
    }

    /**
     * @return the contentUrl
     */
    public StringTLV getContentUrl() {
        return contentUrl;
    }

    /**
     * @return the videoSubInfo
     */
    public VideoDrmContentSubInfoTLV getVideoSubInfo() {
        return videoSubInfo;
    }

    /**
     * @return the comicSubInfo
     */
    public ComicDrmContentSubInfoTLV getComicSubInfo() {
        return comicSubInfo;
    }

    /**
     * @return the gameSubInfo
     */
    public GameDrmContentSubInfoTLV getGameSubInfo() {
        return gameSubInfo;
    }

    /**
     * @return the productId
     */
    public StringTLV getProductId() {
        return productId;
    }

    /**
     * @return the rewardList
     */
    public ListTLV getRewardList() {
        return rewardList;
    }

    public void setVideoSubInfo(VideoDrmContentSubInfoTLV videoSubInfo) {
        this.videoSubInfo = videoSubInfo;
    }

    public void setComicSubInfo(ComicDrmContentSubInfoTLV comicSubInfo) {
        this.comicSubInfo = comicSubInfo;
    }

    /**
     * @param productId
     *            the productId to set
     */
    public void setProductId(StringTLV productId) {
        this.productId = productId;
    }

    /**
     * Creates the instance.
     */
    public DrmContentInfoTLV() {
        // The no-arg constructor tags the instance with Tag.DRM_CONTENT_TYPE.
        super(Tag.DRM_CONTENT_TYPE);
    }

    /**
     * Pack DrmContentInfoTLV to the instance.
     * 
     * @param buf
     *            TLV data
     * @return length returned by the base class
     * @throws NativeClientException
     */
    @Override
    public int pack(byte[] buf) throws NativeClientException {

        // The return value comes from the base class. Field reading starts at offset 4.
        int length = super.pack(buf);
        int pos = TLV_HEADER_OFFSET;
        // contentId always occupies 49 octets, whatever the actual id length.
        contentId = createString(buf, pos, CONTENT_ID_LENGTH);
        pos += CONTENT_ID_LENGTH;

        drmType = BinaryUtil.getUInt32(buf, pos);
        pos += DRM_TYPE_LENGTH;

        drmContentType = BinaryUtil.getUInt32(buf, pos);
        pos += DRM_CONTENT_TYPE_LENGTH;

        platformIds = BinaryUtil.getUInt32(buf, pos);
        pos += PLATFORM_IDS_LENGTH;

        packageSize = BinaryUtil.getLong64(buf, pos);
        pos += PACKAGE_SIZE_LENGTH;

        // Date takes milliseconds since the epoch, so the getTimestamp result is used as that. The
        // same applies to endDate and releaseDate.
        beginDate = new Date(BinaryUtil.getTimestamp(buf, pos));
        pos += BEGIN_DATE_LENGTH;

        endDate = new Date(BinaryUtil.getTimestamp(buf, pos));
        pos += END_DATE_LENGTH;

        isDownloadable = BinaryUtil.getUInt32(buf, pos);
        pos += IS_DOWNLOADABLE_LENGTH;

        releaseDate = new Date(BinaryUtil.getTimestamp(buf, pos));
        pos += RELEASE_DATE_LENGTH;

        // gracePeriod adds 8 bytes only from version 5. Below that, the TLV list starts right
        // after releaseDate.
        if (super.isSupportedVersion(5)) {
            gracePeriod = BinaryUtil.getLong64(buf, pos);
            pos += GRACE_PERIOD_LENGTH;
        }

        // Nested TLVs follow in struct order. The six StringTLVs are required, and the struct
        // allows a path to be a null string but still present as a TLV.
        TLVParser parser = new TLVParser(buf, pos, protocolVersion);

        localLibraryPath1TLV = (StringTLV) parser.getInstance(Tag.LOCAL_LIBRARY_PATH_1_TLV);
        localLibraryPath2TLV = (StringTLV) parser.getInstance(Tag.LOCAL_LIBRARY_PATH_2_TLV);
        spName = (StringTLV) parser.getInstance(Tag.SP_NAME_TLV);
        titleName = (StringTLV) parser.getInstance(Tag.TITLE_NAME);
        imageUrl = (StringTLV) parser.getInstance(Tag.IMAGE_URL_TLV);
        contentUrl = (StringTLV) parser.getInstance(Tag.CONTENT_URL_TLV);

        // Optional entries must be tried in this order (video, comic, game, productId) because the
        // parser walks the data sequentially.
        videoSubInfo = (VideoDrmContentSubInfoTLV) parser
                .getOptionalInstance(Tag.VIDEO_DRM_CONTENT_SUB_INFO_TLV);

        comicSubInfo = (ComicDrmContentSubInfoTLV) parser
                .getOptionalInstance(Tag.COMIC_DRM_CONTENT_SUB_INFO_TLV);

        gameSubInfo = (GameDrmContentSubInfoTLV) parser
                .getOptionalInstance(Tag.GAME_DRM_CONTENT_SUB_INFO_TLV);

        productId = (StringTLV) parser.getOptionalInstance(Tag.PRODUCT_ID_TLV);

        if (super.isSupportedVersion(5)) {
            // From version 5 the reward list is required and comes after every optional entry.
            rewardList = (ListTLV) parser.getInstance(Tag.LIST);
        }

        return length;
    }

    @Override
    public String toTlvString(int indentLevel) {

        StringBuilder sb = super.toTlvHeaderString(indentLevel);
        String indent = getIndentStr(indentLevel);
        sb.append(indent);
        sb.append("contentId           " + contentId + "\n");
        sb.append(indent);
        sb.append("drmType             " + drmType + "\n");
        sb.append(indent);
        sb.append("drmContentType      " + drmContentType + "\n");
        sb.append(indent);
        // platformIds is printed in hex, unlike the other numeric fields.
        sb.append("platformIds         " + Long.toHexString(platformIds) + "\n");
        sb.append(indent);
        sb.append("packageSize         " + packageSize + "\n");
        sb.append(indent);
        sb.append("beginDate           " + beginDate + "\n");
        sb.append(indent);
        sb.append("endDate             " + endDate + "\n");
        sb.append(indent);
        sb.append("isDownloadble       " + isDownloadable + "\n");
        sb.append(indent);
        sb.append("releaseDate         " + releaseDate + "\n");
        if (isSupportedVersion(5)) {
            sb.append(indent);
            sb.append("gracePeriod         " + gracePeriod + "\n");
        }
        sb.append(indent);
        int ilevel = indentLevel + 1;
        sb.append("localLibraryPath1TLV" + localLibraryPath1TLV.toTlvString(ilevel) + "\n");
        sb.append(indent);
        sb.append("localLibraryPath2TLV" + localLibraryPath2TLV.toTlvString(ilevel) + "\n");
        sb.append(indent);
        sb.append("spName              " + spName.toTlvString(ilevel) + "\n");
        sb.append(indent);
        sb.append("titleName           " + titleName.toTlvString(ilevel) + "\n");
        sb.append(indent);
        sb.append("imageUrl            " + imageUrl.toTlvString(ilevel) + "\n");
        sb.append(indent);
        sb.append("contentUrl          " + contentUrl.toTlvString(ilevel) + "\n");

        // each present sub info nests one level deeper
        if (videoSubInfo != null) {
            ilevel++;
            sb.append(indent);
            sb.append("videoDrmSubInfo:    " + videoSubInfo.toTlvString(ilevel) + "\n");
        }

        if (comicSubInfo != null) {
            ilevel++;
            sb.append(indent);
            sb.append("comicDrmSubInfo:    " + comicSubInfo.toTlvString(ilevel) + "\n");
        }

        if (gameSubInfo != null) {
            ilevel++;
            sb.append(indent);
            sb.append("gameDrmSubInfo:    " + gameSubInfo.toTlvString(ilevel) + "\n");
        }

        // ilevel is not reset after the sub-info blocks, so productId and rewardList indent one
        // level deeper for each sub info printed.
        if (productId != null) {
            sb.append(indent);
            sb.append("productId           " + productId.toTlvString(ilevel) + "\n");
        }
        sb.append(indent);

        if (super.isSupportedVersion(5)) {
            ilevel++;
            sb.append("rewardList              " + rewardList.toTlvString(ilevel) + "\n");
        }

        return sb.toString();
    }

}
