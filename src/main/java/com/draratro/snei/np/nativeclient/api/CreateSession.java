/*
 * Posts credentials, a console id and optionally a service entity to create a session, with a
 * version param that execute applies to the client. The stream form of printResult prints a list
 * and an optional sub-account element. The account and flow-control elements are printed only when
 * the client's version is 3 or higher, so the same response prints differently depending on the
 * version sent.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.FlowControlInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;
import java.util.Iterator;

/**
 * Create session.
 * 
 */
public class CreateSession extends APIBase {
	
	public CreateSession(NativeClient client) {
		super(client, "crSess.action");
	}

	/**
	 * Version must be a decimal string to take effect on the client.
	 */
	public void setParams(String version, String username, String password, String consoleId) {
		params.put("version", version);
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

	public void setParamsWithDefaultProtocolVersion(String username, String password, String consoleId) {
		params.put("version", ProtocolConstants.LATEST_PROTOCOL_VERSION);
		params.put("username", username);
		params.put("password", password);
		params.put("consoleId", consoleId);
	}

	/**
	 * Uses the latest protocol version.
	 */
	public void setParamsWithDefaultProtocolVersion(String username, String password, String consoleId, String serviceEntity) {
		params.put("version", ProtocolConstants.LATEST_PROTOCOL_VERSION);
		params.put("username", username);
		params.put("password", password);
		params.put("consoleId", consoleId);
		params.put("serviceEntity", serviceEntity);
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug();
	}

	/**
	 * Any exception is caught and its stack trace printed, so a missing element ends the printing
	 * without reaching the caller.
	 */
	public void printResult(PrintStream console) throws NativeClientException {
		try {
			console.println(BinaryUtil.toHexStringForDebug(response));
			TLVParser parser = super.getParser();
			
			ListTLV listTlv = (ListTLV)parser.getInstance(Tag.LIST);
			// Sub-account is optional and printed only when present.
			UInt32TLV subAccount = (UInt32TLV)parser.getOptionalInstance(Tag.SUB_ACCOUNT_TLV);
	
			console.println(listTlv.toTlvString(0));
			
			Iterator<TLV> iterator = listTlv.getTlvList().iterator();
			TLV tlv;
			while(iterator.hasNext()) {
				tlv = iterator.next();
				tlv.toTlvString(0);
			}
			
			if(subAccount != null) {
				console.println(subAccount.toTlvString(0));
			}
	
			// Depends on the client's version as set by execute: version "2" skips these two
			// elements, while "3" prints them.
			if (this.isSupportedVersion(3)) {
				console.println(((AccountInfoTLV)parser.getInstance(Tag.ACCOUNT_INFO_TLV)).toTlvString(0));
				console.println(((FlowControlInfoTLV)parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV)).toTlvString(0));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
