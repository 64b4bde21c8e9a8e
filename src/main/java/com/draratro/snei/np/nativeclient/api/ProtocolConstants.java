/*
 * Holds one public constant, the latest protocol version, kept as a string rather than a number.
 */
package com.draratro.snei.np.nativeclient.api;

public class ProtocolConstants {

//  ==============================================================================================
// Constants
//  ==============================================================================================
  public static final String     LATEST_PROTOCOL_VERSION = "10";
}
