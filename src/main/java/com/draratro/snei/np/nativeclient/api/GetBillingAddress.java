/*
 * Requests the billing address via getBill.action; this class defines no parameter setter. The
 * no-argument printResult delegates to printDebug(). The PrintWriter overload writes the hex dump
 * and then six address entries in order: three street lines, city, province code and postal code.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

public class GetBillingAddress extends APIBase {
	
	public GetBillingAddress( NativeClient client ) {
        super(client, "getBill.action");
    }
	
	@Override
	public void printResult() throws NativeClientException{
		printDebug();
	}
	
	public void printResult(PrintWriter outputStream) throws NativeClientException {

		// getParser runs before anything is written, so if it throws, the writer receives no
		// output.
		TLVParser parser = super.getParser();
		outputStream.println(BinaryUtil.toHexStringForDebug(response));
        outputStream.println(parser.getInstance(Tag.STREET_ADDRESS1).toTlvString(0));
        outputStream.println(parser.getInstance(Tag.STREET_ADDRESS2).toTlvString(0));
        outputStream.println(parser.getInstance(Tag.STREET_ADDRESS3).toTlvString(0));
        outputStream.println(parser.getInstance(Tag.CITY).toTlvString(0));
        outputStream.println(parser.getInstance(Tag.PROVINCE_CODE_TLV).toTlvString(0));
        outputStream.println(parser.getInstance(Tag.POSTAL_CODE).toTlvString(0));
	}
}
