/*
 * Shared request and response handling for every native API call. A subclass fixes the endpoint
 * path in its constructor, fills params through its setParams methods, then calls execute, which
 * posts them through the client and keeps the raw bytes in response. Execute reads a 4-byte header
 * in which byte 1 is the status and bytes 2–3 the length. It turns statuses without a body, bad
 * request and upgrade required into exceptions; otherwise it returns, and getParser decodes the
 * TLV body from offset 4. The client's protocol version is shared state: execute may change it
 * from the version param, and the parser and isSupportedVersion read it.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.exception.HttpResponseException;
import com.draratro.snei.np.nativeclient.exception.InputErrorReason;
import com.draratro.snei.np.nativeclient.exception.InputFieldId;
import com.draratro.snei.np.nativeclient.exception.NativeInputException;
import com.draratro.snei.np.nativeclient.exception.NativeServerException;
import com.draratro.snei.np.nativeclient.exception.NativeServerSpec;
import com.draratro.snei.np.nativeclient.exception.UndefinedServerException;
import com.draratro.snei.np.nativeclient.tlv.InputErrorTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.RequiredFieldTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class of native client APIs.
 * 
 */
public abstract class APIBase {
	/**
	 * Path segments are joined as baseUrl + segment + api name; each segment already carries its
	 * own slashes.
	 */
	private static String baseUrl = "/native";
	private static String storeUrl = "/store/";
	private static String regUrl = "/reg/";
	private static String camUrl = "/cam/";
	private static String upgradeUrl = "/upgrade/";
	private static String s2sUrl = "/s2s/";

	/**
	 * Supplies the transport, API type, protocol version and log; replacing it through setClient
	 * does not recompute url.
	 */
	private NativeClient client = null;

	/**
	 * Filled by subclass setParams methods and posted as-is by execute; a key set by an earlier
	 * call stays unless overwritten.
	 */
	protected final Map<String, String> params = new HashMap<String, String>();

	protected String url = null;
	/**
	 * Null until execute has posted, which getParser checks.
	 */
	protected byte[] response = null;

	/**
	 * Picks the path from the client's API type: api crSess.action with a REG client gives
	 * /native/reg/crSess.action, while STORE_LEGACY or any unlisted type gives
	 * /native/crSess.action. The client must be non-null because its type is read here.
	 */
	protected APIBase(NativeClient client, String api) {
		this.client = client;
		// getSrvDetail.action always goes under the cam path, whatever the client type.
		if ("getSrvDetail.action".equals(api)) {
			this.url = baseUrl + camUrl + api;
		} else {
			switch(client.getType()) {
			case STORE:
				this.url = baseUrl + storeUrl + api;
				break;
			case REG:
				this.url = baseUrl + regUrl + api;
				break;
			case CAM:
				this.url = baseUrl + camUrl + api;
				break;
			case UPGRADE:
				this.url = baseUrl + upgradeUrl + api;
				break;
			case S2S:
				this.url = baseUrl + s2sUrl + api;
				break;
			case STORE_LEGACY:
			default:
				this.url = baseUrl + "/" + api;
			}
		}
	}

	public void execute() throws NativeClientException, UndefinedServerException, NativeServerException,
			NativeInputException, HttpResponseException {
		// use the requested protocol version for the client
		Iterator<String> iterator = this.params.keySet().iterator();
		String key;
		// Sets the client's version before posting so that the request and the later TLV parsing
		// use the same version; a non-numeric value leaves the client's current version unchanged.
		while(iterator.hasNext()) {
			key = iterator.next();
			if ("version".equals(key)) {
				try {
					this.client.setVersion(Integer.parseInt(this.params.get(key)));
				} catch(Exception e) {
					// ignore an unparsable version
				}
			}
		}

		response = client.doPost(this.url, this.params);

		// The header is 4 bytes, with status at byte 1 and length at bytes 2–3, so a shorter reply
		// cannot be read.
		if (response.length < 4) {
			throw new NativeClientException("Invalid Packet Length : " + response.length);
		}
		
		// The byte is sign-extended, so a status byte above 0x7F reaches fromCode as a negative
		// int.
		int responseCodeInHex = (int)response[1];
		NativeServerSpec nativeSpec = NativeServerSpec.fromCode(responseCodeInHex);
		// A status with no known spec is reported as undefined rather than as a server error.
		if(nativeSpec == null) {
			throw new UndefinedServerException(responseCodeInHex);
		}
		
		NativeServerException responseException = new NativeServerException(nativeSpec);
		
		// Statuses whose exception reports no response body stop here, and their body is never
		// parsed.
		if (!responseException.hasResponseBody()) {
			throw responseException;
		}

		// legacy protocol support
		if (client.getType() == NativeClient.ApiType.STORE_LEGACY
				&& nativeSpec.getCode() == NativeServerSpec.BAD_REQUEST.getCode()) {
			throw responseException;
		}

		// The bad request body is a list of input errors. Each entry is cast to InputErrorTLV and
		// mapped to a field id and a reason, so one exception carries every field error. Without a
		// list, the plain server exception is thrown instead.
		if (nativeSpec.getCode() == NativeServerSpec.BAD_REQUEST.getCode()) {
			TLVParser parser = new TLVParser(response, 4, this.client.getVersion());
			ListTLV listTlv = (ListTLV)parser.getOptionalInstance(Tag.LIST);
			
			if (listTlv == null) {
				throw new NativeServerException(nativeSpec);
			}
			
			NativeInputException inputException = new NativeInputException();
			Iterator<TLV> tlvIterator = listTlv.getTlvList().iterator();
			TLV tlv;
			InputErrorTLV inputError;
			while(tlvIterator.hasNext()) {
				tlv = tlvIterator.next();
				inputError = (InputErrorTLV)tlv;
				inputException.addFieldError(
						InputFieldId
							.fromId((int)inputError.getFieldId()),
							
						InputErrorReason
							.fromCode((int)inputError.getErrorCode())
				);
			}
			
			throw inputException;
		} else if (nativeSpec.getCode() == NativeServerSpec.UPGRADE_REQUIRED.getCode()) {
			// Any required fields listed in the body are only logged before the server exception
			// is thrown, so the caller does not receive them.
			TLVParser parser = new TLVParser(response, 4, this.client.getVersion());
			ListTLV listTlv = (ListTLV)parser.getOptionalInstance(Tag.LIST);
			
			if(listTlv != null) {
				Iterator<TLV> tlvIterator = listTlv.getTlvList().iterator();
				TLV tlv;
				RequiredFieldTLV requiredFieldTLV;
				while(tlvIterator.hasNext()) {
					tlv = tlvIterator.next();
					requiredFieldTLV = (RequiredFieldTLV)tlv;
					// 印刷
					printDebug(requiredFieldTLV.toTlvString(0));
				}
			}
			
			throw new NativeServerException(nativeSpec);
		}
		
		// length validation
		int length = BinaryUtil.getUInt16(response, 2);
		// Bytes 2–3 are compared with the total length: a 40-byte response reading 40 passes
		// silently, while a mismatch only logs a hex dump and execute still returns normally.
		if (length == response.length) {
			// OK
		} else {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		}
	}

	public byte[] getResponse() {
		return response;
	}
	
	/**
	 * Each call builds a new parser over the body after the 4-byte header, at the client's current
	 * version; it throws if execute has not run.
	 */
	public TLVParser getParser() throws NativeClientException {
		if(response == null) {
			throw new NativeClientException("response is null.");
		}
		
		return new TLVParser(response, 4, this.client.getVersion());
	}
	
	public abstract void printResult() throws NativeClientException;
	
	public NativeClient getClient() {
		return client;
	}

	public void setClient(NativeClient client) {
		this.client = client;
	}
	
	/**
	 * Logs the hex dump, then builds a parser, which throws NativeClientException when execute has
	 * not run.
	 */
	public void printDebug() throws NativeClientException {
		this.printDebug(BinaryUtil.toHexStringForDebug(response));
		this.getParser();
	}
	
	/**
	 * Does nothing when the client has no log.
	 */
	public void printDebug(String message) {
		if (client.getLog() != null) {
			client.getLog().debug(message);
		}
	}

	/**
	 * True when ver is at most the client's version: with client version 3, a ver of 2 or 3 passes
	 * and 4 fails. Execute may have changed that version from the version param.
	 */
	protected boolean isSupportedVersion(final int ver) {
		return (ver <= this.client.getVersion());
	}
}
