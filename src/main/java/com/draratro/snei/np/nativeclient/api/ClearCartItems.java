/*
 * Posts a request with no parameters to empty the shopping cart and dumps the response.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

/**
 * Clear out user's shopping cart.
 * 
 */
public class ClearCartItems extends APIBase {

	public ClearCartItems(NativeClient client) {
		super(client, "clearCart.action");
	}
	
	@Override
	public void printResult() throws NativeClientException {
		// Delegates to the base printDebug, which also throws when execute has not run.
		printDebug();
	}

	/**
	 * Prints only the hex dump.
	 */
	public void printResult(PrintWriter console) throws NativeClientException {
		console.println(BinaryUtil.toHexStringForDebug(response));
	}
}
