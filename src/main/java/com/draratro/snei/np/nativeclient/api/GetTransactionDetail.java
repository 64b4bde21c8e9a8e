/*
 * Requests the details of one transaction via getTranDetail.action, keyed by transactionId. It
 * prints a hex dump of the reply followed by its TRANSACTION_DETAIL_INFO_TLV element.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionDetailInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetTransactionDetail  extends APIBase {
	public GetTransactionDetail(NativeClient client) { super(client, "getTranDetail.action"); }

	public void setParams(String transactionId){
		params.put("transactionId", transactionId);
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));

		TLVParser parser = super.getParser();

		// The element is cast to TransactionDetailInfoTLV and printed directly. A different type
		// or a parse failure throws out of printResult, since nothing here catches it.
		TransactionDetailInfoTLV transactionDetailInfoTLV = (TransactionDetailInfoTLV)parser.getInstance(Tag.TRANSACTION_DETAIL_INFO_TLV);
		printDebug(transactionDetailInfoTLV.toTlvString(0));
	}
}
