/*
 * Sends getSecQ.action with no parameters and prints the reply as a hex dump, followed by the LIST
 * element the shared parser returns, cast to ListTLV.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetSecurityQuestions extends APIBase {

	public GetSecurityQuestions(NativeClient client) { super(client, "getSecQ.action"); }
	
	public void setParams(){
		// this API takes no parameters.
	}	
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = super.getParser();
		
		// If the parser returns another type, the cast throws out of printResult.
		ListTLV listTLV = (ListTLV)parser.getInstance(Tag.LIST);

		printDebug(listTLV.toTlvString(0)) ; 
	}
}
