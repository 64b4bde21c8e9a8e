package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Request wrapper for remCart.action.
 */
public class RemoveCartItem extends APIBase {

  public RemoveCartItem(NativeClient nativeClient) {
    super(nativeClient, "remCart.action");
  }

  /**
   * removeCartItem
   * <p/>
   * API Response for the request sent using removeCartItem API documentation for the payload format, error codes, and TLVs.
   *
   * @param InSkuId SKU ID
   */
  public void setParams(String InSkuId) {
    params.put("skuId", InSkuId);
  }

  /**
   * Print debug dump of result.
   *
   * @exception NativeClientException
   */
  public void printResult() throws NativeClientException {
    printDebug(BinaryUtil.toHexStringForDebug(this.response));
    TLVParser parser = super.getParser();
    // All three TLVs are read with getInstance, not getOptionalInstance, in this order: wallet,
    // balance after the transaction, then transaction info.
    WalletInfoTLV walletInfoTLV = (WalletInfoTLV) parser.getInstance(Tag.WALLET_INFO_TLV);
    printDebug(walletInfoTLV.toTlvString(0));
    UInt32TLV walletBalanceAfterTran = (UInt32TLV) parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV);
    printDebug(walletBalanceAfterTran.toTlvString(0));
    TransactionInfoTLV transactionInfoTLV = (TransactionInfoTLV) parser.getInstance(Tag.TRANSACTION_INFO_TLV);
    printDebug(transactionInfoTLV.toTlvString(0));
  }
}
