/*
 * Maps the numeric reason codes a gateway reports to named constants, each carrying a readable
 * message. A static table built once when the enum loads lets getReasonCode turn a raw integer
 * into its constant, falling back to REASON_CODE_UNKNOWN for any unlisted value.
 */
package com.draratro.snei.np.gateway;

import java.util.HashMap;
import java.util.Map;

public enum ReasonCode {
    /**
     * Each constant's name ends in its code written in hexadecimal, so REASON_CODE_10 holds 16 and
     * REASON_CODE_4f holds 79.
     */
    REASON_CODE_00(0, "Service has been ended."),
    REASON_CODE_01(1, "Service is unavailable temporarily."),
    REASON_CODE_02(2, "Service is busy."),
    REASON_CODE_03(3, "Service is unavailable due to maintenance."),

    REASON_CODE_10(16, "Invalid data length."),
    REASON_CODE_11(17, "Invalid user-agent"),
    REASON_CODE_12(18, "Unsupported version."),
    REASON_CODE_13(19, "Invalid content-type."),

    REASON_CODE_20(32, "Invalid Service ID."),
    REASON_CODE_21(33, "Invalid user\u7ab6\u51b1 credentials."),
    REASON_CODE_22(34, "Invalid entitlement ID."),
    REASON_CODE_23(35, "Invalid consumed count."),
    REASON_CODE_24(36, "Invalid console id."),
    REASON_CODE_26(38, "Invalid session ID."),
    REASON_CODE_27(39, "Console id suspended."),
    REASON_CODE_28(40, "Invalid service entity"),

    REASON_CODE_30(48, "The account is closed."),
    REASON_CODE_31(49, "The account is suspended."),
    REASON_CODE_32(50, "The account needs re-approval of EULA (DEPRECATED)."),

    REASON_CODE_40(64, "The account needs reacceptance of EULA."),
    REASON_CODE_41(65, "The account needs upgrade."),
    REASON_CODE_4f(79, "The account needs reacceptance of EULA, but it's a sub-account."),

    REASON_CODE_51(81, "The console has not been activated yet."),
    REASON_CODE_52(82, "The primary console cannot be changed."),
    REASON_CODE_53(83, "The console cannot get the content because the content has been already bound to other console."),

    REASON_CODE_60(96, "Passowd expired"),

    REASON_CODE_80(128, "Unknown server error"),
    //Unknown error.
    REASON_CODE_UNKNOWN(-1, "Unkwon error");

    /**
     * Set only by the constructor, so these initial values are replaced for every constant.
     */
    private int code = 0;
    private String message = null;

    //mapping of reason code to type. used for getReasonCode
    private static Map<Integer, ReasonCode> map = new HashMap<Integer, ReasonCode>();

    static {
        // Static blocks run after all constants are built, so values() is complete here; a
        // repeated code would keep only the last constant, but every listed code is distinct.
        for (ReasonCode type : ReasonCode.values()) {
            map.put(type.getCode(), type);
        }
    }

    /**
     * Constructor of enum
     *
     * @param code    gateway reason code
     * @param message meaning of error code
     */
    ReasonCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * accessor method of code
     *
     * @return code
     */
    public int getCode() {
        return code;
    }

    /**
     * Return type from error code.
     *
     * @param errorCode
     * @return type.
     */
    public static ReasonCode getReasonCode(int errorCode) {
        // Codes with no constant, such as 20 (0x14), fall through to REASON_CODE_UNKNOWN, while -1
        // reaches that constant through the map itself.
        ReasonCode rc = map.get(errorCode);
        if (rc == null) {
            rc = REASON_CODE_UNKNOWN;
        }
        return rc;
    }


    /**
     * accessor method of message
     *
     * @return message details of code
     */
    public String getMessage() {
        return message;
    }
}
