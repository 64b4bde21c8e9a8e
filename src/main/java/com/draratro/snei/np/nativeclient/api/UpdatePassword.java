package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * 
 * Update Password
 * 
 * This is used to modify the Main Accounts password.
 * 
 */
public class UpdatePassword extends APIBase {
    /**
     * Sets NativeClient instance.
     * 
     * @param client
     *            a NativeClient instance.
     * @see NativeClient
     */
    public UpdatePassword(NativeClient client) {
        // Requests go to "updPass.action". The only parameter is the one set by setParams.
        super(client, "updPass.action");
    }

    /**
     * Sets main account password.
     * 
     * @param password
     *            password of the main account.
     * 
     */
    public void setParams(String password) {
        // The password is sent exactly as given. A second call replaces the earlier value under
        // the same key.
        this.params.put("account.password", password);
    }

    /**
     * Update the Main Accounts password
     * 
     * @throws NativeClientException
     *             when the response from NP is not expected.
     */
    @Override
    public void printResult() throws NativeClientException {

        printDebug(BinaryUtil.toHexStringForDebug(this.response));

        // Nothing is read from the parser, so this call is kept only for what getParser itself
        // does with the response.
        super.getParser();
    }

}
