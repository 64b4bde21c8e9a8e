/*
 * Decodes the thin form of a category record: a 57-byte ID and an 8-byte release timestamp at
 * fixed offsets, then child TLVs for name, description, image URL, an optional SP name and a
 * content rating. toTlvString prints them in that order and skips the SP name when it was not
 * found. It relies on pack having set the required children.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class CategoryThinInfoTLV extends TLV {
	public static final int CATEGORY_ID_LENGTH         = 57;
	public static final int COUNT_OF_SUB_CATEGORY_LENGTH= 4;
	public static final int	COUNT_OF_PRODUCT_LENGTH     = 4;
	public static final int RELEASE_DATE_LENGTH         = 8;

	/*-----------------------------------------
		fields 
	-----------------------------------------*/
  	protected String categoryId = null;
	protected long releaseDate = 0;
  	protected StringTLV categoryNameTLV = null;
  	protected StringTLV categoryDescriptionTLV = null;
  	protected StringTLV imageUrlTLV = null;
	protected StringTLV spName = null;
  	protected ContentRatingInfoTLV contentRatingInfoTLV = null;
  	
  	/*-----------------------------------------
		getters/setters
	-----------------------------------------*/
	public String getCategoryId() {
		return categoryId;
	}
	
	public long getReleaseDate() {
		return releaseDate;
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

	public ContentRatingInfoTLV getContentRatingInfoTLV() {
		return contentRatingInfoTLV;
	}
	
	public StringTLV getSpName() {
		return spName;
	}
  	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public CategoryThinInfoTLV(Tag tag) {
		super(tag);	
	}
	
	public CategoryThinInfoTLV() {
		this(Tag.CATEGORY_THIN_INFO_TLV);
	}
	
  	/*-----------------------------------------
		methods
	-----------------------------------------*/
    public int pack(byte[] data) throws NativeClientException {
		int  length = super.pack(data);
		// payload starts right after the tag and length header
		int  index = TLV_HEADER_OFFSET;
		
		// Only two fixed fields come before the children, 57 + 8 = 65 bytes, so the parser starts
		// at TLV_HEADER_OFFSET plus 65.
		categoryId = createString(data, index, CATEGORY_ID_LENGTH);
		index += CATEGORY_ID_LENGTH;

		// The timestamp is read with getTimestamp and later shown through new Date as milliseconds
		// since the epoch.
		releaseDate = BinaryUtil.getTimestamp(data, index);
		index += RELEASE_DATE_LENGTH;
		
		// Unlike CategoryInfoTLV, no count fields come before the children here, and the optional
		// SP name is requested before the required content rating.
		TLVParser tlvParser = new TLVParser(data, index, protocolVersion);

		categoryNameTLV = (StringTLV) tlvParser.getInstance(Tag.CATEGORY_NAME_TLV);
		categoryDescriptionTLV = (StringTLV) tlvParser.getInstance(Tag.CATEGORY_DESCRIPTION_TLV);
		imageUrlTLV = (StringTLV) tlvParser.getInstance(Tag.IMAGE_URL_TLV);
		spName = (StringTLV) tlvParser.getOptionalInstance(Tag.SP_NAME_TLV);
		contentRatingInfoTLV = (ContentRatingInfoTLV) tlvParser.getInstance(Tag.CONTENT_RATING_INFO_TLV);

		
		return length;
   	}

 	public String toTlvString(int indentLevel){	
		StringBuilder result = super.toTlvHeaderString(indentLevel);
	  	String indentString = super.getIndentStr(indentLevel);
	  	
	  	// Child TLVs are rendered one level deeper than this record's own fields.
	  	indentLevel +=1;
	  	result.append(indentString + "categoryId:          "+categoryId+ "\n");
		result.append(indentString + "releaseDate:         "+new Date(releaseDate) + "\n");
		result.append(indentString + "categoryName:        "+categoryNameTLV.toTlvString(indentLevel) + "\n");
		result.append(indentString + "categoryDescription: "+categoryDescriptionTLV.toTlvString(indentLevel) + "\n");
		result.append(indentString + "imageUrlTLV:         "+imageUrlTLV.toTlvString(indentLevel) + "\n");


		if(spName != null) {
			// The indent is written here because the spName label has none of its own; the
			// contentRatingInfoTLV line below gets no indent.
			result.append(indentString);			
			result.append("spName:         "+spName.toTlvString(indentLevel)+"\n");
		}
	
		result.append("contentRatingInfoTLV:          "+contentRatingInfoTLV.toTlvString(indentLevel)+"\n");
  			
		return result.toString();  		
	}
}
