/*
 * Sends name and gender fields to setName.action. First and last name are always put, while the
 * ASCII name variants and gender are put only when non-null, so a null there leaves the key out.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class SetName extends APIBase {

    public SetName(NativeClient client) {
        super(client, "setName.action");
    }

    public void setParams(String firstName, String lastName, String firstNameASCII, String lastNameASCII, String gender) {
        params.put("account.firstName", firstName);
        params.put("account.lastName", lastName);
        if( firstNameASCII != null )
        {    
            params.put("account.firstNameASCII", firstNameASCII);
        }

        if( lastNameASCII != null )
        {    
            params.put("account.lastNameASCII", lastNameASCII);
        }

        if( gender != null )
        {
            params.put("account.gender", gender);
        }
    }

    /**
     * Uses the no-argument printDebug from APIBase instead of the hex dump and parser call made by
     * the PrintStream overload below.
     */
    @Override
    public void printResult() throws NativeClientException {
        super.printDebug();
    }
    
    /**
     * Writes the hex dump to the given stream, then builds the parser without reading anything
     * from it.
     */
    public void printResult(PrintStream out) throws NativeClientException {
        out.println(BinaryUtil.toHexStringForDebug(this.response));
        super.getParser();
    }
}
