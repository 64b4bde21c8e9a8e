/*
 * Sends getSubscrPlan.action with no parameters. printResult delegates to printDebug(), while
 * printResult(console) prints the raw response as hex and then calls getParser, so any exception
 * from getParser propagates after the dump.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetSubscriptionPlan extends APIBase {

	public GetSubscriptionPlan(NativeClient client) { super(client, "getSubscrPlan.action"); }

	public void setParams(){
		// this API takes no parameters.
	}
	
	@Override
	public void printResult() throws NativeClientException{
		printDebug();
	}
	public void printResult(PrintStream console) throws NativeClientException{
		console.println(BinaryUtil.toHexStringForDebug(response));
		
		super.getParser();
	}
}
