/*
 * Decodes an entitlement record for one media SKU. pack lets the base TLV read the header, then
 * reads seven fixed fields in order: a 49-byte content id, five 4-byte integers and an 8-byte
 * package size. A TLVParser on the remaining bytes then yields the preview URL, resolution and
 * three kinds of list. The same 4-byte slots carry either runtime or page count and either aspect
 * ratio or a reserved value, depending on isVideo. isVideo returns false here, so toTlvString uses
 * the comic labels unless a subclass overrides it, and it reads what pack filled, so pack must run
 * first.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.List;

/**
 * 
 * @symbol   ViewableMediaSkuEntitlementInfo
 *
 */
public class ViewableMediaSkuEntitlementInfoTLV extends TLV {
	/**
	 * Widths are listed in pack's read order; after the header the fixed part spans 49 + 4*5 + 8 =
	 * 77 bytes before the nested TLVs start.
	 */
	public static final int CONTENT_ID_LENGTH = 49;
	public static final int DRM_TYPE_LENGTH = 4;
	public static final int SALES_TYPE_LENGTH = 4;
	public static final int PLATFORM_IDS_LENGTH = 4;
	public static final int RUNTIME_LENGTH = 4; // runtime for video, numberOfPage for comic
	public static final int ASPECT_RATIO_LENGTH = 4;
	public static final int DRM_CONTENT_PACKAGE_SIZE_LENGTH  = 8;

	public static final int PACKAGE_SIZE_LENGTH = 8;

	
	private String contentId = null;
	private long drmType = 0;
	private long salesType = 0;
	private long platformIds = 0;
	private long mediaLength = 0;     // Runtime for Video, numberOfPages for Comic
	private long aspectRatio = 0;     // Aspect Ratio for Video, Reserved for Comic
	private long drmContentPackageSize = 0; 

	private StringTLV previewUrlTLV = null; // read only for video
    /**
     * These lists are set in pack from LIST TLVs matched by inner tag; each stays null when its
     * list is absent.
     */
    private ListTLV    previewUrlList = null;
    private StringTLV  resolutionTLV = null;
    private ListTLV    audioLanguageTLV = null;
    private ListTLV    subtitleLanguageTLV = null;
	
	public ViewableMediaSkuEntitlementInfoTLV(Tag tag) {
		super(tag);
	}
	
	public String getContentId() {
		return contentId;
	}

	public long getDrmType() {
		return drmType;
	}

	public long getSalesType() {
		return salesType;
	}

	public long getPlatformIds() {
		return platformIds;
	}
	
	public long getMediaLength() {
		return mediaLength;
	}
	
	/**
	 * Alias for getMediaLength, which holds a runtime for video and a page count otherwise.
	 */
	public long getRuntime() {
		return getMediaLength();
	}
	
	public long getAspectRatio() {
		return aspectRatio;
	}
	
	public long getDrmContentPackageSize() {
		return drmContentPackageSize;
	}
    
	public StringTLV getPreviewUrlTLV() {  
		return previewUrlTLV;
	}
	
	public ListTLV getPreviewUrlList() {
		return previewUrlList;
	}
	
	public StringTLV getResolutionTLV() {
		return resolutionTLV;
	}
	
	public ListTLV getAudioLanguageTLV() {
		return audioLanguageTLV;
	}
	
	public ListTLV getSubtitleLanguageTLV() {
		return subtitleLanguageTLV;
	}
	
	public boolean isVideo(){
		return false;
	}
	
	public boolean isComics(){
		return false;	
	}
	
	/* (non-Javadoc)
	 * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
	 */
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		// Only the header is left to the base class, and its returned length is passed back
		// unchanged.
		int length = super.pack(bytes);
		// fields start right after the 4-byte TLV header
		int offset = TLV_HEADER_OFFSET;
		
		contentId = createString(bytes, offset, CONTENT_ID_LENGTH);			
		offset += CONTENT_ID_LENGTH;
		// The 4-byte fields are each read with getUInt32 into a long, and offset advances by the
		// matching width constant after every read.
		drmType = BinaryUtil.getUInt32(bytes, offset);
		offset += DRM_TYPE_LENGTH;
		salesType   = BinaryUtil.getUInt32(bytes, offset);
		offset += SALES_TYPE_LENGTH;
		platformIds = BinaryUtil.getUInt32(bytes, offset);
		offset += PLATFORM_IDS_LENGTH;
		mediaLength    = BinaryUtil.getUInt32(bytes, offset);
		// mediaLength is Runtime for Video, numberOfPages for comic
		offset += RUNTIME_LENGTH; 
		aspectRatio = BinaryUtil.getUInt32(bytes, offset);
		offset += ASPECT_RATIO_LENGTH;
		// The package size is the only 8-byte integer and is read with getLong64; offset then
		// lands on the first nested TLV.
		drmContentPackageSize  = BinaryUtil.getLong64(bytes, offset);      
		offset += DRM_CONTENT_PACKAGE_SIZE_LENGTH;
		
		TLVParser parser = new TLVParser(bytes, offset, protocolVersion);
		// The preview URL string is requested only for video, while resolution is requested for
		// every record.
		if (isVideo()){	
			previewUrlTLV = (StringTLV)parser.getInstance(Tag.PREVIEW_URL_TLV);
		}

		resolutionTLV = (StringTLV)parser.getInstance(Tag.RESOLUTION_TLV);
		
		// LIST instances are cast to ListTLV and matched by inner tag; a duplicate overwrites the
		// earlier list and unknown inner tags are skipped.
		List<ListTLV> list = (List<ListTLV>) (List) parser.getInstances(Tag.LIST);
		for ( ListTLV  item : list){
			if (item.getInnerTag() == Tag.AUDIO_LANGUAGE_TLV){
			    audioLanguageTLV = item;
			} else if (item.getInnerTag() == Tag.SUBTITLE_LANGUAGE_TLV){
			    subtitleLanguageTLV= item;
			} else if (item.getInnerTag() == Tag.PREVIEW_URL_TLV){
			    previewUrlList = item;
			}
		}
		
		return length;
	}
	
	/* (non-Javadoc)
	 * @see com.draratro.snei.np.nativeclient.tlv.TLV#toTlvString(int)
	 */
	@Override
	public String toTlvString(int indentCnt) {
		StringBuilder sb =  super.toTlvHeaderString(indentCnt);
		final String indentStr = super.getIndentStr(indentCnt);
		final String newLine = "\n";

		// platformIds is printed in hex; the other fixed fields print in decimal.
		sb.append(indentStr).append(
				"contentId:            " + this.contentId + newLine).append(
				      	indentStr).append(
				"drmType:              " + this.drmType + newLine).append(
				      	indentStr).append(
				"salesType:            " + this.salesType + newLine).append(
				      	indentStr).append(
				"platformIds:          " + Long.toHexString(this.platformIds) + newLine).append(
				      	indentStr);
		if (isVideo()){			
		    sb.append("runtime:              " + this.mediaLength + newLine);
		} else {
			sb.append("numberOfPage:         " + this.mediaLength + newLine);
		}
		
		sb.append(indentStr);
		// For non-video records the aspect ratio slot is labelled reserved but still prints the
		// stored value.
		if (isVideo()){
			sb.append("aspectRatio:          " + this.aspectRatio + newLine);
		} else {
			sb.append("reserved(0):          " + this.aspectRatio + newLine);			
		}
		
		sb.append(indentStr).append(
               "drmContentPackageSize:" + this.drmContentPackageSize + newLine).append(
		             indentStr);
		// previewUrlTLV is set only for video and is dereferenced unguarded, so this line depends
		// on the same isVideo result that pack saw.
		if (isVideo()) {
			sb.append("previewURL            " + previewUrlTLV.toTlvString(indentCnt) + newLine);
		}
		
		// resolutionTLV is parsed for every record but printed only for video.
		if (isVideo()) {
			sb.append(indentStr).append(
					"resolution            " + resolutionTLV.toTlvString(indentCnt) + newLine);
		}
		
		sb.append(indentStr);
		// indentCnt grows before each list, so nesting depth depends on which lists exist.
		// Starting at level n with both lists, audio prints at n+1 and subtitles at n+2; with only
		// subtitles present they print at n+1.
		if (audioLanguageTLV != null) {
			indentCnt++;
			sb.append(indentStr).append(
					"audioLanguage:    " + audioLanguageTLV.toTlvString(indentCnt) + "\n");
		}
		if (subtitleLanguageTLV != null) {
			indentCnt++;
			sb.append(indentStr).append(
					"subtitleLanguage: " + subtitleLanguageTLV.toTlvString(indentCnt) + "\n");
		}
				
		return sb.toString();
	}
	
}
