/*
 * Calls getEpw.action, which takes no parameters, and prints the reply. It first prints a hex dump
 * of the raw bytes, then the encrypted password element found by the shared parser, rendered with
 * toTlvString(0).
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetEncryptedPassword extends APIBase {

	public GetEncryptedPassword(NativeClient client) { super(client, "getEpw.action"); }
	
	public void setParams(){
		// this API takes no parameters.
	}	
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = super.getParser();
		
		// The element is cast to StringTLV, so a different element type makes the cast throw.
		StringTLV epwTLV = (StringTLV)parser.getInstance(Tag.ENCRYPED_PASSWORD_TLV);
		
		epwTLV.getValue();
		printDebug(epwTLV.toTlvString(0));
	}
}
