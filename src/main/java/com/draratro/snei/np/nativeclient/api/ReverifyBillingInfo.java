package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.AccountInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Request wrapper for verifyBill.action.
 */
public class ReverifyBillingInfo extends APIBase {

  public ReverifyBillingInfo(NativeClient nativeClient) {
    super(nativeClient, "verifyBill.action");
  }

  /**
   * reverifyBillingInfo
   * <p/>
   * API Response for the request sent using reverifyBillingInfo API documentation for the payload format, error codes, and TLVs.
   *
   * @param InStartYear     Valid from (Year)
   * @param InStartMonth    Valid from (Month)
   * @param InExpireYear    Valid thru (Year)
   * @param InExpireMonth   Valid thru (Month)
   * @param InSecurityCode  Security Code
   * @param InIssueNumber   Sone Cards issue number (Maestro &amp; Solo).
   */
  public void setParams(String InStartYear, String InStartMonth, String InExpireYear, String InExpireMonth, String InSecurityCode, String InIssueNumber) {
    // Every field is put unconditionally, including start date, security code and issue number, so
    // nulls reach params. RegisterCreditCardInfo instead skips these fields when null.
    params.put("creditCard.startYear", InStartYear);
    params.put("creditCard.startMonth", InStartMonth);
    params.put("creditCard.expireYear", InExpireYear);
    params.put("creditCard.expireMonth", InExpireMonth);
    params.put("creditCard.securityCode", InSecurityCode);
    params.put("creditCard.issueNumber", InIssueNumber);
  }

  /**
   * Print debug dump of result.
   *
   * @exception com.draratro.snei.np.nativeclient.NativeClientException
   */
  public void printResult() throws NativeClientException {
    printDebug(BinaryUtil.toHexStringForDebug(this.response));
    TLVParser parser = super.getParser();
    // The account info TLV is required. The cast fails if another type comes back.
    AccountInfoTLV accountInfo = (AccountInfoTLV) parser.getInstance(Tag.ACCOUNT_INFO_TLV);
    printDebug(accountInfo.toTlvString(0));
  }
}
