/*
 * Builds the getProd.action request for one product and prints its PRODUCT_INFO_TLV element. The
 * six setParams overloads come in pairs: each pair takes storeType either as a raw String or as a
 * StoreType whose id is used. The longer overloads add rewardId, then categoryId. Both printResult
 * variants catch any exception and print its stack trace rather than throwing.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ProductInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetProductInfo extends APIBase {
	public GetProductInfo(NativeClient client) { super(client, "getProd.action"); }

	public void setParams(String productId, String storeType){
		params.put("productId", productId);
		params.put("storeType", storeType);
	}

	/**
	 * The StoreType overloads skip storeType when it is null, while the String overloads put it
	 * regardless. productId is always put.
	 */
	public void setParams(String productId, StoreType storeType){
		params.put("productId", productId);
		if(storeType != null) {
			params.put("storeType", storeType.getId());
		}

	}

	public void setParams(String productId, String storeType, String rewardId){
		params.put("productId", productId);
		params.put("storeType", storeType);
		// rewardId and categoryId are optional in every overload that takes them and are omitted
		// when null.
		if(rewardId != null){
			params.put("rewardId", rewardId);
		}
	}

	public void setParams(String productId, StoreType storeType, String rewardId){
		params.put("productId", productId);
		if(storeType != null) {
			params.put("storeType", storeType.getId());
		}
		if(rewardId != null){
			params.put("rewardId", rewardId);
		}
	}

	public void setParams(String productId, String storeType, String rewardId, String categoryId){
		params.put("productId", productId);
		params.put("storeType", storeType);
		if(rewardId != null){
			params.put("rewardId", rewardId);
		}
		if(categoryId != null){
			params.put("categoryId", categoryId);
		}
	}

	public void setParams(String productId, StoreType storeType, String rewardId, String categoryId){
		params.put("productId", productId);
		if(storeType != null) {
			params.put("storeType", storeType.getId());
		}
		if(rewardId != null){
			params.put("rewardId", rewardId);
		}
		if(categoryId != null){
			params.put("categoryId", categoryId);
		}
	}

	/**
	 * printResult sends its output through printDebug and printResult(console) through the given
	 * stream. The steps are otherwise the same: hex dump, parse, then print the product info.
	 */
	@Override
	public void printResult() throws NativeClientException{
		try {

			printDebug(BinaryUtil.toHexStringForDebug(response));

			TLVParser parser = super.getParser();

			ProductInfoTLV productInfoTLV = (ProductInfoTLV)parser.getInstance(Tag.PRODUCT_INFO_TLV);
			printDebug(productInfoTLV.toTlvString(0));

		} catch(Exception e) { e.printStackTrace(); }
	}

	public void printResult(PrintStream console) throws NativeClientException{
		try{
			console.println(BinaryUtil.toHexStringForDebug(response));

			TLVParser parser = super.getParser();

			ProductInfoTLV productInfoTLV = (ProductInfoTLV)parser.getInstance(Tag.PRODUCT_INFO_TLV);
			console.println(productInfoTLV.toTlvString(0));
		} catch(Exception e) { e.printStackTrace(); }
	}

}
