package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.SpendingLimitTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

/**
 * Request wrapper for purPrev.action. It takes the same inputs as Purchase, except that no title
 * ID is sent.
 */
public class PurchasePreview extends APIBase {

  public PurchasePreview(NativeClient nativeClient) {
    super(nativeClient, "purPrev.action");
  }

  /**
   * Purchase Preview API
   * <p/>
   * API Response for the request sent using Purchase Preview API documentation for the payload format, error codes, and TLVs.
   *
   * @param InPassword         Password
   * @param inQuickPurchase    quickPurchase is defined as follows:
   *                           NORMAL(0):      Normal Purchase
   *                           EXPRESS_IN_APP(7):  Express In-App
   *                           EXPRESS_STANDARD(8): Express Standard
   * @param inAutoDepositFlag Flag
   */
  public void setParams(String InPassword, String inQuickPurchase, String inAutoDepositFlag) {
    if (InPassword != null) {
      params.put("password", InPassword);
    }
    // quickPurchase is put even when null. Password and autoDepositFlag are skipped when null.
    params.put("quickPurchase", inQuickPurchase);
    if (inAutoDepositFlag != null) {
      params.put("autoDepositFlag", inAutoDepositFlag);
    }
  }

  /**
   * Purchase Preview with PIN API
   * <p/>
   * API Response for the request sent using Purchase Preview API documentation for the payload format, error codes, and TLVs.
   *
   * @param InPassword         Password
   * @param InPIN              PIN
   * @param inQuickPurchase    quickPurchase is defined as follows:
   *                           NORMAL(0):      Normal Purchase
   *                           EXPRESS_IN_APP(7):  Express In-App
   *                           EXPRESS_STANDARD(8): Express Standard
   * @param inAutoDepositFlag Flag
   */
  public void setParams(String InPassword, String inQuickPurchase, String inAutoDepositFlag, String InPIN) {
    // The PIN is the last argument. Password and PIN are each sent when non-null, so both can go
    // in one request.
    if (InPassword != null) {
      params.put("password", InPassword);
    }
    if (InPIN != null) {
      params.put("pin", InPIN);
    }
    params.put("quickPurchase", inQuickPurchase);
    if (inAutoDepositFlag != null) {
      params.put("autoDepositFlag", inAutoDepositFlag);
    }
  }

  /**
   * Print debug dump of result.
   *
   * @exception NativeClientException
   */
  public void printResult() throws NativeClientException {
    // Every exception is caught, including a missing required TLV or a failed cast. It is printed
    // as a stack trace and not rethrown, so the dump stops early but the caller returns normally.
    try {
      printDebug(BinaryUtil.toHexStringForDebug(this.response));
      TLVParser parser = super.getParser();

      // wallet
      WalletInfoTLV walletInfoTLV = (WalletInfoTLV) parser.getInstance(Tag.WALLET_INFO_TLV);
      printDebug(walletInfoTLV.toTlvString(0));
      // wallet balance after transaction
      UInt32TLV walletBalanceAfterTransactionUInt32TLV = (UInt32TLV) parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV);
      printDebug(walletBalanceAfterTransactionUInt32TLV.toTlvString(0));
      // transaction
      TransactionInfoTLV transactionInfoTLV = (TransactionInfoTLV) parser.getInstance(Tag.TRANSACTION_INFO_TLV);
      printDebug(transactionInfoTLV.toTlvString(0));
      // topup amount
      UInt32TLV topupAmountUInt32TLV = (UInt32TLV) parser.getOptionalInstance(Tag.TOPUP_AMOUNT_TLV);
      if (topupAmountUInt32TLV != null) {
        printDebug(topupAmountUInt32TLV.toTlvString(0));
      }
      // spending limit
      SpendingLimitTLV spendingLimitTLV = (SpendingLimitTLV) parser.getOptionalInstance(Tag.SPENDING_LIMIT_TLV);
      if (spendingLimitTLV != null) {
        printDebug(spendingLimitTLV.toTlvString(0));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same reads and catch as printResult(), written to the given stream. Stack traces from the
   * catch still go to standard error, not to out.
   */
  public void printResult(PrintStream out) throws NativeClientException {
    try {
      out.println(BinaryUtil.toHexStringForDebug(this.response));
      TLVParser parser = super.getParser();

      // wallet
      WalletInfoTLV walletInfoTLV = (WalletInfoTLV) parser.getInstance(Tag.WALLET_INFO_TLV);
      out.println(walletInfoTLV.toTlvString(0));
      // wallet balance after transaction
      UInt32TLV walletBalanceAfterTransactionUInt32TLV = (UInt32TLV) parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV);
      out.println(walletBalanceAfterTransactionUInt32TLV.toTlvString(0));
      // transaction
      TransactionInfoTLV transactionInfoTLV = (TransactionInfoTLV) parser.getInstance(Tag.TRANSACTION_INFO_TLV);
      out.println(transactionInfoTLV.toTlvString(0));
      // topup amount
      UInt32TLV topupAmountUInt32TLV = (UInt32TLV) parser.getOptionalInstance(Tag.TOPUP_AMOUNT_TLV);
      if (topupAmountUInt32TLV != null) {
        out.println(topupAmountUInt32TLV.toTlvString(0));
      }
      // spending limit
      SpendingLimitTLV spendingLimitTLV = (SpendingLimitTLV) parser.getOptionalInstance(Tag.SPENDING_LIMIT_TLV);
      if (spendingLimitTLV != null) {
        out.println(spendingLimitTLV.toTlvString(0));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

}
