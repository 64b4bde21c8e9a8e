/*
 * Decodes an advertisement record. After the header, pack reads a 4-byte location string and a
 * 57-byte category link id, then a TLVParser starting at offset 65 reads a required nested image
 * URL string TLV. toTlvString prints these and must follow pack, because it dereferences the
 * nested TLV.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

public class AdInfoTLV extends TLV {


	public static final int LOCATION_LENGTH = 4 ;
	public static final int CATEGORY_LINK_ID_LENGTH = 57;
	
	private String location = null;
	private String categoryLinkId = null;
	private StringTLV imageUrl = null;
	
	public AdInfoTLV(final Tag type) {
		super(type);
	}

	public AdInfoTLV() {
		super(Tag.AD_INFO_TLV);
	}
	
    public String getLocation() {
		return location;
	}

	public String getCategoryLinkId() {
		return categoryLinkId;
	}
	
	public StringTLV getImageUrl() {
		return imageUrl;
	}
    
        
    @Override
    public int pack(final byte[] dataBuffer) throws NativeClientException {
        int length = super.pack(dataBuffer);
        // fields start right after the 4-byte TLV header
        int index = TLV_HEADER_OFFSET;
        
        // location spans offsets 4 to 7 and categoryLinkId spans 8 to 64.
        location = createString(dataBuffer, index, LOCATION_LENGTH);
        index += LOCATION_LENGTH;
        
        categoryLinkId = createString(dataBuffer, index, CATEGORY_LINK_ID_LENGTH);
        index += CATEGORY_LINK_ID_LENGTH;

        // used for parsing next TLV in the structure
        TLVParser tlvParser = new TLVParser(dataBuffer, index, protocolVersion);
        // The cast requires the parser to return a StringTLV for this tag.
        imageUrl = (StringTLV) tlvParser.getInstance(Tag.IMAGE_URL_TLV);

        return length;
    }

    public String toTlvString(int indent) {
        StringBuilder sbuf = super.toTlvHeaderString(indent);

        String indentStr = super.getIndentStr(indent);
        int indentNl = indent + 1;

        sbuf.append(indentStr);
        sbuf.append("location:         " + location + "\n");
        sbuf.append("categoryLinkId:         " + categoryLinkId + "\n");
        sbuf.append(indentStr);
        // The pre-increment makes the nested image URL print at indent plus two.
        sbuf.append("imageUrl:    " + imageUrl.toTlvString(++indentNl) + "\n");

        return sbuf.toString();
    }
}
