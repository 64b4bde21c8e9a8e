/*
 * Requests a top-up of a given amount charged to a credit card via topupCC.action and prints the
 * reply. printResult reads four required entries in a fixed order from the parsed response: the
 * top-up amount, the wallet balance after the transaction, the card info and a 64-bit transaction
 * ID.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.tlv.CreditCardInfo;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.ULong64TLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class DoTopupFromCreditCard extends APIBase {

	/**
	 * Request key used by setParams; it has the same text as the key in the other top-up request
	 * class.
	 */
	private static final String PARAM_KEY_TOP_UP_AMOUNT = "topupAmount";
	
	/*
	 * Constructor
	 */
	public DoTopupFromCreditCard( NativeClient client ) {
		super( client, "topupCC.action" );
	}
	
	/*
	 * Parameters
	 */
	public void setParams(int topupAmount) {
		// The int is stored as its decimal text, so 500 becomes "500"; zero and negative amounts
		// are stored the same way.
		params.put(PARAM_KEY_TOP_UP_AMOUNT, Integer.toString(topupAmount));
	}
	
	
	@Override
	public void printResult() throws NativeClientException {
		printDebug(BinaryUtil.toHexStringForDebug(response));
		
		TLVParser parser = super.getParser();
		UInt32TLV topupAmountTLV = (UInt32TLV)parser.getInstance(Tag.TOPUP_AMOUNT_TLV);
		printDebug(topupAmountTLV.toTlvString(0));

		UInt32TLV walletBalanceAfterTran = (UInt32TLV)parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV);
		printDebug(walletBalanceAfterTran.toTlvString(0)); 

		CreditCardInfo creditCardInfo = (CreditCardInfo)parser.getInstance(Tag.CREDIT_CARD_INFO);
		printDebug(creditCardInfo.toTlvString(0));
	
		// The transaction ID is read as a 64-bit value, unlike the two 32-bit amount entries
		// above.
		ULong64TLV transactionId = (ULong64TLV) parser.getInstance(Tag.TRANSACTION_ID_TLV);
		printDebug(transactionId.toTlvString(0));
	}

}
