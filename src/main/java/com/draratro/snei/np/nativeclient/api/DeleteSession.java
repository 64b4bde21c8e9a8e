/*
 * Issues the delSess.action request, which takes no parameters here, and reports its reply only as
 * a hex dump of the raw response passed to printDebug.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class DeleteSession extends APIBase {

	/*
	 * Constructor
	 */
	public DeleteSession( NativeClient client ) {
		super( client, "delSess.action" );
	}
	
	/*
	 * Override Methods
	 */
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		// No other message
	}

}
