/*
 * Reports a non-200 gateway status as a StatusCode derived from the numeric status.
 */
package com.draratro.snei.np.gateway;

/**
 * The gateway answered with an HTTP status other than 200 and no reason code.
 */
public class HttpResponseException extends Exception {

    private static final long serialVersionUID = 6021358442785541270L;
    private StatusCode code;

    public HttpResponseException(String Type, int errorCode){
        // No message is passed, so getMessage returns null and the status can only be read through
        // getReasonCode.
        super();
        // The reason is derived from errorCode by StatusCode.getReasonCode.
        this.code = StatusCode.getReasonCode(errorCode);
    }

    public StatusCode getReasonCode() {
        return code;
    }
}
