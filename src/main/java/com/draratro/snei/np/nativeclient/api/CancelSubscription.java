/*
 * Posts a cancel-subscription request for one SKU and logs the raw response as hex.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Cancel subscription.
 * 
 */
public class CancelSubscription extends APIBase {

	public CancelSubscription(NativeClient client) {
		super(client, "cancelSubscr.action");
	}

	public void setParams(String skuId) {
		params.put("skuId", skuId);
	}
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		// Building the parser throws NativeClientException when execute has not run; no element is
		// decoded.
		super.getParser();
	}

}
