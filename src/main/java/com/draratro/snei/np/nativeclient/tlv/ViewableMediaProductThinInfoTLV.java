/*
 * Decodes a product summary record for viewable media from a byte buffer. pack lets the base TLV
 * read the header, then reads a fixed run of fields: a 49-byte product id, the SKU count, a
 * release timestamp, the release year, the media type, and two fields gated on protocol version.
 * It then hands the remaining bytes to a TLVParser, which pulls nested string, list and info TLVs
 * by tag. isVideo decides which video or comic nested TLVs are looked up and how toTlvString
 * labels the shared fields; as written here it returns false, so the comic branches run unless a
 * subclass overrides it. getCommonTLVSize reports where the fixed fields end, using the same
 * version checks as pack, and toTlvString renders the decoded state, so pack must run first.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.List;

/**
 * 
 * @symbol   ViewableMediaProductThinInfo
 *
 */
public class ViewableMediaProductThinInfoTLV extends TLV {
	/**
	 * Byte widths of the fixed fields, in the order pack reads them; getCommonTLVSize sums the
	 * same constants, so changing one moves both the parse offsets and the reported size.
	 */
	public static final int PRODUCT_ID_LENGTH = 49;
	public static final int COUNT_OF_SKU_LENGTH = 4;
	public static final int RELEASE_DATE_LENGTH = 8;
	public static final int ORIGINAL_RELEASE_YEAR_LENGTH = 4;
	public static final int VIDEO_TYPE_LENGTH = 4;
	public static final int VIDEO_FORMAT_TYPE_LENGTH = 4;
	public static final int APPLICABLE_REWARD_FLAG_LENGTH = 4;

	private String productId = null;
    private long countOfSku = 0; // count of SKU of the product
    private long releaseDate = 0;
    private long originalReleaseYear = 0;
    private long mediaType = 0; // comicType for comic
    private long videoFormatType;  // Reserved for Comic

    private StringTLV productName = null;
    private StringTLV productShortDescription = null;
    private StringTLV imageUrlTLV = null;
    private StringTLV spNameTLV = null;
      
    /**
     * Only looked up by pack when isVideo is true; otherwise it stays null.
     */
    private StringTLV previewUrlTLV = null; // read only for video
    /**
     * Set from the LIST TLV whose inner tag is PREVIEW_URL_TLV, if there is one; toTlvString
     * prints it only for non-video records.
     */
    private ListTLV previewUrlList = null;
    
    /**
     * Read only when version 8 is supported; otherwise it keeps the default 0.
     */
    private long applicableRewardFlag;

    /**
     * Filled from the LIST TLV whose inner tag is CONTENT_RATING_INFO_TLV; it stays null when no
     * such list is present.
     */
    private ListTLV contentRatingInfoList = null;
    /**
     * pack looks up exactly one of comicSkuThinInfo and videoSkuThinInfo, chosen by isVideo, so
     * the other stays null.
     */
    private ComicSkuThinInfoTLV comicSkuThinInfo = null;
    private VideoSkuThinInfoTLV videoSkuThinInfo = null;

    private StringTLV productionCompany = null;
    
    // Mutually exclusive: tvInfo for video, comicInfo otherwise.
    private TvInfoTLV tvInfo = null;
    
    private ComicsInfoTLV comicInfo = null;
    

	public ViewableMediaProductThinInfoTLV(Tag tag) {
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

	public long getOriginalReleaseYear() {
		return originalReleaseYear;
	}
	
	public long getMediaType() {
		return mediaType;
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

	public StringTLV getPreviewUrlTLV() {
		return previewUrlTLV;
	}
	
	public ListTLV getContentRatingInfoList() {
		return contentRatingInfoList;
	}

	public VideoSkuThinInfoTLV getVideoSkuThinInfo() {
		return videoSkuThinInfo;
	}

	public StringTLV getProductionCompanyTLV() {
		return productionCompany;
	}

	public TvInfoTLV getTvInfoTLV() {
		return tvInfo;
	}
	
	public ComicsInfoTLV getComicInfo() {
		return comicInfo;
	}
	
	public ListTLV getPreviewUrlList() {
		return previewUrlList;
	}
	
	public ComicSkuThinInfoTLV getComicSkuThinInfo() {
		return comicSkuThinInfo;
	}
	
	public long getVideoFormatType() {
		return videoFormatType;
	}
	
	/**
	 * Returns false here; pack and toTlvString branch on it for every video-versus-comic choice,
	 * so an overriding subclass changes which nested TLVs are parsed and how fields are labelled.
	 */
	public boolean isVideo(){
		return false;
	}
	
	public boolean isComics(){
		return false;	
	}
	
	/**	
	 * Get size for common TLV.
	 */
	public int getCommonTLVSize(){		
		
		int nLen = 0;
		// 4-byte TLV header followed by the fixed-size fields
		nLen = TLV_HEADER_OFFSET + PRODUCT_ID_LENGTH +
								COUNT_OF_SKU_LENGTH+
								RELEASE_DATE_LENGTH + 
								ORIGINAL_RELEASE_YEAR_LENGTH + 
								VIDEO_TYPE_LENGTH;
		// Each supported version adds one 4-byte field, mirroring the reads in pack. With neither
		// check passing the result is TLV_HEADER_OFFSET + 69 (49+4+8+4+4); with both passing it is
		// TLV_HEADER_OFFSET + 77.
		if(super.isSupportedVersion(4)){
			nLen += VIDEO_FORMAT_TYPE_LENGTH;
		}
		
		if(super.isSupportedVersion(8)){
			nLen += APPLICABLE_REWARD_FLAG_LENGTH;			
		}
		
		return nLen;
	}
	
	/* (non-Javadoc)
	 * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
	 */
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		// The base class consumes the header, and its return value is what pack returns, not the
		// number of bytes this method walked past.
		int length = super.pack(bytes);
		// fields start right after the 4-byte TLV header
		int offset = TLV_HEADER_OFFSET;

		// productId comes from a fixed 49-byte span via createString, and offset then advances by
		// the full width whatever the string's content.
		productId = createString(bytes, offset, PRODUCT_ID_LENGTH);			
		offset += PRODUCT_ID_LENGTH;
		countOfSku = BinaryUtil.getUInt32(bytes, offset);
		offset += COUNT_OF_SKU_LENGTH;
		// The release date takes 8 bytes and is read with getTimestamp, unlike the 4-byte fields,
		// which are read with getUInt32 into a long.
		releaseDate = BinaryUtil.getTimestamp(bytes, offset);
		offset += RELEASE_DATE_LENGTH;
		originalReleaseYear = BinaryUtil.getUInt32(bytes, offset);
		offset += ORIGINAL_RELEASE_YEAR_LENGTH;
		mediaType = BinaryUtil.getUInt32(bytes, offset);
		// mediaType for video, comicType for comic
		offset += VIDEO_TYPE_LENGTH;
		

		// These two version gates must match getCommonTLVSize, since both decide where the nested
		// TLVs begin.
		if(super.isSupportedVersion(4)){
			videoFormatType = BinaryUtil.getUInt32(bytes, offset);
			offset += VIDEO_FORMAT_TYPE_LENGTH;
		}
		
		// For Version 8
		if(super.isSupportedVersion(8)){
			applicableRewardFlag = BinaryUtil.getUInt32(bytes, offset); 
			offset += APPLICABLE_REWARD_FLAG_LENGTH;
	    } 
		// Everything after the fixed fields is nested TLVs; the parser starts at the computed
		// offset and uses this record's protocolVersion.
		TLVParser parser = new TLVParser(bytes, offset, protocolVersion);
		
		// getInstance is used for the tags toTlvString prints without a null check, and
		// getOptionalInstance for the ones it guards.
		productName = (StringTLV)parser.getInstance(Tag.PRODUCT_NAME_TLV);
		productShortDescription = (StringTLV)parser.getInstance(Tag.PRODUCT_SHORT_DESCRIPTION_TLV);
		imageUrlTLV = (StringTLV)parser.getInstance(Tag.IMAGE_URL_TLV);
		spNameTLV = (StringTLV)parser.getInstance(Tag.SP_NAME_TLV);
		
		if(isVideo()){
			previewUrlTLV = (StringTLV)parser.getInstance(Tag.PREVIEW_URL_TLV);
		}
	
		// Every LIST instance is treated as a ListTLV and sorted by inner tag; a later list with
		// the same inner tag replaces an earlier one, and lists with any other inner tag are
		// ignored.
		List<ListTLV> list = (List<ListTLV>) (List) parser.getInstances(Tag.LIST);
		for ( ListTLV  item : list){
			if (item.getInnerTag() == Tag.CONTENT_RATING_INFO_TLV){
				contentRatingInfoList = item;
			} else if (item.getInnerTag() == Tag.PREVIEW_URL_TLV){
				 previewUrlList= item;
			}
		}
		
		if (isVideo()){
			videoSkuThinInfo = (VideoSkuThinInfoTLV)parser.getOptionalInstance(Tag.VIDEO_SKU_THIN_INFO_TLV);
		} else {
			comicSkuThinInfo = (ComicSkuThinInfoTLV)parser.getOptionalInstance(Tag.COMIC_SKU_THIN_INFO_TLV);
		}

		productionCompany = (StringTLV)parser.getInstance(Tag.PRODUCTION_COMPANY_TLV);
		
		
		if (isVideo()){
			tvInfo = (TvInfoTLV)parser.getOptionalInstance(Tag.TV_INFO_TLV);
		} else {
			comicInfo = (ComicsInfoTLV)parser.getOptionalInstance(Tag.COMIC_INFO_TLV);
		}
	
		
		return length;
	}
	
	/* (non-Javadoc)
	 * @see com.draratro.snei.np.nativeclient.tlv.TLV#toTlvString(int)
	 */
	@Override	
	public String toTlvString (int indentCnt) {
		// Header lines use indentStr at the caller's level; indentCnt is then raised by one so
		// nested TLVs render one level deeper, and the list TLVs below get indentCnt + 1 on top of
		// that.
		StringBuilder sb = super.toTlvHeaderString(indentCnt);
		String indentStr = super.getIndentStr(indentCnt);
		indentCnt++;
		
		// Video or Comic
		sb.append(indentStr).append(
				"productId:           " + this.productId + "\n").append(
						indentStr).append(
	                    "countOfSku:          " + this.countOfSku + "\n").append(
	                    		indentStr).append(
	                    "releaseDate:         " + this.releaseDate + "\n").append(
	                    		indentStr).append(
	                    "originalReleaseYear: " + this.originalReleaseYear + "\n").append(
	                    		indentStr);
		// The same mediaType value is printed under a video label or a comic label.
		if (isVideo()){
			sb.append("videoContentType:    " + this.mediaType + "\n");
		} else {
			sb.append("comicType:           " + this.mediaType + "\n");
		}
		
		sb.append(indentStr);
		// For non-video records the version-4 slot is printed as a literal 0 rather than the
		// stored videoFormatType.
		if(super.isSupportedVersion(4)){
			if (isVideo()){
			  sb.append("videoFormatType:         " + this.videoFormatType + "\n");
			  sb.append(indentStr);
			}else{
			  sb.append("reserved(0):         " + "0" + "\n");	
			  sb.append(indentStr);
			}
		}
		
		// For Version 8
		if(super.isSupportedVersion(8)){
			// The reward flag is shown in hex, so a stored 255 prints as 0xff.
			sb.append("applicableRewardFlag:0x" + Long.toHexString(this.applicableRewardFlag) + "\n");
			sb.append(indentStr);
		}
		

	// These StringTLVs are dereferenced without a null check, so toTlvString must only be called
	// after pack has filled them.
	sb.append("productName:         " + productName.toTlvString(indentCnt) + "\n").append(
			  indentStr).append(
              "productShortDescription:" + productShortDescription.toTlvString(indentCnt) + "\n").append(
                    	indentStr).append(
                    "imageUrlTLV:         " + imageUrlTLV.toTlvString(indentCnt) + "\n").append(
                    		indentStr).append(
                    "spNameTLV:           " + spNameTLV.toTlvString(indentCnt) + "\n").append(
                    		indentStr);

		// Video records print the single preview URL string; other records print the preview URL
		// list only when pack found one.
		if (isVideo()) {
			sb.append("previewUrlTLV:       " + previewUrlTLV.toTlvString(indentCnt) + "\n");
			// for Comic
		} else if (previewUrlList != null){
			sb.append(indentStr).append(
					"previewURLList      :" + previewUrlList.toTlvString(indentCnt + 1) + "\n");
		}

		if (contentRatingInfoList != null) {
			sb.append(indentStr).append(
					"contentRatingInfoList:" + contentRatingInfoList.toTlvString(indentCnt + 1) + "\n");
		}
		
		if (videoSkuThinInfo != null) {
			sb.append(indentStr).append(
					"videoSkuThinInfo:    " + videoSkuThinInfo.toTlvString(indentCnt + 1) + "\n");
		}
		
		if (comicSkuThinInfo != null) {
			sb.append(indentStr).append(
					"comicSkuThinInfo:    " + comicSkuThinInfo.toTlvString(indentCnt + 1) + "\n");
		}
		
		// productionCompany is also printed unguarded and must be non-null here.
		sb.append(indentStr).append(
			      	"productionCompany:   " + productionCompany.toTlvString(indentCnt) + "\n");
		// pack sets at most one of tvInfo and comicInfo, so at most one of these two lines
		// appears.
		if (tvInfo != null) {
			sb.append("tvInfo:             " + tvInfo.toTlvString(indentCnt) + "\n");
		}
		
		if (comicInfo != null) {
			    sb.append(
					"comicInfo:          " + comicInfo.toTlvString(indentCnt) + "\n");
		}
		return sb.toString();
	}
	
}
