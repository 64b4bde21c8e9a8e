/*
 * Requests a page of subscriptions for one service via getSubscr.action and prints the reply's
 * required range entry after a hex dump of the raw response.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetAccountSubscriptions extends APIBase {

	public GetAccountSubscriptions(NativeClient client) {
		super(client, "getSubscr.action");
	}

	/*
	 * Parameters
	 */
	
	public void setParams(String serviceId,String startPosition,String maxCountOfResults) {
		// Unlike the service requests, the paging values arrive as strings and are stored
		// unchanged, with no parsing or null check.
		params.put("serviceId", serviceId);
		params.put("startPosition", startPosition);
		params.put("maxCountOfResults", maxCountOfResults);
	}

	/*
	 * Override Methods
	 */
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));

		TLVParser parser = super.getParser();
		RangeTLV rangeTlv = (RangeTLV) parser.getInstance(Tag.RANGE);
		printDebug(rangeTlv.toTlvString(0));
	}
}
