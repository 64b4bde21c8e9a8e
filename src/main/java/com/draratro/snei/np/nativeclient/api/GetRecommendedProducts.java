/*
 * Builds the recomProds.action request and prints the recommended field description and range
 * elements of the reply. The four-argument setParams overloads fill in RecommendationType.C2CCF
 * and delegate to the five-argument ones. printResult(console) catches any exception and prints
 * its stack trace.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetRecommendedProducts extends APIBase {
	public GetRecommendedProducts(NativeClient client) { super(client, "recomProds.action"); }

	public void setParams(String productIds, String storeType, String startPosition, String maxCountOfResults){
		// Defaults the recommendation type to C2CCF, whose getType() is "1", so recommendationType
		// is put as "1".
		setParams(productIds, storeType, startPosition, maxCountOfResults, RecommendationType.C2CCF.getType());
	}
	public void setParams(String productIds, StoreType storeType, String startPosition, String maxCountOfResults){
		setParams(productIds, storeType, startPosition, maxCountOfResults, RecommendationType.C2CCF.getType());
	}
	public void setParams(String productIds, String storeType, String startPosition, String maxCountOfResults, String recommendationType){
		params.put("productIds", productIds);
		params.put("storeType", storeType);
		params.put("startPosition", startPosition);
		params.put("maxCountOfResults", maxCountOfResults);
		params.put("recommendationType", recommendationType);
	}
	/**
	 * storeType is the only key checked for null here. startPosition, maxCountOfResults and
	 * recommendationType are put as given.
	 */
	public void setParams(String productIds, StoreType storeType, String startPosition, String maxCountOfResults, String recommendationType){
		params.put("productIds", productIds);
		if(storeType != null) {
			params.put("storeType", storeType.getId());
		}
		params.put("startPosition", startPosition);
		params.put("maxCountOfResults", maxCountOfResults);
		params.put("recommendationType", recommendationType);
	}

	@Override
	public void printResult() throws NativeClientException{
		printDebug();
	}
	public void printResult(PrintStream console) throws NativeClientException{
		try {
			console.println(BinaryUtil.toHexStringForDebug(response));
			
			TLVParser parser = super.getParser();
			
			// The two elements are read in order, so an exception while reading the description
			// also skips the range.
			StringTLV recomFieldDescTLV = (StringTLV)parser.getInstance(Tag.RECOMMENDED_FIELD_DESC_TLV);
			console.println(recomFieldDescTLV.toTlvString(0));
			
			RangeTLV rangeTLV = (RangeTLV)parser.getInstance(Tag.RANGE);
			console.println(rangeTLV.toTlvString(0));
			
		} catch(Exception e) { e.printStackTrace(); }
	}


	/**
	 * Maps each recommendation type to the string code sent as recommendationType: C2CCF is "1"
	 * and U2CCF is "2".
	 */
	public enum RecommendationType {
		C2CCF("1"),
		U2CCF("2");

		private String type;
		RecommendationType(String type){
			this.type = type;
		}

		public String getType(){
			return type;
		}
	}
}
