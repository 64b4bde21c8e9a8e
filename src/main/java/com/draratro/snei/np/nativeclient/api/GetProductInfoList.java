/*
 * Builds the getProdList.action request for several products at once and prints the LIST element
 * of the reply. The productIds value is one comma-separated string. The List overloads build that
 * string and delegate to the matching String overload, so storeType and null handling follow that
 * overload. printResult(console) catches any exception and prints it.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;
import java.util.List;

public class GetProductInfoList extends APIBase {
	public GetProductInfoList(NativeClient client) { super(client, "getProdList.action"); }

	public void setParams(String productIds, String storeType){
		params.put("productIds", productIds);
		params.put("storeType", storeType);
	}

	public void setParams(String productIds, StoreType storeType){
		params.put("productIds", productIds);
		// A null StoreType leaves storeType unset, whereas the String overloads put whatever they
		// are given.
		if(storeType != null) {
			params.put("storeType", storeType.getId());
		}

	}

	public void setParams(List<String> productIds, StoreType storeType){

		// Joins the ids with commas and drops the trailing one: ["A", "B"] becomes "A,B," and then
		// "A,B". An empty list leaves the builder empty, the length check skips the deletion, and
		// an empty string is passed on. A null list throws NullPointerException in the loop.
		StringBuilder ids = new StringBuilder();
		for(String id : productIds){
			ids.append(id).append(",");
		}
		if(ids.length() > 0){
			ids.deleteCharAt(ids.length() - 1);
		}
		setParams(ids.toString(), storeType);
	}

	public void setParams(List<String> productIds, String storeType){

		StringBuilder ids = new StringBuilder();
		for(String id : productIds){
			ids.append(id).append(",");
		}
		if(ids.length() > 0){
			ids.deleteCharAt(ids.length() - 1);
		}
		setParams(ids.toString(), storeType);
	}

	public void setParams(String productIds, String storeType, String categoryId){
		params.put("productIds", productIds);
		params.put("storeType", storeType);
		if(categoryId != null) {
			params.put("categoryId", categoryId);
		}
	}

	public void setParams(String productIds, StoreType storeType, String categoryId){
		params.put("productIds", productIds);
		if(storeType != null) {
			params.put("storeType", storeType.getId());
		}
		// categoryId is optional and is omitted when null.
		if(categoryId != null) {
			params.put("categoryId", categoryId);
		}
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug();
	}
	public void printResult(PrintStream console) throws NativeClientException {
		try {
			console.println(BinaryUtil.toHexStringForDebug(response));

			TLVParser parser = super.getParser();

			ListTLV listTLV = (ListTLV)parser.getInstance(Tag.LIST);
			console.println(listTLV.toTlvString(0));

            // Walks each child of the list and calls toTlvString(0) on it.
            for(TLV tlv : listTLV.getTlvList()) {
                tlv.toTlvString(0);
            }
			
        } catch(Exception e) { e.printStackTrace(); }

		
	}
		
	
}
