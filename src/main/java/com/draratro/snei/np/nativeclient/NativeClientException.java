package com.draratro.snei.np.nativeclient;

/**
 * General exception from NativeClient
 * 
 *
 */
public class NativeClientException extends Exception {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible across changes to this class.
	 */
	private static final long serialVersionUID = -7629535618048078015L;

	/**
	 * Default Constructor.
	 */
	public NativeClientException() {
		super();
	}
	
	/**
	 * @param t
	 */
	public NativeClientException(Throwable t) {
		super(t);
	}

	/**
	 * @param message
	 */
	public NativeClientException(String message) {
		super(message);
	}
}
