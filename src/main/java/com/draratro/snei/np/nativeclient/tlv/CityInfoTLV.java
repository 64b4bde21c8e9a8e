/*
 * Decodes a city record: a 65-byte city name at a fixed offset after the header, followed by a
 * required city code child TLV that a TLVParser finds. toTlvString prints the name, and prints the
 * code one level deeper.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

public class CityInfoTLV extends TLV {
	public static final int CITY_NAME_LENGTH = 65;

	/*-----------------------------------------
		fields 
	-----------------------------------------*/
	private String cityName = null;
  	private StringTLV cityCodeTLV  = null;

  	/*-----------------------------------------
		getters/setters
	-----------------------------------------*/
	public String getCityName() {
		return cityName;
	}

	public StringTLV getCityCodeTLV() {
		return cityCodeTLV;
	}

	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public CityInfoTLV() {
		super(Tag.CITY_INFO_TLV);
	}

	public CityInfoTLV(Tag tag) {
		super(tag);	
	}
	
  	/*-----------------------------------------
		methods
	-----------------------------------------*/
    public int pack(byte[] data) throws NativeClientException { 
  		int  length = super.pack(data);
  		// payload starts right after the tag and length header
  		int  index = TLV_HEADER_OFFSET;

  		cityName = createString(data, index,CITY_NAME_LENGTH);
		index += CITY_NAME_LENGTH;

		// The child search starts at TLV_HEADER_OFFSET plus 65, right after the fixed-width name,
		// so changing CITY_NAME_LENGTH moves where the code is looked for.
		TLVParser tlvParser = new TLVParser(data, index, protocolVersion);
		cityCodeTLV  = (StringTLV) tlvParser.getInstance(Tag.CITY_CODE_TLV);

		return length ;
   	}

 	public String toTlvString(int indentLevel){	
		StringBuilder result = super.toTlvHeaderString(indentLevel);
	  	String indentString = super.getIndentStr(indentLevel);
	  	
	  	result.append(indentString + "cityName:        "+cityName + "\n");
	  	// cityCodeTLV is printed without a null check, so toTlvString must come after a successful
	  	// pack.
	  	result.append(indentString + "cityCodeTLV:     "+cityCodeTLV.toTlvString(indentLevel+1) + "\n");

		return result.toString();
	}
}
