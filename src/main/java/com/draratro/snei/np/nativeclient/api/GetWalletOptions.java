package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.WalletOptionTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Request wrapper for getWalOpt.action. Its setParams is empty, so this class adds no request
 * parameters.
 */
public class GetWalletOptions extends APIBase {

  public GetWalletOptions(NativeClient nativeClient) {
    super(nativeClient, "getWalOpt.action");
  }

  /**
   * setParams
   *
   * API Response for the request sent using getWalletOptions API documentation for the payload format, error codes, and TLVs.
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
    TLVParser parser = super.getParser();
    // The wallet options are read as a single required WALLET_OPTION_TLV. The cast fails if
    // another type comes back.
    WalletOptionTLV walletOptionTLV = (WalletOptionTLV) parser.getInstance(Tag.WALLET_OPTION_TLV);
    printDebug(walletOptionTLV.toTlvString(0));
  }
}
