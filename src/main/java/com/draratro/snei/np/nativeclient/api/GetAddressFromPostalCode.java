/*
 * Looks up an address for a postal code via getAddr.action and prints the street, city and
 * province code entries from the reply.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetAddressFromPostalCode extends APIBase {

	public GetAddressFromPostalCode(NativeClient client) {
		super(client, "getAddr.action");
	}

	public void setParams(String postalCode) {
		params.put("postalCode", postalCode);
	}

	@Override
	public void printResult() throws NativeClientException {
		// The parser is obtained before the hex dump, so if getParser throws, nothing is printed
		// at all.
		TLVParser parser = super.getParser();
		printDebug(BinaryUtil.toHexStringForDebug(response));
		
		printDebug(parser.getInstance(Tag.STREET_ADDRESS1).toTlvString(0));
		printDebug(parser.getInstance(Tag.CITY).toTlvString(0));
		printDebug(parser.getInstance(Tag.PROVINCE_CODE_TLV).toTlvString(0));
	}

}
