package com.draratro.snei.np.nativeclient.exception;

/**
 * NativeServerException is the supertype to all server error responses sent
 * back from the NativeServer implementation. 
 *
 */
public class NativeServerException extends Exception {
  
    private static final long serialVersionUID = 1L;
    
    /**
     * This stays null when the no-arg constructor is used, and then getCode and hasResponseBody
     * throw NullPointerException.
     */
    private NativeServerSpec nativeSpec;
    
    /**
     * Instantiates a new native server exception.
     * @param nativeSpec a {@link NativeServerSpec} object.
     */
    public NativeServerException (NativeServerSpec nativeSpec){
        // The message is the spec text plus its hex code, e.g. "Bad Request (0x1)".
        super(nativeSpec.getMessage());
        this.nativeSpec = nativeSpec;
    }

    /**
     * Instantiates a new native server exception.
     */
    public NativeServerException() {
        // no op
    }

    /**
     * Instantiates a new native server exception.
     * @param nativeSpec a {@link NativeServerSpec} object.
     * @param message The reason for the exception.
     */
    public NativeServerException(NativeServerSpec nativeSpec, String message) {
        // The given message replaces the spec text, but getCode still reports the spec's code.
        super(message);
        this.nativeSpec = nativeSpec;
    }
    
    /**
     * Gets the code defined in the {@link NativeServerSpec} which caused this exception.
     * @return an integer value for the native server abort code
     */
    public int getCode() {
        return nativeSpec.getCode();
    }
    
    /**
     * Whether the {@link NativeServerSpec} behind this exception has a response body.
     * <p>NOTE: throws a NullPointerException when no {@link NativeServerSpec} matches
     * the code of this exception.
     * 
     * @return true, if successful.
     */
    public boolean hasResponseBody() {
        // This looks the spec up again by its code; because codes are unique, it finds the same
        // constant held in nativeSpec.
        NativeServerSpec spec = NativeServerSpec.fromCode(this.getCode());
        if (spec == null) {
            throw new NullPointerException();
        }
        return spec.hasResponseBody();
    }
}
