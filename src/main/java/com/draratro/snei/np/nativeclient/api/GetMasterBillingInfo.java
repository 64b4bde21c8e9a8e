/*
 * Requests master billing info for a given paymentType via getMasterBill.action and prints the
 * parsed reply. printResult dumps the raw bytes in hex and prints every LIST element. It then
 * prints the six address fields and, when present, the credit card block.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.CreditCardInfo;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class GetMasterBillingInfo extends APIBase {
	public GetMasterBillingInfo(NativeClient client) { super(client, "getMasterBill.action"); }

	public void setParams(String paymentType){
		params.put("paymentType", paymentType);
	}
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = super.getParser();
		
		// getInstances returns all LIST elements, so each one found is printed in turn.
		for (TLV o : parser.getInstances(Tag.LIST)){
			printDebug(o.toTlvString(0));	
		}

		StringTLV streetAddress1 = (StringTLV)parser.getInstance(Tag.STREET_ADDRESS1);
		StringTLV streetAddress2 = (StringTLV)parser.getInstance(Tag.STREET_ADDRESS2);
		StringTLV streetAddress3 = (StringTLV)parser.getInstance(Tag.STREET_ADDRESS3);
		StringTLV city = (StringTLV)parser.getInstance(Tag.CITY);
		StringTLV provinceCode = (StringTLV)parser.getInstance(Tag.PROVINCE_CODE_TLV);
		StringTLV postalCode = (StringTLV)parser.getInstance(Tag.POSTAL_CODE);
		// Only the credit card block is fetched with getOptionalInstance and checked for null
		// before printing. The address fields come from getInstance and are printed directly.
		CreditCardInfo creditCardInfo = (CreditCardInfo)parser.getOptionalInstance(Tag.CREDIT_CARD_INFO);

		// The fields print in a fixed order: the three street lines, then city, province code and
		// postal code.
		printDebug(streetAddress1.toTlvString(0));
		printDebug(streetAddress2.toTlvString(0));
		printDebug(streetAddress3.toTlvString(0));
		printDebug(city.toTlvString(0));
		printDebug(provinceCode.toTlvString(0));
		printDebug(postalCode.toTlvString(0));
		if(creditCardInfo != null){
			printDebug(creditCardInfo.toTlvString(0));
		}
	}
}
