/*
 * Decodes a bonus digital copy record: a 4-byte type and a 49-byte content ID at fixed offsets,
 * followed by a required file ID child TLV that a TLVParser finds. toTlvString prints all three
 * and needs pack to have set fileID first.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class BonusDigitalCopyInfoTLV extends TLV {

	private static final int CONTENTID_LENGTH = 49;
	private long bdcType                   = 0;
 	private String contentID                 = null;
 	private StringTLV fileID                 = null;
	 	 
  	/*-----------------------------------------
		getters/setters
	-----------------------------------------*/
	public long getBdcType() {
		return bdcType;
	}

	public String getContentID() {
		return contentID;
	}

	public StringTLV getFileID() {
		return fileID;
	}
	  	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public BonusDigitalCopyInfoTLV(Tag tag) {
		super(tag);	
	}
	
	public BonusDigitalCopyInfoTLV() {
		this(Tag.BONUS_DIGITALCOY_TLV);	
	}
	 	
	  
  	/*-----------------------------------------
		methods
	-----------------------------------------*/
    public int pack(byte[] data) throws NativeClientException {

		int length = super.pack(data);
		// payload starts right after the tag and length header
		int index = TLV_HEADER_OFFSET;
		
		bdcType = BinaryUtil.getUInt32(data,index );
		index += 4;
       		
		contentID = createString(data, index, CONTENTID_LENGTH);
		index += CONTENTID_LENGTH;
				
		// The fixed part is 4 + 49 = 53 bytes, so the parser starts at TLV_HEADER_OFFSET plus 53.
		TLVParser tlvParser = new TLVParser(data, index, protocolVersion);
		fileID = (StringTLV) tlvParser.getInstance(Tag.FILE_ID_TLV);
		
		return length;
   	}
   	
 	public String toTlvString(int indentLevel){
 		StringBuilder result = super.toTlvHeaderString(indentLevel);
		String indentString = super.getIndentStr(indentLevel);
		
		// Both indents go before the first label; the contentID and fileID lines get no indent
		// prefix, and the file ID is rendered three levels deeper than this record.
		result.append(indentString);
		result.append(indentString);
		result.append("bdcType:   " +bdcType+" (hardcoded to 1 in 3.7) " +"\n");
		result.append("contentID: " +contentID+"\n");
		result.append("fileID:    " +fileID.toTlvString(indentLevel+1+1+1) +"\n");
				
		return result.toString();  		
 	}
}
