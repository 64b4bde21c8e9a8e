/*
 * Sends control settings for the sub-account named by subLoginName to setSubCtrl.action;
 * printResult dumps hex and builds an unread parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SetSubAccountControls extends APIBase {

    public SetSubAccountControls(NativeClient client) {
        super(client, "setSubCtrl.action");
    }

    /**
     * The three booleans become "true" or "false" text. A limit counts as set unless it is null,
     * empty or exactly "0". For example, "500" sends spendingLimit=500 with
     * spendingLimitFlag=true, while "" sends only spendingLimitFlag=false. Text such as "00" does
     * not equal "0", so it is sent as a limit.
     */
    public void setParams(String subLoginName, boolean contentRating, boolean chatControl, boolean searchControl, String spendingLimit) {
        params.put("subLoginName", subLoginName);
        params.put("contentRating", Boolean.toString(contentRating));
        params.put("chatControl", Boolean.toString(chatControl));
        params.put("searchControl", Boolean.toString(searchControl));
        if( spendingLimit != null && spendingLimit.length() > 0 && !spendingLimit.equals("0"))
        {    
            params.put("spendingLimit", spendingLimit);
            params.put("spendingLimitFlag", "true");
        }
        else
        {
            params.put("spendingLimitFlag", "false");
        }
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        super.getParser();
    }
}
