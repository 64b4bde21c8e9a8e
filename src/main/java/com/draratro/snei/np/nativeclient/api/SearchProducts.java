/*
 * Fills the parameters of a product search sent to srchProd.action and prints the response. Either
 * setParams overload writes into the inherited params map. printResult dumps the raw response
 * bytes as hex, then decodes one RANGE TLV from the parser and prints it at indent level 0. The
 * PrintStream overload does the same steps but writes to the given stream instead of the debug
 * output.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

public class SearchProducts extends APIBase {

    public SearchProducts(NativeClient client) {
        super(client, "srchProd.action");
    }

    /**
     * storeType is put as given, even when null, while contentSortMethod is left out entirely when
     * null rather than put as null.
     */
    public void setParams(String storeType, String startPosition, String maxCountOfResults, String queryKey, String queryValue, String contentSortMethod) {
        params.put("storeType", storeType);
        params.put("startPosition", startPosition);
        params.put("maxCountOfResults", maxCountOfResults);
        params.put("queryKey", queryKey);
        params.put("queryValue", queryValue);
        if( contentSortMethod != null )
        {    
            params.put("contentSortMethod", contentSortMethod);
        }
    }
    
    /**
     * Unlike the String overload, a null storeType is left out here; otherwise its id is sent, for
     * example StoreType.VIDEO becomes "2".
     */
    public void setParams(StoreType storeType, String startPosition, String maxCountOfResults, String queryKey, String queryValue, String contentSortMethod) {
        if( storeType != null )
        {
            params.put("storeType", storeType.getId());
        }
        params.put("startPosition", startPosition);
        params.put("maxCountOfResults", maxCountOfResults);
        params.put("queryKey", queryKey);
        params.put("queryValue", queryValue);
        if( contentSortMethod != null )
        {    
            params.put("contentSortMethod", contentSortMethod);
        }
    }

    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        TLVParser parser = super.getParser();

        // The RANGE TLV is fetched with getInstance rather than getOptionalInstance, so the
        // response is expected to contain it.
        RangeTLV exportRangeTlv = (RangeTLV) parser.getInstance(Tag.RANGE);
        super.printDebug(exportRangeTlv.toTlvString(0));
    }
    
    public void printResult(PrintStream out) throws NativeClientException {
        out.println(BinaryUtil.toHexStringForDebug(this.response));

        TLVParser parser = super.getParser();

        RangeTLV exportRangeTlv = (RangeTLV) parser.getInstance(Tag.RANGE);
        out.println(exportRangeTlv.toTlvString(0));
    }
}
