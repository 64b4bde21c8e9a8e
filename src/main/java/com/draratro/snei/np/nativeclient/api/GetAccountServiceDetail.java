/*
 * Requests detail for one service via getSrvDetail.action, with paging given by a start position
 * and a maximum result count. It prints the reply's required range entry after a hex dump of the
 * raw response.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetAccountServiceDetail extends APIBase {

	/*
	 * Constructor
	 */

	public GetAccountServiceDetail(NativeClient client) {
		super(client, "getSrvDetail.action");
	}

	/*
	 * Parameters
	 */

	public void setParams(String serviceId, int startPosition,int maxCountOfResults) {
		params.put("serviceId", serviceId);
		// Both paging ints are stored as decimal text, so startPosition 0 and maxCountOfResults 20
		// give "0" and "20".
		params.put("startPosition", String.valueOf(startPosition));
		params.put("maxCountOfResults", String.valueOf(maxCountOfResults));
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
