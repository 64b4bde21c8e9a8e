package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

/**
 * Request wrapper for eventLog.action.
 */
public class PostEventLog extends APIBase {

  public PostEventLog(NativeClient nativeClient) {
    super(nativeClient, "eventLog.action");
  }

  /**
   * eventLog
   * <p/>
   * API Response for the request sent using eventLog API documentation for the payload format, error codes, and TLVs.
   *
   * @param InEventType Type of Event
   * @param InId        OAuth Session ID or A login Name depending on event type
   * @param InUrl       URL that requested event log
   * @param InStoreType storeType is defined as follows:
   *                    STORE_TYPE_PSN_DOWNLOAD(1):  ER (Entitlement Required)
   *                    STORE_TYPE_PSN_GO(2):        EAP PSN Go
   *                    STORE_TYPE_PSN_BUY(3):       EAP PSN Buy
   *                    STORE_TYPE_PSN_RENT(4):      EAP PSN Rent
   *                    STORE_TYPE_PSN_SUBSCRIBE(5): EAP PSN Subscribe
   */
  public void setParams(String InEventType, String InId, String InUrl, String InStoreType) {
    // eventType, id and storeType are put even when null, and only url is optional. The StoreType
    // overload instead skips a null store type.
    params.put("eventType", InEventType);
    params.put("id", InId);
    params.put("storeType", InStoreType);
    if (InUrl != null) {
      params.put("url", InUrl);
    }
  }

  public void setParams(String InEventType, String InId, String InUrl, StoreType InStoreType) {
    params.put("eventType", InEventType);
    params.put("id", InId);
    if (InStoreType != null) {
      // Sends the enum's id string, not its name.
      params.put("storeType", InStoreType.getId());
    }
    if (InUrl != null) {
      params.put("url", InUrl);
    }
  }

  /**
   * Print debug dump of result.
   *
   * @exception com.draratro.snei.np.nativeclient.NativeClientException
   */
  public void printResult() throws NativeClientException {
    // Uses the no-argument printDebug and does not build a parser. The PrintStream overload does
    // build one.
    printDebug();
  }

  public void printResult(PrintStream out) throws NativeClientException {
    out.println(BinaryUtil.toHexStringForDebug(this.response));
    // The parser is not used. Any exception thrown by getParser() still reaches the caller.
    super.getParser();
  }
}
