/*
 * Requests the account's residential address and prints it for debugging: the raw response in hex,
 * then six address TLVs looked up by tag through APIBase's parser. A subclass reuses this printing
 * by passing another api name through the protected constructor.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Requests "getResAddr.action": the account's residential address, as set by
 * SetResidentialAddress. This API sends no parameters.
 */
public class GetResidentialAddress extends APIBase {

	public GetResidentialAddress(NativeClient client) {
		// The public constructor fixes the api name and delegates, so both constructors end in the
		// same APIBase call.
		this(client, "getResAddr.action");
	}

	/**
	 * For GetMasterResidentialAddress, whose answer has the same fields under another api name.
	 */
	protected GetResidentialAddress(NativeClient client, String api) {
		super(client, api);
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));

		// All six address fields are required lookups, printed in order.
		TLVParser parser = super.getParser();
		// Each field is printed at indent 0: the street lines first, then city, province code and
		// postal code.
		printDebug(parser.getInstance(Tag.STREET_ADDRESS1).toTlvString(0));
		printDebug(parser.getInstance(Tag.STREET_ADDRESS2).toTlvString(0));
		printDebug(parser.getInstance(Tag.STREET_ADDRESS3).toTlvString(0));
		printDebug(parser.getInstance(Tag.CITY).toTlvString(0));
		printDebug(parser.getInstance(Tag.PROVINCE_CODE_TLV).toTlvString(0));
		printDebug(parser.getInstance(Tag.POSTAL_CODE).toTlvString(0));
	}
}
