/*
 * Requests credit card info through getCC.action and prints the reply. The no-argument printResult
 * only delegates to the base printDebug(), while the PrintStream variant decodes the response.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.CreditCardInfo;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetCreditCardInfo extends APIBase {
	public GetCreditCardInfo(NativeClient client) { super(client, "getCC.action"); }

	@Override
	public void printResult() throws NativeClientException {
		printDebug();
	}

	public void printResult(PrintStream console) throws NativeClientException {
		console.println(BinaryUtil.toHexStringForDebug(response));

		TLVParser parser = super.getParser();

		// The cast assumes the parser maps CREDIT_CARD_INFO to a CreditCardInfo. Any other type
		// raises ClassCastException, which propagates because nothing here catches it.
		CreditCardInfo creditCardInfo = (CreditCardInfo)parser.getInstance(Tag.CREDIT_CARD_INFO);
		console.println(creditCardInfo.toTlvString(0));
    }
}
