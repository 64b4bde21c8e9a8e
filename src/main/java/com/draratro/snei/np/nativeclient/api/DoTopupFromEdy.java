/*
 * Requests a top-up of a given amount through topEdy.action; printResult only dumps the raw
 * response in hex and builds a parser without reading any field.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class DoTopupFromEdy extends APIBase {

	private static final String PARAM_KEY_TOP_UP_AMOUNT = "topupAmount";
	
	/*
	 * Constructor
	 */
	public DoTopupFromEdy( NativeClient client ) {
		super( client, "topEdy.action" );
	}
	
	/*
	 * Parameters
	 */
	public void setParams(int topupAmount) {
		// Stored as decimal text, so 1000 becomes "1000".
		params.put(PARAM_KEY_TOP_UP_AMOUNT, Integer.toString(topupAmount));
	}
	
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		
		// the response is parsed but no fields are printed
		super.getParser();
	}

}
