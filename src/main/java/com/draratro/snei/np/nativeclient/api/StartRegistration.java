/*
 * Starts account registration through startReg.action and decodes the first response. The three
 * setters put the same five account fields and differ only in version and console id. The
 * five-argument form fixes version at "2" and sends no consoleId, and the seven-argument form
 * takes both from the caller. setParamsWithDefaultProtocolVersion takes the version from
 * ProtocolConstants.LATEST_PROTOCOL_VERSION. printResult reads a FLOW_CONTROL_INFO_TLV and then a
 * LIST TLV from one parser, printing each after the hex dump.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.FlowControlInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class StartRegistration extends APIBase {
    
    public StartRegistration(NativeClient client) {
        super(client, "startReg.action");
    }

    public void setParams(String country, String lang, String yob, String mob, String dob) {
        params.put("account.country", country);
        params.put("account.language", lang);
        params.put("account.yob", yob);
        params.put("account.mob", mob);
        params.put("account.dob", dob);
        params.put("version", "2");
    }
    public void setParams(String version, String consoleId, String country, String lang, String yob, String mob, String dob) {
        params.put("account.country", country);
        params.put("account.language", lang);
        params.put("account.yob", yob);
        params.put("account.mob", mob);
        params.put("account.dob", dob);
        params.put("version", version);
        params.put("consoleId", consoleId);
        
    }
    /**
     * The version is not a caller value here, so it changes whenever
     * ProtocolConstants.LATEST_PROTOCOL_VERSION does.
     */
    public void setParamsWithDefaultProtocolVersion(String consoleId, String country, String lang, String yob, String mob, String dob) {
        params.put("account.country", country);
        params.put("account.language", lang);
        params.put("account.yob", yob);
        params.put("account.mob", mob);
        params.put("account.dob", dob);
        params.put("version", ProtocolConstants.LATEST_PROTOCOL_VERSION);
        params.put("consoleId", consoleId);
        
    }
  
    @Override
    public void printResult() throws NativeClientException {
        super.printDebug(BinaryUtil.toHexStringForDebug(this.response));

        TLVParser parser = super.getParser();

        FlowControlInfoTLV infoTlv = (FlowControlInfoTLV) parser.getInstance(Tag.FLOW_CONTROL_INFO_TLV);
        super.printDebug(infoTlv.toTlvString(0));

        // Read from the same parser after the flow-control TLV; both are fetched with getInstance,
        // so the response is expected to carry each of them.
        ListTLV listTlv = (ListTLV) parser.getInstance(Tag.LIST);

        super.printDebug(listTlv.toTlvString(0));
    }
}
