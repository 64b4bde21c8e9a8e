/*
 * Posts an add-to-cart request with a SKU, a store type and optional reward ids, then logs the
 * wallet info, the post-transaction balance and the transaction info from the response body. Every
 * setParams overload writes into the shared params map, so keys left by an earlier call remain
 * unless overwritten.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Add cart item to user's shopping cart.
 * 
 */
public class AddCartItem extends APIBase {

	public AddCartItem(NativeClient client) {
		super(client, "addCart.action");
	}

	/**
	 * The store type string is stored as given, null included; rewardIds is left out when null, so
	 * a value from an earlier call remains.
	 */
	public void setParams(String skuId, String storeType, String rewardIds) {
		params.put("skuId", skuId);
		params.put("storeType", storeType);
		
		if (rewardIds != null) {
			params.put("rewardIds", rewardIds);
		}
	}
	
	/**
	 * Unlike the String overload, a null store type leaves the key out entirely; otherwise its id
	 * is sent.
	 */
	public void setParams(String skuId, StoreType storeType, String rewardIds) {
		params.put("skuId", skuId);
		
		if (storeType != null) {
			params.put("storeType", storeType.getId());
		}
		
		if (rewardIds != null) {
			params.put("rewardIds", rewardIds);
		}
	}

	/**
	 * Sends store type "1".
	 */
	public void setParams(String skuId, String rewardIds) {
		this.setParams(skuId, "1", rewardIds);
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		TLVParser parser = super.getParser();
		
		// All three elements are fetched with getInstance rather than the optional lookup.
		WalletInfoTLV walletInfo = (WalletInfoTLV)parser.getInstance(Tag.WALLET_INFO_TLV);
		printDebug(walletInfo.toTlvString(0));
		
		UInt32TLV walletBalanceAfterTran = (UInt32TLV)parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV);
		printDebug(walletBalanceAfterTran.toTlvString(0));
		
		TransactionInfoTLV transactionInfoTLV = (TransactionInfoTLV)parser.getInstance(Tag.TRANSACTION_INFO_TLV);
		printDebug(transactionInfoTLV.toTlvString(0));
	}

}
