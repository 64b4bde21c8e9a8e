/*
 * Ties a request to the getWal.action name given to APIBase, and prints the stored response: first
 * as a hex dump, then as the wallet-info TLV read through the base class parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetWalletInfo extends APIBase {

  public GetWalletInfo(NativeClient nativeClient) {
    super(nativeClient, "getWal.action");
  }

  /**
   * Print debug dump of result.
   * @exception NativeClientException
   */
  public void printResult() throws NativeClientException {
    printDebug(BinaryUtil.toHexStringForDebug(this.response));
    TLVParser parser = super.getParser();
    // The cast relies on the parser returning a WalletInfoTLV for this tag; printing uses indent
    // level 0.
    WalletInfoTLV walletInfoTLV = (WalletInfoTLV) parser.getInstance(Tag.WALLET_INFO_TLV);
    printDebug(walletInfoTLV.toTlvString(0));
  }
}
