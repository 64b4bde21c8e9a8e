package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.List;

/**
 * This API is used to get console activation status
 *
 */
public class GetConsoleActivationStatus extends APIBase {
	
	/*
	 * Constructor
	 */
	
	public GetConsoleActivationStatus( NativeClient client ) {
        super( client, "getCnslAct.action" );
    }
	
	/*
	 * Parameters
	 */
	
	/**
	 * Set request parameters
	 * This API does not require any parameters
	 * 
	 */
	public void setParams(){
		// do nothing here.
	}
	
	/*
	 * Override Methods
	 */
	@Override
	public void printResult() throws NativeClientException {
		// This delegates to the overridden printDebug() below, which prints each list entry.
		printDebug();
	}
	
	/*
	 * This API returns custom format message for debugging
	 */
	@Override
	public void printDebug() throws NativeClientException{
		printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = super.getParser();
		
		// The top-level list is required; each entry is printed as its own TLV tree, so an empty
		// list prints only the hex dump.
		ListTLV listTlv = (ListTLV)parser.getInstance(Tag.LIST);
		List<TLV> list = listTlv.getTlvList();
		for ( TLV tlv : list ) {
			printDebug(tlv.toTlvString(0));
		}
		
	}
}
