/*
 * Requests the cart via getCart.action, which takes no parameters here, and prints the reply. The
 * no-argument printResult delegates to printDebug(). The PrintWriter overload writes the hex dump
 * and then three required entries, each printed right after it is read: wallet info, wallet
 * balance after the transaction and transaction info.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintWriter;

public class GetCartItems extends APIBase {
	
	public GetCartItems( NativeClient client ) {
        super(client, "getCart.action");
    }
	
	@Override
	public void printResult() throws NativeClientException{
		printDebug();
	}
	
	public void printResult(PrintWriter outputStream) throws NativeClientException {

		// The parser is fetched before the hex dump, so a failure in getParser leaves the writer
		// untouched.
		TLVParser parser = super.getParser();
		outputStream.println(BinaryUtil.toHexStringForDebug(response));
        WalletInfoTLV walletInfo = (WalletInfoTLV) parser.getInstance(Tag.WALLET_INFO_TLV);
        outputStream.println(walletInfo.toTlvString(0));
        UInt32TLV walletBalanceAfterTran = (UInt32TLV)parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV);
        outputStream.println(walletBalanceAfterTran.toTlvString(0));
        TransactionInfoTLV transactionInfoTLV = (TransactionInfoTLV) parser.getInstance(Tag.TRANSACTION_INFO_TLV);
        outputStream.println(transactionInfoTLV.toTlvString(0));
        
	}
}
