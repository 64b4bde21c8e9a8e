/*
 * Decodes an audio-language record: after super.pack handles the header and returns the length, a
 * 3-byte language string and a 4-byte audio type are read from fixed offsets, and toTlvString
 * prints both.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class AudioLanguageTLV extends TLV {
	public static final int	AUDIO_LANGUAGE_LENGTH = 3;
	public static final int AUDIO_TYPE_LENGTH  =   4;


	/*-----------------------------------------
		fields 
	-----------------------------------------*/
  	private String audioLanguage = null;
  	private long audioType = 0;
  	

  	/*-----------------------------------------
		getters/setters
	-----------------------------------------*/
	public String getAudioLanguage() {
		return audioLanguage;
	}

	public long getAudioType() {
		return audioType;
	}

  	/*-----------------------------------------
		constructors
    -----------------------------------------*/
	public AudioLanguageTLV() {
		super(Tag.AUDIO_LANGUAGE_TLV);
	}

	public AudioLanguageTLV(Tag tag) {
		super(tag);	
	}

  	/*-----------------------------------------
		methods
	-----------------------------------------*/
    public int pack(byte[] data) throws NativeClientException {
		// The returned length comes from super.pack; the fields below are read from the same array
		// at offsets counted from TLV_HEADER_OFFSET.
		int length = super.pack(data);
		// payload starts right after the tag and length header
		int index = TLV_HEADER_OFFSET;
		
		audioLanguage = createString(data, index, AUDIO_LANGUAGE_LENGTH);
		index += AUDIO_LANGUAGE_LENGTH;
		
		// This is the last field, so index is not advanced; the type occupies header offset plus 3
		// through header offset plus 6.
		audioType = BinaryUtil.getUInt32(data, index);
		
		return length;
   	}

 	public String toTlvString(int indentLevel){
		StringBuilder result= super.toTlvHeaderString(indentLevel);

		String indentString = super.getIndentStr(indentLevel);
		result.append(indentString + "audioLanguage:       "+audioLanguage + "\n");
		result.append(indentString + "audioType:           "+audioType + "\n");
		return result.toString();
	}
}
