/*
 * Carries the reason code the gateway refused with, and takes its message from that code.
 */
package com.draratro.snei.np.gateway;

/**
 * The gateway refused the request and said why with a reason code.
 */
public class GatewayServerException extends Exception {

    private static final long serialVersionUID = -2709447815466960335L;
    private ReasonCode code;

    /**
     * @param code reason code sent by the gateway
     */
    public GatewayServerException(ReasonCode code) {
        // A null code throws NullPointerException here, before the field is set.
        super(code.getMessage());
        this.code = code;
    }

    public ReasonCode getReasonCode() {
        return code;
    }
}
