/*
 * Converts failures from the gateway library into negative int status codes. A ReasonCode is
 * mapped by a switch, an HttpResponseException by the numeric code of its reason, and an
 * AuthGatewayException by the SSL type of its cause. The three methods are static and independent,
 * and none of them touches shared mutable state. The default in fromReasonCode equals the fallback
 * in fromAuthException, and HTTP 500 and 503 give the same value as REASON_CODE_03.
 */
package com.app.platform.client.network.np.auth.error.mapping;

import com.draratro.snei.np.gateway.AuthGatewayException;
import com.draratro.snei.np.gateway.HttpResponseException;
import com.draratro.snei.np.gateway.ReasonCode;
import com.draratro.snei.np.nativeclient.NativeClient;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

public final class ErrorCodes {
    // DER-encoded RSA public key; placeholder value
    private static final byte[] publicKey = new byte[]{0};
    private static final NativeClient.ApiType[] apiTypes = new NativeClient.ApiType[]{NativeClient.ApiType.STORE, NativeClient.ApiType.REG, NativeClient.ApiType.CAM, NativeClient.ApiType.UPGRADE, NativeClient.ApiType.STORE_LEGACY};

    public static int fromReasonCode(ReasonCode code) {
        // Switching on a null ReasonCode throws NullPointerException. Any constant not named in a
        // case falls to the default value.
        switch(code) {
            case REASON_CODE_00:
                return -2147311104;
            case REASON_CODE_01:
                return -2147311103;
            case REASON_CODE_02:
                return -2147311102;
            case REASON_CODE_03:
                return -2147311101;
            case REASON_CODE_10:
                return -2147311088;
            case REASON_CODE_11:
                return -2147311087;
            case REASON_CODE_12:
                return -2147311086;
            case REASON_CODE_13:
                return -2147311085;
            case REASON_CODE_20:
                return -2147311072;
            case REASON_CODE_21:
                return -2147311071;
            case REASON_CODE_22:
                return -2147311070;
            case REASON_CODE_23:
                return -2147311069;
            case REASON_CODE_24:
                return -2147311068;
            case REASON_CODE_26:
                return -2147311066;
            case REASON_CODE_27:
                return -2147311065;
            case REASON_CODE_28:
                return -2147311064;
            case REASON_CODE_30:
                return -2147311056;
            case REASON_CODE_31:
                return -2147311055;
            // REASON_CODE_32 has no return of its own, so it falls through and shares the value of
            // REASON_CODE_40.
            case REASON_CODE_32:
            case REASON_CODE_40:
                return -2147311054;
            case REASON_CODE_41:
                return -2147311039;
            case REASON_CODE_4f:
                return -2147311025;
            case REASON_CODE_51:
                return -2147311023;
            case REASON_CODE_52:
                return -2147311022;
            case REASON_CODE_53:
                return -2147311021;
            case REASON_CODE_60:
                return -2147311008;
            case REASON_CODE_80:
                return -2147310976;
            // This is the same value that fromAuthException returns when it cannot classify its
            // input.
            default:
                return -2147310849;
        }
    }

    public static int fromHttpException(HttpResponseException ex) {
        // A null argument is rejected with IllegalArgumentException rather than mapped.
        // fromAuthException instead maps null to its fallback value.
        if(ex == null) {
            throw new IllegalArgumentException();
        } else {
            int code;
            switch(ex.getReasonCode().getCode()) {
                // Only 500 and 503 get the REASON_CODE_03 value. Every other code, including other
                // 5xx codes, gets the single default below.
                case 500:
                case 503:
                    code = -2147311101;
                    break;
                default:
                    code = -2146959336;
            }

            return code;
        }
    }

    public static int fromAuthException(AuthGatewayException ex) {
        // This fallback is returned for a null exception, a null cause, or a cause that is not an
        // SSLException.
        int code = -2147310849;
        if(ex != null) {
            Throwable cause = ex.getCause();
            // SSLPeerUnverifiedException extends SSLException, so it has to be tested first. With
            // the tests in the other order, the peer-unverified case would receive the general SSL
            // value instead.
            if(cause instanceof SSLPeerUnverifiedException) {
                code = -2146959264;
            } else if(cause instanceof SSLException) {
                code = -2146959263;
            }
        }

        return code;
    }
}
