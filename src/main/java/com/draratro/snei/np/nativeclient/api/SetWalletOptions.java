/*
 * Sends wallet option flags to setWalOpt.action. Each flag is put only when non-null, so a call
 * with both null adds no parameters here. printResult dumps hex and builds an unread parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SetWalletOptions extends APIBase {

    public SetWalletOptions(NativeClient client) {
        super(client, "setWalOpt.action");
    }

    public void setParams(String autoDepositFlag, String commercePasswordFlag) {
        if( autoDepositFlag != null )
        {    
            params.put("autoDepositFlag", autoDepositFlag);
        }
        if( commercePasswordFlag != null )
        {    
            params.put("commercePasswordFlag", commercePasswordFlag);
        }
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();
    }
}
