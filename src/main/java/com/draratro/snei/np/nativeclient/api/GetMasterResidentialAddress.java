/*
 * Reads the master account's residential address, reusing GetResidentialAddress's printing under
 * the api name getMasterResAddr.action.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Requests "getMasterResAddr.action": the residential address of the master account, which a
 * sub-account session reads. The answer has the same six address fields as GetResidentialAddress.
 */
public class GetMasterResidentialAddress extends GetResidentialAddress {

	public GetMasterResidentialAddress(NativeClient client) {
		// The parent's protected two-argument constructor is what lets the api name differ.
		super(client, "getMasterResAddr.action");
	}
}
