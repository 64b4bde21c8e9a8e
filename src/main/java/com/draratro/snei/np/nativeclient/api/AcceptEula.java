/*
 * Sends the EULA acceptance call with no parameters and dumps the raw response as hex.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

/**
 * Accept EULA.
 * 
 */
public class AcceptEula extends APIBase {

	public AcceptEula(NativeClient client) {
		super(client, "acptEula.action");
	}

	public void setParams() {
		// no parameters
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		// Building the parser throws when execute has not run; nothing is decoded.
		super.getParser();
	}

	/**
	 * Prints only the hex dump; the body is not parsed.
	 */
	public void printResult(PrintWriter console) throws NativeClientException {
		console.println(BinaryUtil.toHexStringForDebug(response));
	}
}
