/*
 * Posts credentials and a console id to bind an account, with a version param that execute applies
 * to the client before parsing. printResult logs the hex dump, the account info element and, when
 * the response carries one, the required-field list.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Bind account.
 * 
 */
public class BindAccount extends APIBase {

	public BindAccount(NativeClient client) {
		super(client, "bindAccount.action");
	}

	/**
	 * The version string reaches the client only if it parses as an integer.
	 */
	public void setParams(String version, String username, String password, String consoleId) {
		params.put("version", version);
		params.put("username", username);
		params.put("password", password);
		params.put("consoleId", consoleId);
	}

	/**
	 * Sends the latest protocol version instead of one supplied by the caller.
	 */
	public void setParamsWithDefaultProtocolVersion(String username, String password, String consoleId) {
		params.put("version", ProtocolConstants.LATEST_PROTOCOL_VERSION);
		params.put("username", username);
		params.put("password", password);
		params.put("consoleId", consoleId);
	}
	public void setParams(String version, String username, String password, String consoleId, String serviceEntity) {
		params.put("version", version);
		params.put("username", username);
		params.put("password", password);
		params.put("consoleId", consoleId);
		params.put("serviceEntity", serviceEntity);
	}

	public void setParamsWithDefaultProtocolVersion(String version, String username, String password, String consoleId, String serviceEntity) {
		params.put("version", ProtocolConstants.LATEST_PROTOCOL_VERSION);
		params.put("username", username);
		params.put("password", password);
		params.put("consoleId", consoleId);
		params.put("serviceEntity", serviceEntity);
	}


	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		TLVParser parser = super.getParser();
		
		// Account info is fetched with getInstance, while the required-field list below is looked
		// up optionally and may be absent.
		AccountInfoTLV accountInfo = (AccountInfoTLV)parser.getInstance(Tag.ACCOUNT_INFO_TLV);
		printDebug(accountInfo.toTlvString(0));
		
		ListTLV listTlv = (ListTLV)parser.getOptionalInstance(Tag.LIST, Tag.REQUIRED_FIELD_TLV);
		if(listTlv != null) {
			printDebug(listTlv.toTlvString(0));
		}
	}

}
