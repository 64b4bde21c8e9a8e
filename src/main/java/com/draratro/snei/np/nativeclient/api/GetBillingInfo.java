/*
 * Requests billing information for a payment type via getBillInfo.action and prints the reply.
 * printResult dumps the raw response and prints every list entry. It then reads six required
 * address entries and an optional credit card entry before printing them in the same order.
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

public class GetBillingInfo extends APIBase {
	
	public GetBillingInfo( NativeClient client ) {
        super(client, "getBillInfo.action");
    }
	
	public void setParams(String paymentType) {
		params.put("paymentType", paymentType);
	}
	
	@Override
	public void printResult() throws NativeClientException{
		printDebug(BinaryUtil.toHexStringForDebug(response));
		TLVParser parser = super.getParser();
		// getInstances yields each list entry in the response, and each is printed in the order
		// the parser returns them.
		for (TLV tlv: parser.getInstances(Tag.LIST)) {
			printDebug(tlv.toTlvString(0));
		}

		StringTLV streetAddress1 = (StringTLV) parser.getInstance(Tag.STREET_ADDRESS1);
		StringTLV streetAddress2 = (StringTLV) parser.getInstance(Tag.STREET_ADDRESS2);
		StringTLV streetAddress3 = (StringTLV) parser.getInstance(Tag.STREET_ADDRESS3);
		StringTLV city = (StringTLV) parser.getInstance(Tag.CITY);
		StringTLV provinceCode = (StringTLV) parser.getInstance(Tag.PROVINCE_CODE_TLV);
		StringTLV postalCode = (StringTLV) parser.getInstance(Tag.POSTAL_CODE);
		// Optional lookup: null means the response has no card entry, and its print below is
		// skipped.
		CreditCardInfo creditCard = (CreditCardInfo) parser.getOptionalInstance(Tag.CREDIT_CARD_INFO);

		// All seven lookups finish before this first print, so a failed cast above stops the
		// method before any address line is printed.
		printDebug(streetAddress1.toTlvString(0));
		printDebug(streetAddress2.toTlvString(0));
		printDebug(streetAddress3.toTlvString(0));
		printDebug(city.toTlvString(0));
		printDebug(provinceCode.toTlvString(0));
		printDebug(postalCode.toTlvString(0));
		if (creditCard != null) {
			printDebug(creditCard.toTlvString(0));
		}
	}
}
