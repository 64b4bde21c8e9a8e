/*
 * Sends the deregConsole.action request with version, username, password, console ID and domain,
 * and prints the parsed reply. printResult dumps the raw response in hex, then reads a required
 * console activation status entry and, when present, a list of required fields.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ConsoleActivationStatusTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This API is used to deregistration console information
 *
 */
public class DeregisterDevice extends APIBase {
	/*
	 * Constructor
	 */
	public DeregisterDevice(NativeClient client) {
		super(client, "deregConsole.action");
	}

	/*
	 * Parameters
	 */
	
	/**
	 * Set request parameters
	 */
	public void setParams(String version, String username, String password, String consoleId, String domain){
		// All five values are put without a null check, unlike the optional console ID and ESN in
		// the session request.
		params.put("version",version);
		params.put("username",username);
		params.put("password",password);
		params.put("consoleId",consoleId);
		params.put("domain",domain);
	}
	
	/*
	 * Override Methods
	 */
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));

		TLVParser parser = super.getParser();
		ConsoleActivationStatusTLV consoleActivationInfo = (ConsoleActivationStatusTLV) parser.getInstance(Tag.CONSOLE_ACTIVATION_STATUS);
		printDebug(consoleActivationInfo.toTlvString(0));
		
		// optional list of required fields
		ListTLV listTlv = (ListTLV) parser.getOptionalInstance(Tag.LIST, Tag.REQUIRED_FIELD_TLV);
		// getOptionalInstance returns null when the response carries no such list, so the list is
		// printed only if present.
		if (listTlv != null) {
			printDebug(listTlv.toTlvString(0));
		}
	}
}
