/*
 * Requests the contents of one category via getCat.action, with paging and a store type, and
 * prints the reply. The two setParams overloads differ only in how storeType is given: as raw text
 * put without a null check, or as a StoreType whose getId() is put only when the type is not null.
 * The no-argument printResult delegates to printDebug(). The PrintStream overload writes the hex
 * dump, the category info and the range.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.CategoryInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class GetCategoryContents extends APIBase {

	/*
	 * Get contents on the specific category.
	 */
	public GetCategoryContents(NativeClient client) {
		super(client, "getCat.action");
	}

	/*
	 * Parameters
	 */

	public void setParams(String categoryId, String startPosition, String maxCountOfResults, String type) {
		params.put("categoryId", categoryId);
		params.put("startPosition", startPosition);
		params.put("maxCountOfResults", maxCountOfResults);
		params.put("storeType", type);
	}

	public void setParams(String categoryId, String startPosition, String maxCountOfResults, StoreType type) {
		params.put("categoryId", categoryId);
		params.put("startPosition", startPosition);
		params.put("maxCountOfResults", maxCountOfResults);
		// A null StoreType leaves storeType unset by this call instead of failing on getId().
		if (type != null)
			params.put("storeType", type.getId());
	}

	/*
	 * override methods
	 */
	@Override
	public void printResult() throws NativeClientException {
		printDebug();
	}

	public void printResult(PrintStream console) throws NativeClientException{

		// Exceptions inside this block are caught and their stack trace printed, so the caller
		// never sees them.
		try {console.println(BinaryUtil.toHexStringForDebug(response));
			TLVParser parser = super.getParser();
			CategoryInfoTLV categoryInfo = (CategoryInfoTLV)parser.getInstance(Tag.CATEGORY_INFO_TLV);
			console.println(categoryInfo.toTlvString(0));
			RangeTLV range = (RangeTLV) parser.getInstance(Tag.RANGE);
			console.println(range.toTlvString(0));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
