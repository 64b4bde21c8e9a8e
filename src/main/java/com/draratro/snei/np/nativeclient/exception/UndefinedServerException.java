package com.draratro.snei.np.nativeclient.exception;

/**
 * Class used to report undefined server error codes or input field IDs / error codes.
 * Simply calling {@code getMessage()} on this class will provide the error message.
 *
 */
public class UndefinedServerException extends Exception {
    
    /**
     * Instantiates a new undefined server exception with the given message.
     * @param msg A string with the error message.
     */
    public UndefinedServerException(String msg) {
        // The message is used exactly as given.
        super(msg);
    }

    /**
     * The general case where this exception will be thrown, caused by undefined server
     * response codes. Simply calling {@code getMessage()} on this class will provide the 
     * error message.
     * @param code the native server abort code not handled by the Native API.
     */
    public UndefinedServerException(int code) {
        // For example, code 0x55 gives "Undefined server code 0x55", with lower-case hex and no
        // padding.
        super("Undefined server code 0x" + Integer.toHexString(code));
    }

    /**
     * Special case for {@link NativeInputException} input field IDs and error codes. Simply calling 
     * {@code getMessage()} on this class will provide the error message.
     * @param fieldId is the input field ID.
     * @param errorCode is the input error reason.
     */
    public UndefinedServerException(int fieldId, int errorCode) {
        // Both values are always printed, because the caller may not know which one is undefined.
        // For example, 0x3e and 5 give "Undefined input field id 0x3e and/or input error code
        // 0x5".
        super("Undefined input field id 0x" + Integer.toHexString(fieldId) + " and/or input error code 0x" + Integer.toHexString(errorCode));
    }

    /**
     * Instantiates a new undefined server exception.
     */
    public UndefinedServerException() {
        // no op
    }

}
