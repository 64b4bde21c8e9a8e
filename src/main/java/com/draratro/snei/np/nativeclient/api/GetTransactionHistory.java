package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * Request wrapper for getTranHist.action. All search criteria are sent under the
 * transactionSearchCriteria prefix.
 */
public class GetTransactionHistory extends APIBase {

  public GetTransactionHistory(NativeClient nativeClient) {
    super(nativeClient, "getTranHist.action");
  }

  /**
   * getTransactionHistory
   * <p/>
   * API Response for the request sent using getTransactionHistory API documentation for the payload format, error codes, and TLVs.
   *
   * @param InLoginName   User Account login name
   * @param fromYearDate  From Date.Year
   * @param fromMonthDate From Date.Month
   * @param fromDayDate   From Date.Day
   * @param toYearDate    To Date.Year
   * @param toMonthDate   To Date.Month
   * @param toDayDate     To Date.Day
   * @param timezone      Example GMT
   */
  public void setParams(String InLoginName, String fromYearDate, String fromMonthDate, String fromDayDate, String toYearDate, String toMonthDate, String toDayDate, String timezone) {
    // Every criterion is put without a null check, so null arguments reach params as given. Year,
    // month and day stay separate strings and are never checked against each other.
    params.put("transactionSearchCriteria.loginName", InLoginName);
    params.put("transactionSearchCriteria.fromYear", fromYearDate);
    params.put("transactionSearchCriteria.fromMonth", fromMonthDate);
    params.put("transactionSearchCriteria.fromDay", fromDayDate);
    params.put("transactionSearchCriteria.toYear", toYearDate);
    params.put("transactionSearchCriteria.toMonth", toMonthDate);
    params.put("transactionSearchCriteria.toDay", toDayDate);
    params.put("transactionSearchCriteria.timezone", timezone);
  }

  /**
   * Same as the eight-argument form but sets no timezone key. This method does not remove a
   * timezone put by an earlier call on the same instance.
   */
  public void setParams(String InLoginName, String fromYearDate, String fromMonthDate, String fromDayDate, String toYearDate, String toMonthDate, String toDayDate) {
    params.put("transactionSearchCriteria.loginName", InLoginName);
    params.put("transactionSearchCriteria.fromYear", fromYearDate);
    params.put("transactionSearchCriteria.fromMonth", fromMonthDate);
    params.put("transactionSearchCriteria.fromDay", fromDayDate);
    params.put("transactionSearchCriteria.toYear", toYearDate);
    params.put("transactionSearchCriteria.toMonth", toMonthDate);
    params.put("transactionSearchCriteria.toDay", toDayDate);
  }

  /**
   * Print debug dump of result.
   *
   * @exception NativeClientException
   */
  public void printResult() throws NativeClientException {
    printDebug(BinaryUtil.toHexStringForDebug(this.response));
    TLVParser parser = super.getParser();
    // The transaction records are read as one LIST TLV. The cast throws ClassCastException if the
    // parser returns another TLV type.
    ListTLV trxListTLV = (ListTLV) parser.getInstance(Tag.LIST);
    printDebug(trxListTLV.toTlvString(0));
  }
}
