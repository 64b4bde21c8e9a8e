package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Request wrapper for remPay.action. Its setParams adds nothing.
 */
public class RemovePaymentInfo extends APIBase {

  public RemovePaymentInfo(NativeClient nativeClient) {
    super(nativeClient, "remPay.action");
  }

  /**
   * removePaymentInfo
   * <p/>
   * API Response for the request sent using removePaymentInfo API documentation for the payload format, error codes, and TLVs.
   *
   */
  public void setParams() {
  }

  /**
   * Print debug dump of result.
   *
   * @exception NativeClientException
   */
  public void printResult() throws NativeClientException {
    printDebug(BinaryUtil.toHexStringForDebug(this.response));
    // The parser result is discarded and only hex is printed. Any exception from getParser() still
    // propagates.
    super.getParser();
  }
}
