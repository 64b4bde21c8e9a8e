/*
 * Posts a change-subscription request for one SKU and logs the raw response as hex.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Change subscription.
 * 
 */
public class ChangeSubscription extends APIBase {

	public ChangeSubscription(NativeClient client) {
		super(client, "changeSubscr.action");
	}

	public void setParams(String skuId) {
		params.put("skuId", skuId);
	}
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		// Building the parser fails with NativeClientException if execute has not run; the body is
		// not otherwise read.
		super.getParser();
	}

}
