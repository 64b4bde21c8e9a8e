/*
 * Posts credentials, a console id and optionally a service entity to the authenticate action.
 * Execute reads the version param and makes it the client's protocol version, which then governs
 * how the body is parsed; the default overloads send the latest version. One printResult form logs
 * the hex dump through the client log; the other prints the account, flow-control, currency,
 * sub-account and spending-limit elements to a stream.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.FlowControlInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

/**
 * Authenticate user.
 * 
 */
public class Authenticate extends APIBase {
	
	public Authenticate(NativeClient client) {
		super(client, "authenticate.action");
	}

	/**
	 * Version must be a decimal string for execute to apply it to the client; otherwise the client
	 * keeps its previous version while the raw value is still posted.
	 */
	public void setParams(String version, String loginName, String password, String consoleId) {
		params.put("version", version);
		params.put("username", loginName);
		params.put("password", password);
		params.put("consoleId", consoleId);
	}

	public void setParams(String version, String loginName, String password, String consoleId, String serviceEntity) {
		params.put("version", version);
		params.put("username", loginName);
		params.put("password", password);
		params.put("consoleId", consoleId);
		params.put("serviceEntity", serviceEntity);
	}

	/**
	 * Same as the four-argument setParams, with the latest protocol version filled in.
	 */
	public void setParamsWithDefaultProtocolVersion(String loginName, String password, String consoleId) {
		params.put("version", ProtocolConstants.LATEST_PROTOCOL_VERSION);
		params.put("username", loginName);
		params.put("password", password);
		params.put("consoleId", consoleId);
	}

	public void setParamsWithDefaultProtocolVersion(String loginName, String password, String consoleId, String serviceEntity) {
		params.put("version", ProtocolConstants.LATEST_PROTOCOL_VERSION);
		params.put("username", loginName);
		params.put("password", password);
		params.put("consoleId", consoleId);
		params.put("serviceEntity", serviceEntity);
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug();
	}

	/**
	 * Every exception, including a missing element or no response yet, is caught and its stack
	 * trace printed, so none reaches the caller.
	 */
	public void printResult(PrintStream console) throws NativeClientException {
		try {
			console.println(BinaryUtil.toHexStringForDebug(response));
			TLVParser parser = super.getParser();
			
			console.println(((AccountInfoTLV)parser.getInstance(Tag.ACCOUNT_INFO_TLV)).toTlvString(0));
			console.println(((FlowControlInfoTLV)parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV)).toTlvString(0));
			console.println(((ListTLV)parser.getInstance(Tag.LIST, Tag.CURRENCY_INFO_TLV)).toTlvString(0));
			console.println(((ListTLV)parser.getInstance(Tag.LIST, Tag.SUB_ACCOUNT_INFO_TLV)).toTlvString(0));
			console.println(((ListTLV)parser.getInstance(Tag.LIST, Tag.SPENDING_LIMIT_TLV)).toTlvString(0));
			
			// The required-field list is optional and printed only when present.
			ListTLV listTlv = (ListTLV)parser.getOptionalInstance(Tag.LIST, Tag.REQUIRED_FIELD_TLV);
			if(listTlv != null) {
				console.println(listTlv.toTlvString(0));
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
