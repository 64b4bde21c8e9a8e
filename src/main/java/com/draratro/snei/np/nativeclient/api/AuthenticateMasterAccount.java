/*
 * Posts a master-account login with a username, a password and an optional service entity. No
 * version param is sent, so execute leaves the client's protocol version as it was.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

/**
 * Authenticate master account.
 * 
 */
public class AuthenticateMasterAccount extends APIBase {

	public AuthenticateMasterAccount(NativeClient client) {
		super(client, "authMaster.action");
	}

	public void setParams(String loginName, String password) {
		params.put("username", loginName);
		params.put("password", password);
	}

	public void setParams(String loginName, String password, String serviceEntity) {
		params.put("username", loginName);
		params.put("password", password);
		params.put("serviceEntity", serviceEntity);
	}

	@Override
	public void printResult() throws NativeClientException {
		printDebug();
	}

	/**
	 * Prints the hex dump, then builds a parser, which throws when execute has not run; nothing
	 * from the body is printed.
	 */
	public void printResult(PrintWriter console) throws NativeClientException {
		console.println(BinaryUtil.toHexStringForDebug(response));
		super.getParser();
	}
}
