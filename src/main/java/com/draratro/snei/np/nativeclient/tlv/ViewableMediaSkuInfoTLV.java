/*
 * Extends the SKU thin info record. After the parent's decoding, pack starts a TLVParser at the
 * offset reported by getCommonTLVSize and collects a required product id string and optional
 * content link URL and resolution strings. It also sorts LIST TLVs by inner tag into audio,
 * subtitle, reward, and video or comic entitlement lists. toTlvString appends all of these after
 * the parent's rendering, at deeper indent levels.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

import java.util.List;

/**
 * 
 * @symbol   ViewableMediaSkuInfo
 *
 */
public class ViewableMediaSkuInfoTLV extends ViewableMediaSkuThinInfoTLV {
	
    private StringTLV productIdTLV = null;
    private StringTLV contentLinkUrlTLV = null;
    private StringTLV resolutionTLV = null;
    private ListTLV   audioLanguageList = null;
    private ListTLV   subtitleLanguageList = null;
    /**
     * It has no initializer, so like the other lists it is null until pack finds a matching LIST.
     */
    private ListTLV   rewardInfoList;
    private ListTLV   videoSkuEntitlementInfoList = null;
    private ListTLV   comicsSkuEntitlementInfoList = null;
    
	public ViewableMediaSkuInfoTLV(Tag tag) {
		super(tag);
	}

	public StringTLV getProductIdTLV() {
		return productIdTLV;
	}

	public StringTLV getContentLinkUrlTLV() {
		return contentLinkUrlTLV;
	}

	public StringTLV getResolutionTLV() {
		return resolutionTLV;
	}

	public ListTLV   getAudioLanguageList() {
		return audioLanguageList;
	}

	public ListTLV getSubtitleLanguageList() {
		return subtitleLanguageList;
	}

	public ListTLV getRewardList() {
		return rewardInfoList;
	}
   
	public ListTLV getVideoSkuEntitlementInfoList() {
		return videoSkuEntitlementInfoList;
	}

	public ListTLV getComicsSkuEntitlementInfoList() {
		return comicsSkuEntitlementInfoList;
	}
	
	/* (non-Javadoc)
	 * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
	 */
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		int length = super.pack(bytes);
		
		// The end of the common fixed fields marks the start of the nested TLVs;
		// ViewableMediaSkuDetailedInfoTLV starts its own parser from this same offset.
		int offset = super.getCommonTLVSize();			
			
		TLVParser parser = new TLVParser(bytes, offset, protocolVersion);
		
		// productIdTLV is required via getInstance and printed unguarded; the two optional strings
		// are null-checked before printing.
		productIdTLV = (StringTLV)parser.getInstance(Tag.PRODUCT_ID_TLV);
		contentLinkUrlTLV = (StringTLV)parser.getOptionalInstance(Tag.CONTENT_LINK_URL_TLV);
		resolutionTLV = (StringTLV)parser.getOptionalInstance(Tag.RESOLUTION_TLV);		
		
		// Each LIST is cast to ListTLV and routed by inner tag; a repeated inner tag keeps the
		// last list, and other inner tags are dropped.
		List<ListTLV> list = (List<ListTLV>) (List) parser.getInstances(Tag.LIST);
		for ( ListTLV  item : list){
			if (item.getInnerTag() == Tag.AUDIO_LANGUAGE_TLV){
				audioLanguageList = item;
			} else if (item.getInnerTag() == Tag.SUBTITLE_LANGUAGE_TLV){
			    subtitleLanguageList = item;
			} else if (item.getInnerTag() == Tag.REWARD_INFO_TLV){
				rewardInfoList = item;
			} 
			else if (item.getInnerTag() == Tag.VIDEO_SKU_ENTITLEMENT_INFO_TLV){
				videoSkuEntitlementInfoList = item;
			} 
			else if (item.getInnerTag() == Tag.COMIC_SKU_ENTITLEMENT_INFO_TLV){
				comicsSkuEntitlementInfoList = item;
			} 
		}
		
		return length;
	}
	
	/* (non-Javadoc)
	 * @see com.draratro.snei.np.nativeclient.tlv.TLV#toTlvString(int)
	 */
	@Override
	public String toTlvString(int indentCnt) {
		// A fresh builder with no header of its own; the parent's output at the original level
		// comes first.
		StringBuilder sb = new StringBuilder();
		final String indentStr = super.getIndentStr(indentCnt);
		
		sb.append(super.toTlvString(indentCnt)); 
		// The strings print one level deeper than the parent's fields, and after the second
		// increment below the lists print two levels deeper.
		indentCnt++;
	    sb.append(indentStr).append(
				"productIdTLV:            " + productIdTLV.toTlvString(indentCnt) + "\n");
	    if (contentLinkUrlTLV != null) {
	    	 sb.append(indentStr).append(
	    			"contentLinkUrlTLV:       " + contentLinkUrlTLV.toTlvString(indentCnt) + "\n");
	    }
		if (resolutionTLV != null) {
			  sb.append(indentStr).append(
					  "resolutionTLV:           " + resolutionTLV.toTlvString(indentCnt) + "\n");
		}
		indentCnt++;
	    // Each list is printed only when pack found it.
	    if (audioLanguageList != null) {
	    	sb.append(indentStr).append(
	    		    "audioLanguageList:       " + audioLanguageList.toTlvString(indentCnt) + "\n");
	    }
	    if (subtitleLanguageList != null) {
	    	sb.append(indentStr).append(
		    	    "subtitleLanguageList:    " + subtitleLanguageList.toTlvString(indentCnt) + "\n");
	    }
	    // The reward and entitlement lines share this single indent prefix and are appended back
	    // to back without their own indent.
	    sb.append(indentStr);
	    if (rewardInfoList != null) {
				sb.append("rewardInfoList: " + rewardInfoList.toTlvString(indentCnt)
						+ "\n");
		}
	    if (videoSkuEntitlementInfoList != null) {
			sb.append("videoSkuEntitlementList: " + videoSkuEntitlementInfoList.toTlvString(indentCnt)
					+ "\n");
	    }
	    if (comicsSkuEntitlementInfoList != null) {
			sb.append("comicSkuEntitlementList: " + comicsSkuEntitlementInfoList.toTlvString(indentCnt)
					+ "\n");
	    }
	    
		return sb.toString();
	}
}
