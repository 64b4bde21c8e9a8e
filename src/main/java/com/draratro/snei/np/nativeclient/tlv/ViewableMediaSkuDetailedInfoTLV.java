/*
 * Extends the SKU info record with a detailed form. After the parent decoding, pack runs a second
 * TLVParser from the end of the common fixed fields and picks out the product name, image URL,
 * SP_NAME and production company TLVs, plus an optional TV or comic info block chosen by isVideo.
 * toTlvString appends these after the parent's rendering, so pack must run before it.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

/**
 * 
 * @symbol   ViewableMediaSkuDetailedInfo
 *
 */
public class ViewableMediaSkuDetailedInfoTLV extends ViewableMediaSkuInfoTLV {
	
	private StringTLV productNameTLV = null;
	private StringTLV imageUrlTLV = null;
	private StringTLV spNameTLV = null;
	private StringTLV productionCompany = null;

	private TvInfoTLV tvInfo = null;
	private ComicsInfoTLV comicInfo = null;
		

	public ViewableMediaSkuDetailedInfoTLV(Tag tag) {
		super(tag);
	}

	public StringTLV getProductNameTLV() {
		return productNameTLV;
	}

	public StringTLV getImageUrlTLV() {
		return imageUrlTLV;
	}
	
	public StringTLV getSpNameTLV() {
		return spNameTLV;
	}
	
	public TvInfoTLV getTvInfo() {
		return tvInfo;
	}
	
	public ComicsInfoTLV getComicInfo() {
		return comicInfo;
	}

	public StringTLV getProductionCompany() {
		return productionCompany;
	}
	
	/**
	 * Overrides the inherited flag to report true for this type.
	 */
	@Override
	public boolean isDetailedInfo(){
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.draratro.snei.np.nativeclient.tlv.TLV#pack(byte[])
	 */
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		int length = super.pack(bytes);
		
		// Starts at the same offset that ViewableMediaSkuInfoTLV.pack uses, so this parser rescans
		// the same nested-TLV region for different tags rather than continuing where the parent
		// stopped.
		int offset = super.getCommonTLVSize();			
			
		TLVParser parser = new TLVParser(bytes, offset, protocolVersion);
		
		productNameTLV = (StringTLV)parser.getInstance(Tag.PRODUCT_NAME_TLV);
		imageUrlTLV    = (StringTLV)parser.getInstance(Tag.IMAGE_URL_TLV);
		spNameTLV      = (StringTLV)parser.getInstance(Tag.SP_NAME_TLV);
		productionCompany = (StringTLV)parser.getInstance(Tag.PRODUCTION_COMPANY_TLV);
			
		// Only one of tvInfo and comicInfo is looked up; the other stays null, and toTlvString's
		// null checks rely on that.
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
	public String toTlvString(int indentCnt) {
		StringBuilder sb = super.toTlvHeaderString(indentCnt);
		String indentStr = super.getIndentStr(indentCnt);
		
		// The parent's output is appended at the original level, and indentCnt is raised only
		// afterward. The four strings that follow are printed without null checks, so pack must
		// have set them.
		sb.append(super.toTlvString(indentCnt));
		indentCnt++;
		sb.append(indentStr).append(
	            "productNameTLV:      " + productNameTLV.toTlvString(indentCnt) + "\n").append(
	                    indentStr).append(
	         "imageUrlTLV:         " + imageUrlTLV.toTlvString(indentCnt) + "\n").append(
	                 indentStr).append(
	         "spNameTLV:           " + spNameTLV.toTlvString(indentCnt) + "\n").append(
	                 indentStr).append(
	         "productionCompany:   " + productionCompany.toTlvString(indentCnt) + "\n");
			    
		if (tvInfo != null) {
			sb.append(indentStr).append(
			       	"tvInfoTLV:           " + tvInfo.toTlvString(indentCnt) + "\n");
		}
			  
		if (comicInfo != null) {
			sb.append(indentStr).append(
			       "comicInfoTLV:        " + comicInfo.toTlvString(indentCnt) + "\n");
		}
		
		return sb.toString();
	}

}
