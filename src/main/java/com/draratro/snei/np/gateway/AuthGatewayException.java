/*
 * Wraps a failure to send the gateway request or to read its answer, keeping that failure as the
 * cause.
 */
package com.draratro.snei.np.gateway;

/**
 * General exception from AuthGatewayAPI: the request could not be sent or its answer not read.
 * The failure is kept as the cause.
 */
public class AuthGatewayException extends Exception {

    private static final long serialVersionUID = 4416030914823171306L;

    /**
     * @param t cause
     */
    public AuthGatewayException(Throwable t) {
        super(t);
    }
}
