package com.draratro.snei.np.gateway;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP status codes with their reason phrases. Lookup is by numeric code only; the message text is
 * informational.
 */
public enum StatusCode {
	// 1XX Information
	STATUS_CODE_100(100,"Continue"),
	STATUS_CODE_101(101,"Switching Protocols"),
	STATUS_CODE_102(102,"Processing"),

	// 2XX Successful
	STATUS_CODE_201(201, "Created"),
	STATUS_CODE_202(202, "Accepted"),
	STATUS_CODE_203(203, "Non-Authoritative Information"),
	STATUS_CODE_204(204, "No Content"),
	STATUS_CODE_205(205, "Reset Content"),
	STATUS_CODE_206(206,"Partial Content"),
	STATUS_CODE_207(207,"Multi Status"),

	// 3xx Redirection
	STATUS_CODE_300(300, "Multiple Choices"),
	STATUS_CODE_301(301, "Moved Permanently"),
	STATUS_CODE_302(302, "Moved Temporary"),
	STATUS_CODE_303(303, "See Other"),
	STATUS_CODE_304(304, "Not Modified"),
	STATUS_CODE_305(305, "Use Proxy"),
	STATUS_CODE_307(307, "Temporary Redirect"),

	// 4xx Client Error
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

	// 5xx Server Error
	STATUS_CODE_500(500, "internal server error"),
	STATUS_CODE_501(501,"Not Implemented"),
	STATUS_CODE_502(502,"Bad Gateway"),
	STATUS_CODE_503(503, "service unavailable"),
	STATUS_CODE_504(504,"Gateway Timeout"),
	STATUS_CODE_505(505,"Http Version Not Supported"),
	STATUS_CODE_507(507,"Insufficient Storage"),

	//Unknown error.
	STATUS_CODE_UNKNOWN(-1, "Unkwon error");

	//type fo http error code.
	private int code = 0;
	private String message = null;

	//mapping of http error code to type. used for getReasonCode
	private static Map<Integer, StatusCode> map = new HashMap<Integer, StatusCode>();	
	static {
		// The map is filled once all constants exist, since enum constructors cannot touch static
		// fields. Each code appears once, so no entry is overwritten.
		for (StatusCode type : StatusCode.values()) {
			map.put(type.getCode(), type);
		}
	}

	/**
	 * Constructor of enum
	 * @param code http error code
	 * @param message meaning of error code
	 */
	private StatusCode(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	/**
	 * accessor method of code
	 * @return code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Return type from error code.
	 * @param errorCode
	 * @return type.
	 */
	public static StatusCode getReasonCode(int errorCode) {
		// Unlisted codes map to STATUS_CODE_UNKNOWN. There is no constant for 200, so
		// getReasonCode(200) also returns STATUS_CODE_UNKNOWN, as do 306 and 418.
		StatusCode rc = map.get(errorCode);
		if(rc == null) {
			rc = STATUS_CODE_UNKNOWN;
		}
		return rc;
	}


	/**
	 * accessor method of message
	 * @return message details of code
	 */
	public String getMessage() {
		return message;
	}
}
