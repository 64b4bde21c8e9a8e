package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetActivationCode extends APIBase {

	public GetActivationCode(NativeClient client) {
		super(client, "getActCode.action");
	}

	/**
	 * Set request parameters
	 * @param version
	 * @param esn The ESN parameter is optional.
	 * @param consoleId The console ID parameter is optional.
	 * @param userToken
	 */
	public void setParams(String version, String esn, String consoleId, String userToken) {
		// version and userToken are always stored; esn and consoleId are added only when non-null.
		params.put("version", version);
		if ( esn != null ) params.put("esn", esn);
		if ( consoleId != null ) params.put("consoleId", consoleId);
		params.put("userToken", userToken);
	}
	
	/**
	 * Sets the version parameter to its default value "10".
	 * @param esn The ESN parameter is optional.
	 * @param consoleId The console ID parameter is optional.
	 * @param userToken
	 */
	public void setParams(String esn, String consoleId, String userToken) {
		// This matches the four-argument overload with version "10", so any change to parameter
		// handling must be made in both.
		params.put("version", ProtocolConstants.LATEST_PROTOCOL_VERSION);
		if ( esn != null ) params.put("esn", esn);
		if ( consoleId != null ) params.put("consoleId", consoleId);
		params.put("userToken", userToken);
	}

	/*
	 * Override methods
	 */
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));

		TLVParser parser = super.getParser();

		// The activation code is a required lookup, not an optional one.
		StringTLV activationCode = (StringTLV)parser.getInstance(Tag.ACTIVATION_CODE_TLV);
		activationCode.getValue();

		printDebug(activationCode.toTlvString(0));
	}

}
