package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

/**
 * Request wrapper for getUsersFromCID.action.
 */
public class GetUsersFromConsoleID extends APIBase {

  public GetUsersFromConsoleID(NativeClient nativeClient) {
    super(nativeClient, "getUsersFromCID.action");
  }

  /**
   * getUsersFromConsoleID
   * <p/>
   * API Response for the request sent using getUsersFromConsoleID API documentation for the payload format, error codes, and TLVs.
   *
   * @param InVersion        NativeClient Version
   * @param InEsn            Electronics Serial number
   * @param InConsoleId      Console ID
   * @param InActivationType PSN_GAME(1): PSN Game ACTIVATION_TYPE
   *                         MARLIN_VIDEO_COMIC(2): Marlin Video Comic ACTIVATION_TYPE
   *                         MUSIC(3): Music ACTIVATION_TYPE
   */
  public void setParams(String InVersion, String InEsn, String InConsoleId, ActivationType InActivationType) {
    // version is always put. esn, consoleId and activationType are added only when non-null, so
    // this method leaves them out rather than sending them empty.
    params.put("version", InVersion);
    if (InEsn != null) {
      params.put("esn", InEsn);
    }
    if (InConsoleId != null) {
      params.put("consoleId", InConsoleId);
    }
    if (InActivationType != null) {
      // The enum's string code is sent, not its name. For example, MUSIC is sent as "3".
      params.put("activationType", InActivationType.getType());
    }
  }

  /**
   * Print debug dump of result.
   *
   * @exception NativeClientException
   */
  public void printResult() throws NativeClientException {
    printDebug(BinaryUtil.toHexStringForDebug(this.response));
    TLVParser parser = super.getParser();
    ListTLV accountInfoListTLV = (ListTLV) parser.getInstance(Tag.LIST);
    printDebug(accountInfoListTLV.toTlvString(0));
  }

  /**
   * Same dump as printResult(), written to the given writer instead of printDebug. The writer is
   * neither flushed nor closed here.
   */
  public void printResult(PrintWriter out) throws NativeClientException {
    out.println(BinaryUtil.toHexStringForDebug(this.response));
    TLVParser parser = super.getParser();
    ListTLV accountInfoListTLV = (ListTLV) parser.getInstance(Tag.LIST);
    out.println(accountInfoListTLV.toTlvString(0));
  }

  /**
   * Each constant carries the string sent as the activationType parameter.
   */
  public static enum ActivationType {
    PSN_GAME("1"),
    MARLIN_VIDEO_COMIC("2"),
    MUSIC("3");

    private String type;

    private ActivationType(String type) {
      this.type = type;
    }

    public String getType() {
      return type;
    }

  }
}
