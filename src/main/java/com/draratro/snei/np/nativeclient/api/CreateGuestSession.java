/*
 * Posts a country, a language, a birth year, month and day, and a console id to open a guest
 * session. A version param is sent as well, and execute applies it to the client. printResult logs
 * the hex dump, then decodes a list, the account info and the flow-control info from the body with
 * getInstance.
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
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Iterator;

/**
 * Create a new guest session.
 * 
 */
public class CreateGuestSession extends APIBase {
	
	public CreateGuestSession(NativeClient client) {
		super(client, "crGuestSess.action");
	}

	/**
	 * The account.* keys carry the guest's profile; the date parts are passed through exactly as
	 * given, with no range checks here.
	 */
	public void setParams(String version, String country, String language, String yob, String mob, String dob, String consoleId) {
		params.put("version", version);
		params.put("account.country", country);
		params.put("account.language", language);
		params.put("account.yob", yob);
		params.put("account.mob", mob);
		params.put("account.dob", dob);
		params.put("consoleId", consoleId);
	}
	
	/**
	 * Same keys, with the latest protocol version.
	 */
	public void setParamsWithDefaultProtocolVersion(String country, String language, String yob, String mob, String dob, String consoleId) {
		params.put("version", ProtocolConstants.LATEST_PROTOCOL_VERSION);
		params.put("account.country", country);
		params.put("account.language", language);
		params.put("account.yob", yob);
		params.put("account.mob", mob);
		params.put("account.dob", dob);
		params.put("consoleId", consoleId);
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		TLVParser parser = super.getParser();
		
		// The list is read first, and it, the account info and the flow-control info are all
		// fetched with getInstance rather than the optional lookup.
		ListTLV listTlv = (ListTLV)parser.getInstance(Tag.LIST);
		printDebug(listTlv.toTlvString(0));
		
		Iterator<TLV> iterator = listTlv.getTlvList().iterator();
		TLV tlv;
		while(iterator.hasNext()) {
			tlv = iterator.next();
			tlv.toTlvString(0);
		}
		
		AccountInfoTLV accountInfo = (AccountInfoTLV)parser.getInstance(Tag.ACCOUNT_INFO_TLV);
		printDebug(accountInfo.toTlvString(0));
		
		FlowControlInfoTLV flowControl = (FlowControlInfoTLV)parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV);
		printDebug(flowControl.toTlvString(0));
	}
	
}
