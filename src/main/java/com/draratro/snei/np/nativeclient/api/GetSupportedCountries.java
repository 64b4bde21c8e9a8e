/*
 * Requests the supported country list via getCountries.action and prints the LIST element of the
 * reply after a hex dump. The version parameter can be set up three ways: left unset, given the
 * ProtocolConstants.LATEST_PROTOCOL_VERSION default, or set to a caller-supplied string.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetSupportedCountries extends APIBase {
	public GetSupportedCountries(NativeClient client) { super(client, "getCountries.action"); }
	
	public void setParams(){
		// no parameters; the version parameter is left unset.
	}	
	
	public void setParamsWithDefaultProtocolVersion() {		
		params.put("version", ProtocolConstants.LATEST_PROTOCOL_VERSION);	
	}
	
	/**
	 * Use this instead of setParamsWithDefaultProtocolVersion to request a specific version; both
	 * write the same version key.
	 */
	public void setParams(String version) {
		params.put("version", version);	
	}
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = super.getParser();
		
		ListTLV listTLV = (ListTLV)parser.getInstance(Tag.LIST);
		printDebug(listTLV.toTlvString(0));		
	}
}
