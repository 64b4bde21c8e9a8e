package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ConsoleActivationStatusTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * registerDevice implementation
 */
public class RegisterDevice extends APIBase {

  /**
   * Constructor.
   *
   * @param nativeClient Client reference.
   */
  public RegisterDevice(NativeClient nativeClient) {
    super(nativeClient, "regConsole.action");
  }

  /**
   * Set action and params.
   *
   * @param InVersion   version number
   * @param InUserName  user name
   * @param InPassword  password
   * @param InConsoleId ConsoleId is a restricted token in base 64 encoded format
   * @param InDomain    EU, US, or JP
   */
  public void setParams(String InVersion, String InUserName, String InPassword, String InConsoleId, String InDomain) {
    // All five values are put without a null check, so null arguments reach params as given.
    params.put("version", InVersion);
    params.put("username", InUserName);
    params.put("password", InPassword);
    params.put("consoleId", InConsoleId);
    params.put("domain", InDomain);
  }

  /**
   * Print debug dump of result.
   *
   * @exception NativeClientException
   */
  public void printResult() throws NativeClientException {
    printDebug(BinaryUtil.toHexStringForDebug(this.response));
    TLVParser parser = super.getParser();
    // The console activation status TLV is required. The cast fails if another type comes back.
    ConsoleActivationStatusTLV consoleActivationInfo = (ConsoleActivationStatusTLV) parser.getInstance(Tag.CONSOLE_ACTIVATION_STATUS);
    printDebug(consoleActivationInfo.toTlvString(0));

    // attempt to read optional required field tlv
    ListTLV listTlv = (ListTLV) parser.getOptionalInstance(Tag.LIST, Tag.REQUIRED_FIELD_TLV);
    if (listTlv != null) {
      printDebug(listTlv.toTlvString(0));
    }

  }
}
