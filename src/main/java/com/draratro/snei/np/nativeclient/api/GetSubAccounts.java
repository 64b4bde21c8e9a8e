/*
 * Sends the sub-account request, which takes no parameters. The no-argument printResult delegates
 * to printDebug(), and the writer variant prints the raw response in hex before calling getParser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

public class GetSubAccounts extends APIBase {

	public GetSubAccounts(NativeClient client) { super(client, "getSubAccout.action"); }
	
	public void setParams(){
		// this API takes no parameters.
	}
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug();
	}
	/**
	 * Takes a PrintWriter rather than the PrintStream used by the other console variants here.
	 */
	public void printResult(PrintWriter console) throws NativeClientException {
        console.println(BinaryUtil.toHexStringForDebug(response));
		
        super.getParser();
	}
}
