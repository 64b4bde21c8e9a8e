/*
 * Checked exception holding a StatusCode: the int constructor maps errorCode through
 * StatusCode.getReasonCode, the no-argument one uses STATUS_CODE_UNKNOWN, and getReasonCode
 * returns it.
 */
package com.draratro.snei.np.nativeclient.exception;

public class HttpResponseException extends Exception {

    private static final long serialVersionUID = -3374703859828999437L;
    private StatusCode code;        
    
    public HttpResponseException(String Type, int errorCode){
        super();
        this.code = StatusCode.getReasonCode(errorCode);
    }
    
    public HttpResponseException(){
        super();
        this.code = StatusCode.STATUS_CODE_UNKNOWN;         
    }

    public StatusCode getReasonCode() {
        return code;
    }
}
