/*
 * Sends a residential address to setResAddr.action under account.address.-prefixed keys;
 * printResult dumps the response as hex and builds a parser it does not read.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SetResidentialAddress extends APIBase {

    public SetResidentialAddress(NativeClient client) {
        super(client, "setResAddr.action");
    }

    /**
     * Only address1 is put unconditionally, even when null. Each of the other five parts is put
     * only when non-null, so an empty string is still sent while a null one leaves its key out
     * entirely.
     */
    public void setParams(String address1, String address2, String address3, String city, String province, String postalCode) {
        params.put("account.address.address1", address1);
        if( address2 != null )
        {    
            params.put("account.address.address2", address2);
        }
        if( address3 != null )
        {    
            params.put("account.address.address3", address3);
        }
        if( city != null )
        {
            params.put("account.address.city", city);
        }
        if( province != null )
        {
            params.put("account.address.province", province);
        }
        if( postalCode != null )
        {
            params.put("account.address.postalCode", postalCode);
        }
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();
    }
}
