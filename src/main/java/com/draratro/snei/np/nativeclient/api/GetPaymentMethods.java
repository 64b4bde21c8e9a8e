/*
 * Requests payment methods for one paymentType via getPay.action and prints a hex dump of the
 * reply followed by its single LIST element.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetPaymentMethods  extends APIBase {
	public GetPaymentMethods(NativeClient client) { super(client, "getPay.action"); }

	public void setParams(String paymentType){
		params.put("paymentType", paymentType);
	}

	@Override
	public void printResult() throws NativeClientException {
		// The parser is obtained before the hex dump, so an exception from getParser stops the
		// method before the dump prints.
		TLVParser parser = super.getParser();

		printDebug(BinaryUtil.toHexStringForDebug(response));
		ListTLV listTLV = (ListTLV)parser.getInstance(Tag.LIST);

        printDebug(listTLV.toTlvString(0));
	}
}
