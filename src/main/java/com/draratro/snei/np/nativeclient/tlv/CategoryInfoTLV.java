/*
 * Decodes a category record that carries counts of subcategories and products. pack reads a
 * 57-byte ID, an 8-byte release timestamp and two 4-byte counts at fixed offsets. It then uses a
 * TLVParser for four required children (name, description, image URL, content rating) and two
 * optional ones (an ad info list and the SP name). toTlvString prints the fields and skips
 * optional children that were not found. Most fields are protected and visible to subclasses; the
 * ad info list is private and reached only through its getter.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class CategoryInfoTLV extends TLV {
	public static final int CATEGORY_ID_LENGTH	        = 57;
	public static final int COUNT_OF_SUB_CATEGORY_LENGTH= 4;
	public static final int	COUNT_OF_PRODUCT_LENGTH     = 4;
	public static final int RELEASE_DATE_LENGTH         = 8;


	/*-----------------------------------------
		fields 
	-----------------------------------------*/
  	protected String categoryId = null;
  	protected long countOfSubCategory = 0;
  	protected long countOfProduct = 0;
	protected long releaseDate = 0;
  	protected StringTLV categoryNameTLV = null;
  	protected StringTLV categoryDescriptionTLV = null;
  	protected StringTLV imageUrlTLV = null;
  	protected ContentRatingInfoTLV	contentRating = null;
  	protected StringTLV spNameTLV = null;
  	private ListTLV adInfoListTLV = null;

  	/*-----------------------------------------
		getters/setters
	-----------------------------------------*/
	public String getCategoryId() {
		return categoryId;
	}
	
	public long getReleaseDate() {
		return releaseDate;
	}

	public long getCountOfSubCategory() {
		return countOfSubCategory;
	}

	public long getCountOfProduct() {
		return countOfProduct;
	}

	public StringTLV getCategoryNameTLV() {
		return categoryNameTLV;
	}
	
	public StringTLV getCategoryDescriptionTLV() {
		return categoryDescriptionTLV;
	}
	
	public StringTLV getImageUrlTLV() {
		return imageUrlTLV;
	}

	public ContentRatingInfoTLV getContentRating() {
		return contentRating;
	}

	public ListTLV getAdInfoListTLV() {
		return adInfoListTLV;
	}
	
	public StringTLV getSpNameTLV() {
		return spNameTLV;
	}

  	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public CategoryInfoTLV(Tag tag) {
		super(tag);	
	}
	
	public CategoryInfoTLV() {
		this(Tag.CATEGORY_THIN_INFO_TLV);
	}
		
  	/*-----------------------------------------
		methods
	-----------------------------------------*/
    public int pack(byte[] data) throws NativeClientException {
		int  length = super.pack(data);
		// payload starts right after the tag and length header
		int  index = TLV_HEADER_OFFSET;

		// Fixed layout after the header: categoryId 57 bytes, releaseDate 8, countOfSubCategory 4
		// and countOfProduct 4, 73 bytes in all, so child TLVs begin at TLV_HEADER_OFFSET plus 73.
		categoryId = createString(data, index, CATEGORY_ID_LENGTH);
		index += CATEGORY_ID_LENGTH;

		// The timestamp is read with getTimestamp rather than a plain integer read; toTlvString
		// later passes it to new Date, which treats it as milliseconds since the epoch.
		releaseDate = BinaryUtil.getTimestamp(data,index);
		index += RELEASE_DATE_LENGTH;

		
		countOfSubCategory = BinaryUtil.getUInt32(data, index);
		index += COUNT_OF_SUB_CATEGORY_LENGTH;

		countOfProduct = BinaryUtil.getUInt32(data, index);
		index += COUNT_OF_PRODUCT_LENGTH;
		
		TLVParser tlvParser = new TLVParser(data, index, protocolVersion);
		categoryNameTLV = (StringTLV) tlvParser.getInstance(Tag.CATEGORY_NAME_TLV);
		categoryDescriptionTLV = (StringTLV) tlvParser.getInstance(Tag.CATEGORY_DESCRIPTION_TLV);
		imageUrlTLV = (StringTLV) tlvParser.getInstance(Tag.IMAGE_URL_TLV);
		contentRating = (ContentRatingInfoTLV) tlvParser.getInstance(Tag.CONTENT_RATING_INFO_TLV);
		// The ad info list is requested by the LIST tag alone. It and the SP name stay null when
		// absent, and toTlvString null-checks only these two children.
		adInfoListTLV = (ListTLV) tlvParser.getOptionalInstance(Tag.LIST);
		spNameTLV = (StringTLV) tlvParser.getOptionalInstance(Tag.SP_NAME_TLV);

		return length;
   	}

 	public String toTlvString(int indentLevel){	
		StringBuilder result = super.toTlvHeaderString(indentLevel);
	  	String indentString = super.getIndentStr(indentLevel);
	  	
	  	// Children print one level deeper, while the labels for content rating, the ad list and
	  	// spName are appended without the indent prefix.
	  	indentLevel +=1;
	  	result.append(indentString + "categoryId:          "+categoryId+ "\n");
		result.append(indentString + "countOfSubCategory:  "+Long.toString(countOfSubCategory) + "\n");
		result.append(indentString + "countOfProduct:      "+Long.toString(countOfProduct) + "\n");
		// A releaseDate of 0 prints as the start of the epoch.
		result.append(indentString + "releaseDate:         "+new Date(releaseDate) + "\n");
		result.append(indentString + "categoryName:        "+categoryNameTLV.toTlvString(indentLevel) + "\n");
		result.append(indentString + "categoryDescription: "+categoryDescriptionTLV.toTlvString(indentLevel) + "\n");
		result.append(indentString + "imageUrlTLV:         "+imageUrlTLV.toTlvString(indentLevel) + "\n");
		result.append("ContentRatingInfo:   " + contentRating.toTlvString(indentLevel) + "\n");

		if(adInfoListTLV != null) {
			result.append( "AdInfoTLV List:      " + adInfoListTLV.toTlvString(indentLevel) + "\n");
		}
		
		if(spNameTLV != null) {
			result.append("spNameTLV:           " +spNameTLV.toTlvString(indentLevel) +"\n");
		}
	  			
		return result.toString();  		
	}
}
