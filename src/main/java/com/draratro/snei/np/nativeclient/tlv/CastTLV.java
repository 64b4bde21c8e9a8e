/*
 * Decodes a cast entry that has no fixed fields: its payload holds only child TLVs, a required
 * name and an optional role, which a TLVParser reads starting right after the header. toTlvString
 * prints the name and prints the role only when one was found.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

public class CastTLV extends TLV {

  	/*-----------------------------------------
		fields 
	-----------------------------------------*/
  	private StringTLV castNameTLV = null;
  	private StringTLV castRoleTLV = null;

  	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public CastTLV() {
		super(Tag.CAST_TLV);
	}

	public CastTLV(Tag tag) {
		super(tag);	
	}
		
  	/*-----------------------------------------
		getters/setters
	-----------------------------------------*/
	public StringTLV getCastNameTLV() {
		return castNameTLV;
	}

	public StringTLV getCastRoleTLV() {
		return castRoleTLV;
	}


  	/*-----------------------------------------
		methods
	-----------------------------------------*/
    public int pack(byte[] data) throws NativeClientException {
	    int length = super.pack(data);
	    // payload starts right after the tag and length header
	    int index = TLV_HEADER_OFFSET;

	    // Parsing begins at TLV_HEADER_OFFSET itself because no fixed-width fields come before the
	    // children.
	    TLVParser castTlvParser = new TLVParser(data, index, protocolVersion);
	    castNameTLV = (StringTLV) castTlvParser.getInstance(Tag.CAST_NAME_TLV);
	    castRoleTLV = (StringTLV) castTlvParser.getOptionalInstance(Tag.CAST_ROLE_TLV);
	   	
	   	return length;
   	}

 	public String toTlvString(int indentLevel){	
		StringBuilder result = super.toTlvHeaderString(indentLevel);
	  	String indentString = super.getIndentStr(indentLevel);
	  	
	  	// Children print one level deeper than this entry. The name is printed without a null
	  	// check, so toTlvString expects pack to have run.
	  	indentLevel +=1;
	  	result.append(indentString + "castNameTLV:     "+castNameTLV.toTlvString(indentLevel) + "\n");

	  	if (castRoleTLV!=null) {
	  		result.append(indentString + "castRoleTLV:     "+castRoleTLV.toTlvString(indentLevel) + "\n");
	  	}
	  			
		return result.toString();
	}
}
