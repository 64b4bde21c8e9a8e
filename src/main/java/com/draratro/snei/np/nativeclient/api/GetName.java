/*
 * Sends getName.action with no parameters and prints the reply. The no-argument printResult only
 * delegates to printDebug(), while the PrintStream variant prints a hex dump and then the
 * NAME_INFO_TLV element.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.NameInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetName extends APIBase {

	public GetName(NativeClient client) { super(client, "getName.action"); }
	
	public void setParams(){
		// this API takes no parameters.
	}
	
	@Override
	public void printResult() throws NativeClientException{		printDebug(); }
	public void printResult(PrintStream console) throws NativeClientException {
		// Any exception from parsing or the cast is caught and its stack trace printed, so this
		// method returns normally on a bad response instead of throwing.
		try {
			console.println(BinaryUtil.toHexStringForDebug(response));
			
			TLVParser parser = super.getParser();
			
			NameInfoTLV nameInfoTLV = (NameInfoTLV)parser.getInstance(Tag.NAME_INFO_TLV);

	        console.println(nameInfoTLV.toTlvString(0));
	        							
        } catch(Exception e) { e.printStackTrace(); }
	}
	
	
}
