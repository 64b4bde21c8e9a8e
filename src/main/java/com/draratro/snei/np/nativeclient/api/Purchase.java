package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.SpendingLimitTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.ULong64TLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Request wrapper for purch.action. The three setter variants differ in which credentials they
 * send: password only, password and PIN, or PIN only.
 */
public class Purchase extends APIBase {
  public Purchase(NativeClient nativeClient) {
    super(nativeClient, "purch.action");
  }


  /**
   * Purchase API
   * <p/>
   * API Response for the request sent using Purchase API documentation for the payload format, error codes, and TLVs.
   *
   * @param InPassword         Password
   * @param inQuickPurchase    quickPurchase is defined as follows:
   *                           NORMAL(0):      Normal Purchase
   *                           EXPRESS_IN_APP(7):  Express In-App
   *                           EXPRESS_STANDARD(8): Express Standard
   * @param inTitleID          title ID
   * @param inAutoDepositFlag Auto Deposit
   */
  public void setParams(String InPassword, String inQuickPurchase, String inTitleID, String inAutoDepositFlag) {
    if (InPassword != null) {
      params.put("password", InPassword);
    }
    // quickPurchase is the only key put unconditionally. The documented values are "0", "7" and
    // "8", but the string is passed through unchecked.
    params.put("quickPurchase", inQuickPurchase);
    if (inTitleID != null) {
      params.put("titleId", inTitleID);
    }
    if (inAutoDepositFlag != null) {
      params.put("autoDepositFlag", inAutoDepositFlag);
    }
  }

  /**
   * Purchase API with PIN
   * <p/>
   * API Response for the request sent using Purchase API documentation for the payload format, error codes, and TLVs.
   *
   * @param InPassword         Password
   * @param InPIN              PIN
   * @param inQuickPurchase    quickPurchase is defined as follows:
   *                           NORMAL(0):      Normal Purchase
   *                           EXPRESS_IN_APP(7):  Express In-App
   *                           EXPRESS_STANDARD(8): Express Standard
   * @param inTitleID          title ID
   * @param inAutoDepositFlag Auto Deposit
   */
  public void setParams(String InPassword, String inQuickPurchase, String inTitleID, String inAutoDepositFlag, String InPIN) {
    // Password and PIN can both be sent in one request. Each one is skipped when null.
    if (InPassword != null) {
      params.put("password", InPassword);
    }
    if (InPIN != null) {
      params.put("pin", InPIN);
    }
    params.put("quickPurchase", inQuickPurchase);
    if (inTitleID != null) {
      params.put("titleId", inTitleID);
    }
    if (inAutoDepositFlag != null) {
      params.put("autoDepositFlag", inAutoDepositFlag);
    }
  }

  /**
   * Purchase API with PIN
   * <p/>
   * API Response for the request sent using Purchase API documentation for the payload format, error codes, and TLVs.
   *
   * @param inPIN              PIN
   * @param inQuickPurchase    quickPurchase is defined as follows:
   *                           NORMAL(0):      Normal Purchase
   *                           EXPRESS_IN_APP(7):  Express In-App
   *                           EXPRESS_STANDARD(8): Express Standard
   * @param inTitleID          title ID
   * @param inAutoDepositFlag Auto Deposit
   */
  public void setParamsWithPin(String inPIN, String inQuickPurchase, String inTitleID, String inAutoDepositFlag) {
    // Sends a PIN and never a password, unlike the two setParams forms.
    if (inPIN != null) {
      params.put("pin", inPIN);
    }
    params.put("quickPurchase", inQuickPurchase);
    if (inTitleID != null) {
      params.put("titleId", inTitleID);
    }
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
    printDebug(BinaryUtil.toHexStringForDebug(this.response));
    TLVParser parser = super.getParser();

    // spending limit check
    if (this.response[1] == 32) {
      SpendingLimitTLV spendingLimitTLV = (SpendingLimitTLV) parser.getInstance(Tag.SPENDING_LIMIT_TLV);
      printDebug(spendingLimitTLV.toTlvString(0));
    }
    else {
      // wallet
      WalletInfoTLV walletInfoTLV = (WalletInfoTLV) parser.getInstance(Tag.WALLET_INFO_TLV);
      printDebug(walletInfoTLV.toTlvString(0));
      // transaction
      TransactionInfoTLV transactionInfoTLV = (TransactionInfoTLV) parser.getInstance(Tag.TRANSACTION_INFO_TLV);
      printDebug(transactionInfoTLV.toTlvString(0));
      // transaction ID
      ULong64TLV transactionIdULong64TLV = (ULong64TLV) parser.getInstance(Tag.TRANSACTION_ID_TLV);
      printDebug(transactionIdULong64TLV.toTlvString(0));
      // topup amount
      UInt32TLV topupAmountUInt32TLV = (UInt32TLV) parser.getOptionalInstance(Tag.TOPUP_AMOUNT_TLV);
      if (topupAmountUInt32TLV != null) {
        printDebug(topupAmountUInt32TLV.toTlvString(0));
      }
    }
  }

}
