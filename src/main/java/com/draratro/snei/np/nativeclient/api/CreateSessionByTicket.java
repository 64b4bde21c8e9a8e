/*
 * Builds the parameters for the crSessTicket.action request from a ticket plus optional console ID
 * and ESN values, and prints the parsed reply. Every setter overload funnels into
 * setParams(version, ticket, consoleId, esn). The overloads without a version pass
 * ProtocolConstants.LATEST_PROTOCOL_VERSION, and those with serviceEntity store it before
 * delegating. Both printResult variants read the same entries from the parser of the stored
 * response: a required list, an optional sub-account value and, when isSupportedVersion(3) holds,
 * account info and flow control info.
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

/**
 * This API is used to create a session by the ticket
 *
 */
public class CreateSessionByTicket extends APIBase {

	public CreateSessionByTicket(NativeClient client ) {
		super(client, "crSessTicket.action");
	}

	/*
	 * Parameters
	 */
	
	public void setParams(String version, String ticket, String consoleId, String esn) {
		params.put("version", version);
		params.put("ticket", ticket);
		// A null consoleId or esn is skipped, so this call sets no key for it. Version and ticket
		// are put without a null check.
		if ( consoleId != null ) params.put("consoleId", consoleId);
		if ( esn != null ) params.put("esn", esn);
	}

	public void setParams(String version, String ticket, String consoleId, String esn, String serviceEntity) {
		// serviceEntity is put without a null check, unlike consoleId and esn, and then the
		// four-argument overload adds the remaining keys.
		params.put("serviceEntity", serviceEntity);
		setParams(version, ticket, consoleId, esn);
	}

	/**
	 * Sets the version parameter to its default value "10".
	 * @param ticket - parameter for session creation
	 * @param consoleId - parameter for session creation
	 * @param esn - parameter for session creation
	 */
	public void setParamsWithDefaultProtocolVersion(
			String ticket, String consoleId, String esn) {
		setParams(ProtocolConstants.LATEST_PROTOCOL_VERSION, ticket, consoleId, esn);
	}
	
	/**
	 * Sets the version parameter to its default value "10".
	 * 
	 * @param ticket the ticket
	 * @param consoleId the console id
	 * @param esn the esn
	 * @param serviceEntity the service entity
	 */
	public void setParamsWithDefaultProtocolVersion(String ticket,
			String consoleId, String esn, String serviceEntity) {
		setParams(ProtocolConstants.LATEST_PROTOCOL_VERSION, ticket, consoleId, esn,
				serviceEntity);
	}
	
	/*
	 * Override Methods
	 */

	@Override
	public void printResult() throws NativeClientException{

		// Any exception thrown inside this block, including a failed cast, is caught and its stack
		// trace printed, so it does not reach the caller.
		try {
			printDebug(BinaryUtil.toHexStringForDebug(response));
			TLVParser parser = super.getParser();
			ListTLV listTlv = (ListTLV)parser.getInstance(Tag.LIST);
			
			UInt32TLV u32tlv;
			TLV subTlv;
			// Optional lookup: a null result means the response has no sub-account entry, and the
			// print below is skipped.
			u32tlv = (UInt32TLV) parser.getOptionalInstance(Tag.SUB_ACCOUNT_TLV);
			
			printDebug(listTlv.toTlvString(0));
			for (TLV tlv: listTlv.getTlvList()) {
				subTlv = tlv;
				subTlv.toTlvString(0);
			}
			
			if ( u32tlv != null ) {
				printDebug(u32tlv.toTlvString(0));
			}
			
			// Account info and flow control info are read only when isSupportedVersion(3) is true,
			// and then with the required getInstance lookup rather than the optional one.
			if (isSupportedVersion(3)) {
				AccountInfoTLV accountInfo= (AccountInfoTLV)parser.getInstance(Tag.ACCOUNT_INFO_TLV);				
				printDebug(accountInfo.toTlvString(0));
				FlowControlInfoTLV flowControlInfo = (FlowControlInfoTLV)parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV);				
				printDebug(flowControlInfo.toTlvString(0));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Same reads in the same order as printResult(), but each line goes to the given console
	 * stream instead of printDebug. Exceptions are likewise caught and printed.
	 */
	public void printResult(PrintStream console) throws NativeClientException{

		try {
			console.println(BinaryUtil.toHexStringForDebug(response));
			TLVParser parser = super.getParser();
			ListTLV listTlv = (ListTLV)parser.getInstance(Tag.LIST);
			
			UInt32TLV u32tlv;
			TLV subTlv;
			u32tlv = (UInt32TLV) parser.getOptionalInstance(Tag.SUB_ACCOUNT_TLV);
			
			console.println(listTlv.toTlvString(0));
			for (TLV tlv: listTlv.getTlvList()) {
				subTlv = tlv;
				subTlv.toTlvString(0);
			}
			
			if ( u32tlv != null ) {
				console.println(u32tlv.toTlvString(0));
			}
			
			if (isSupportedVersion(3)) {
				AccountInfoTLV accountInfo= (AccountInfoTLV)parser.getInstance(Tag.ACCOUNT_INFO_TLV);				
				console.println(accountInfo.toTlvString(0));
				FlowControlInfoTLV flowControlInfo = (FlowControlInfoTLV)parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV);				
				console.println(flowControlInfo.toTlvString(0));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
}
