package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Request wrapper for resetPass.action.
 */
public class ResetAccountPassword extends APIBase {

  public ResetAccountPassword(NativeClient nativeClient) {
    super(nativeClient, "resetPass.action");
  }

  /**
   * resetAccountPassword
   * <p/>
   * API Response for the request sent using resetAccountPassword API documentation for the payload format, error codes, and TLVs.
   *
   * @param InNewPassword New Password
   */
  public void setParams(String InNewPassword) {
    // The new password is put under account.password even when null.
    params.put("account.password", InNewPassword);
  }

  /**
   * Print debug dump of result.
   *
   * @exception NativeClientException
   */
  public void printResult() throws NativeClientException {
    printDebug(BinaryUtil.toHexStringForDebug(this.response));
    // The parser result is discarded. Any exception from getParser() still propagates.
    super.getParser();
  }
}
