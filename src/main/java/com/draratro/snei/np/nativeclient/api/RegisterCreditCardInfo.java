package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Request wrapper for regCC.action. The response is only hex-dumped, never parsed.
 */
public class RegisterCreditCardInfo extends APIBase {

  public RegisterCreditCardInfo(NativeClient nativeClient) {
    super(nativeClient, "regCC.action");
  }

  /**
   * setParams
   * <p/>
   * API Response for the request sent using registerCreditCardInfo API documentation for the payload format, error codes, and TLVs.
   *
   * @param InPaymentMethodId            paymentMethodId is defined as follows:
   *                                     AMEX(28):        American Express(US only)
   *                                     VISA(29):        VISA(US only)
   *                                     MASTER(30):      Master(US only)
   *                                     DISCOVER(31):    DISCOVER(US only)
   *                                     AMEX_UK_AU(24):  American Express(UK/AU only)
   *                                     VISA_UK_AU(25):  VISA(UK/AU only)
   *                                     MASTER_UK_AU(26):Master(UK/AU only)
   *                                     JCB_AU(27):      JCB(AU only)
   * @param InCardHolderName             Name
   * @param InCardNumber                 Card number
   * @param InStartYear:StartMonth_Card  Valid from (Year:Month)
   * @param InEndYear:EndMonth_Card      Valid thru (Year:Month)
   * @param InCardSecurityCode           Security Code
   * @param InStreetAddress1             First Line Address
   * @param InStreetAddress2             Second Line Address
   * @param InStreetAddress3             Third Line Address
   * @param InCity                       City
   * @param InProvince                   Province
   * @param InPostalCode                 Zip Code
   * @param InIssueNumber                Sone Cards issue number (Maestro &amp; Solo).
   */
  public void setParams(String InPaymentMethodId, String InCardHolderName, String InCardNumber, String InStartYear, String InStartMonth, String InEndYear, String InEndMonth, String InCardSecurityCode, String InStreetAddress1, String InStreetAddress2, String InStreetAddress3, String InCity, String InProvince, String InPostalCode, String InIssueNumber) {
    // Payment method, holder name, card number, expiry year and month, and address line 1 are put
    // unconditionally. Every other field is added only when non-null.
    params.put("creditCard.paymentMethodId", InPaymentMethodId);
    params.put("creditCard.holderName", InCardHolderName);
    params.put("creditCard.cardNumber", InCardNumber);
    // Start year and start month are checked separately, so one can be sent without the other.
    if (InStartYear != null) {
      params.put("creditCard.startYear", InStartYear);
    }
    if (InStartMonth != null) {
      params.put("creditCard.startMonth", InStartMonth);
    }
    // The InEndYear and InEndMonth arguments fill the expireYear and expireMonth keys.
    params.put("creditCard.expireYear", InEndYear);
    params.put("creditCard.expireMonth", InEndMonth);
    if (InCardSecurityCode != null) {
      params.put("creditCard.securityCode", InCardSecurityCode);
    }
    params.put("creditCard.address.address1", InStreetAddress1);
    if (InStreetAddress2 != null) {
      params.put("creditCard.address.address2", InStreetAddress2);
    }
    if (InStreetAddress3 != null) {
      params.put("creditCard.address.address3", InStreetAddress3);
    }
    if (InCity != null) {
      params.put("creditCard.address.city", InCity);
    }
    if (InProvince != null) {
      params.put("creditCard.address.province", InProvince);
    }
    if (InPostalCode != null) {
      params.put("creditCard.address.postalCode", InPostalCode);
    }
    // The issue number is added only when given. The javadoc ties it to particular card types.
    if (InIssueNumber != null) {
      params.put("creditCard.issueNumber", InIssueNumber);
    }
  }


  /**
   * Print debug dump of result.
   *
   * @exception NativeClientException
   */
  public void printResult() throws NativeClientException {
    // Only the raw hex is printed, and getParser() is not called here.
    printDebug(BinaryUtil.toHexStringForDebug(this.response));
  }
}
