/*
 * Sends getOptIn.action with no parameters and prints the reply. It shows a hex dump of the raw
 * response, then the OPT_IN_TLV element that the shared parser returns, cast to OptInTLV.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.OptInTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetOptIn extends APIBase {

	public GetOptIn(NativeClient client) { super(client, "getOptIn.action"); }
	
	public void setParams(){
		// this API takes no parameters.
	}
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = super.getParser();
		
		// A wrong element type makes the cast throw ClassCastException out of printResult.
		OptInTLV optInTLV = (OptInTLV)parser.getInstance(Tag.OPT_IN_TLV);
		
		printDebug(optInTLV.toTlvString(0));
	}
}
