/*
 * Builds the parameters for the getDrm.action request and prints the range element of its reply.
 * Both setParams overloads put the same keys: skuIds, titleId and rewardIds are added only when
 * non-null, while the paging values are always put as given. The overloads differ only in
 * drmContentType, taken either as a raw string or as a DrmContentType whose id is used.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetDrmContentInfo extends APIBase {
	public GetDrmContentInfo(NativeClient client) { super(client, "getDrm.action"); }

	public void setParams(String skuIds, String titleId,
						  String startPosition, String maxCountOfResults, String drmContentType, String rewardIds){
		if(skuIds != null){
			params.put("skuIds", skuIds);
		}
		if(titleId != null){
			params.put("titleId", titleId);
		}
		params.put("startPosition", startPosition);
		params.put("maxCountOfResults", maxCountOfResults);
		params.put("drmContentType", drmContentType);
		if(rewardIds != null){
			params.put("rewardIds", rewardIds);
		}
	}

	public void setParams(String skuIds, String titleId,
						  String startPosition, String maxCountOfResults, DrmContentType drmContentType, String rewardIds){
		if(skuIds != null){
			params.put("skuIds", skuIds);
		}
		if(titleId != null){
			params.put("titleId", titleId);
		}
		params.put("startPosition", startPosition);
		params.put("maxCountOfResults", maxCountOfResults);
		// A null enum falls back to the id of DrmContentType.ALL, so this overload always sets
		// drmContentType. The String overload puts whatever value it receives.
		if(drmContentType != null) {
			params.put("drmContentType", drmContentType.getId());
		}else{
			params.put("drmContentType", DrmContentType.ALL.getId());
		}
		if(rewardIds != null){
			params.put("rewardIds", rewardIds);
		}
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		TLVParser parser = super.getParser();

		// Only the RANGE element is read, and the cast fails with ClassCastException if the parser
		// returns another type.
		RangeTLV range = (RangeTLV)parser.getInstance(Tag.RANGE);
		printDebug(range.toTlvString(0));
	}

}
