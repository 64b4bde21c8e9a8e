/*
 * Requests the province list and prints it for debugging: first the raw response in hex, then the
 * parsed list as TLV text.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Requests "getProv.action": the provinces of the session's country, each a ProvinceInfoTLV with
 * its code and cities. This API sends no parameters.
 */
public class GetProvinces extends APIBase {

	public GetProvinces(NativeClient client) {
		super(client, "getProv.action");
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		TLVParser parser = super.getParser();
		// The first tag names the list and the second names the element type built for each entry.
		// The cast relies on the parser returning a ListTLV for Tag.LIST.
		ListTLV listTLV = (ListTLV)parser.getInstance(Tag.LIST, Tag.PROVINCE_INFO_TLV);
		printDebug(listTLV.toTlvString(0));
	}
}
