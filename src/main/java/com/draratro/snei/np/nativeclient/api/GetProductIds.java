/*
 * Looks up product ids for a contentId and fileId pair via getProdIds.action. The no-argument
 * printResult delegates to printDebug(), while the PrintStream variant writes a hex dump and the
 * LIST element to the given stream.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetProductIds extends APIBase {

	public GetProductIds(NativeClient client) { super(client, "getProdIds.action"); }
	
	public void setParams(String contentId, String fileId){
		// Both values are put without a null check.
		params.put("contentId", contentId);
		params.put("fileId", fileId);
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug();
	}
	public void printResult(PrintStream console) throws NativeClientException {
		// Exceptions are caught and their stack traces printed, so a parse failure does not reach
		// the caller.
		try {
			printDebug("=]") ;		
			console.println(BinaryUtil.toHexStringForDebug(response));
			
			TLVParser parser = super.getParser();
			
			ListTLV listTLV = (ListTLV)parser.getInstance(Tag.LIST);
	
			console.println(listTLV.toTlvString(0));
        } catch(Exception e) { e.printStackTrace(); }
	}
}
