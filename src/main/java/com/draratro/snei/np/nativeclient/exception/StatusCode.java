/*
 * Maps integer HTTP status codes to enum constants carrying a short reason phrase. A static map,
 * built once from all constants, gives lookup by code without scanning. getReasonCode falls back
 * to STATUS_CODE_UNKNOWN for any code not listed, so it never returns null.
 */
package com.draratro.snei.np.nativeclient.exception;

import java.util.HashMap;
import java.util.Map;

/** HTTP Status code */
public enum StatusCode { 
	STATUS_CODE_100(100, "Continue"),
	STATUS_CODE_101(101, "Switching Protocols"),
	STATUS_CODE_102(102, "Processing"),
	STATUS_CODE_201(201, "Created"),
	STATUS_CODE_202(202, "Accepted"),
	STATUS_CODE_203(203, "Non-Authoritative Information"),
	STATUS_CODE_204(204, "No Content"),
	STATUS_CODE_205(205, "Reset Content"),
	STATUS_CODE_206(206, "Partial Content"),
	STATUS_CODE_207(207, "Multi Status"),
	STATUS_CODE_300(300, "Multiple Choices"),
	STATUS_CODE_301(301, "Moved Permanently"),
	STATUS_CODE_302(302, "Moved Temporary"),
	STATUS_CODE_303(303, "See Other"),
	STATUS_CODE_304(304, "Not Modified"),
	STATUS_CODE_305(305, "Use Proxy"),
	STATUS_CODE_307(307, "Temporary Redirect"),
	STATUS_CODE_400(400, "Bad Request"),
	STATUS_CODE_401(401, "Unauthorized"),
	STATUS_CODE_402(402, "Payment Required"),
	STATUS_CODE_403(403, "Forbidden"),
	STATUS_CODE_404(404, "Not Found"),
	STATUS_CODE_405(405, "Method Not Allowed"),
	STATUS_CODE_406(406, "Not Acceptable"),
	STATUS_CODE_407(407, "Proxy Authentication Required"),
	STATUS_CODE_408(408, "Request Timeout"),
	STATUS_CODE_409(409, "Conflict"),
	STATUS_CODE_410(410, "Gone"),
	STATUS_CODE_411(411, "Length Required"),
	STATUS_CODE_412(412, "Precondition Failed"),
	STATUS_CODE_413(413, "Request Too Long"),
	STATUS_CODE_414(414, "Request URI Too Long"),
	STATUS_CODE_415(415, "Unsupported media type"),
	STATUS_CODE_416(416, "Requested Range Not Satisfiable"),
	STATUS_CODE_417(417, "Expection Failed"),
	STATUS_CODE_419(419, "Insufficient Space On Resource"),
	STATUS_CODE_420(420, "Method Failure"),
	STATUS_CODE_422(422, "Unprocessable Entity"),
	STATUS_CODE_423(423, "Locked"),
	STATUS_CODE_424(424, "Failed Dependency"),
	STATUS_CODE_500(500, "internal server error"),
	STATUS_CODE_501(501, "Not Implemented"),
	STATUS_CODE_502(502, "Bad Gateway"),
	STATUS_CODE_503(503, "service unavailable"),
	STATUS_CODE_504(504, "Gateway Timeout"),
	STATUS_CODE_505(505, "Http Version Not Supported"),
	STATUS_CODE_507(507, "Insufficient Storage"),
	/**
	 * Uses -1 as its code, so getReasonCode(-1) finds this entry directly; it is also the fallback
	 * for every unlisted code.
	 */
	STATUS_CODE_UNKNOWN(-1, "Unkwon error"),	;

	/**
	 * Keyed by code; since the codes are distinct, each constant gets its own entry and none is
	 * overwritten.
	 */
	private static Map<Integer, StatusCode> map = new HashMap<Integer, StatusCode>();
	static {
		// Enum constants are created before this static block runs, so values() is complete here
		// and the map is filled before any call to getReasonCode.
		for (StatusCode type : StatusCode.values()) {
			map.put(type.getCode(), type);
		}
	}

	/**
	 * The initial 0 and null are always replaced, because every constant goes through the
	 * constructor.
	 */
	private int code = 0;
    private String message = null;

    private StatusCode(int code, String message) {
		this.code = code;
		this.message = message;
	}
    
    /**
     * Gets the code.
     * @return an integer value.
     */
    public int getCode(){
    	return code;
    }
    
    /**
     * Gets the status code for an integer error code.
     * @param errorCode an integer.
     * @return the corresponding status code, if not valid the defined unknown status code is returned.
     */
    static public StatusCode getReasonCode(int errorCode){
    	// The int is autoboxed for the lookup; a missing key yields null, which is handled next.
    	StatusCode rc = map.get(errorCode);
    	if ( rc == null ){
    		// For example 200 has no constant in this enum, so getReasonCode(200) returns this
    		// fallback.
    		rc = STATUS_CODE_UNKNOWN;
    	}
    	return rc;
    }

    /**
     * Gets the message.
     * @return a string.
     */
    public String getMessage(){
		return message;
    }
}
