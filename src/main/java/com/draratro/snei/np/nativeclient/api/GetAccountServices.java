/*
 * Requests a page of account services via getSrvs.action, storing the paging ints as text. The
 * no-argument printResult delegates to printDebug(). The PrintStream overload writes the hex dump
 * and the required range entry to the given stream.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

/**
 * This API is used to get a list of account services
 *
 */
public class GetAccountServices extends APIBase {

	public GetAccountServices(NativeClient client) {
		super(client, "getSrvs.action");
	}

	/*
	 * Parameters
	 */
	
	public void setParams(int startPosition,int maxCountOfResults) {
		// String.valueOf turns each int into decimal text, so 10 becomes "10".
		params.put("startPosition", String.valueOf(startPosition));
		params.put("maxCountOfResults", String.valueOf(maxCountOfResults));
	}

	/*
	 * Override Methods
	 */
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug();
	}

	public void printResult(PrintStream console) throws NativeClientException{

		// Exceptions here, including a failed cast of the range entry, are caught and their stack
		// trace printed rather than passed to the caller.
		try {
			console.println(BinaryUtil.toHexStringForDebug(response));
			TLVParser parser = super.getParser();	
			RangeTLV rangeTlv = (RangeTLV)parser.getInstance(Tag.RANGE);
			console.println(rangeTlv.toTlvString(0));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
