package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Request wrapper for resetSubPass.action.
 */
public class ResetSubAccountPassword extends APIBase {

  public ResetSubAccountPassword(NativeClient nativeClient) {
    super(nativeClient, "resetSubPass.action");
  }

  /**
   * resetSubAccountPassword
   * <p/>
   * API Response for the request sent using resetSubAccountPassword API documentation for the payload format, error codes, and TLVs.
   *
   * @param InSubLoginName Sub-User Account login name
   * @param InNewPassword  New Password
   */
  public void setParams(String InSubLoginName, String InNewPassword) {
    // The sub-account is named by subLoginName. The new password uses the same account.password
    // key as ResetAccountPassword.
    params.put("subLoginName", InSubLoginName);
    params.put("account.password", InNewPassword);
  }

  /**
   * Print debug dump of result.
   *
   * @exception com.draratro.snei.np.nativeclient.NativeClientException
   */
  public void printResult() throws NativeClientException {
    printDebug(BinaryUtil.toHexStringForDebug(this.response));
    // The parser result is discarded. Any exception from getParser() still propagates.
    super.getParser();
  }
}
