/*
 * Decodes a money voucher redemption record: after the base header come two unsigned 32-bit
 * values, the top-up amount and then the wallet balance after redemption.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class MoneyVoucherInfoTLV extends TLV {
	
	/**
	 * The widths of the two fields; pack advances the offset by these.
	 */
	public static final int TOPUP_AMOUNT_LENGTH = 4;
	public static final int WALLET_BALANCE_AFTER_REDEMPTION = 4;
	
	/**
	 * Package-private, so other classes in this package can read these values directly as well as
	 * through the getters.
	 */
	long topupAmount = 0;
	long walletBalanceAfterRedemption = 0;
	
	public MoneyVoucherInfoTLV(Tag tag) {
		super(tag);
	}
	
	public long getTopupAmount() {
		return topupAmount;
	}
	
	public long getWalletBalanceAfterRedemption() {
		return walletBalanceAfterRedemption;
	}
	
	/**
	 * Default constructor.
	 */
	public MoneyVoucherInfoTLV() {
		this(Tag.MONEY_VOUCHER_INFO_TLV);
	}
	
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		// Unpack the headers
		int length = super.pack(bytes);
		// Parse the TLV specific data
		int offset = TLV_HEADER_OFFSET;
		// The top-up amount starts right after the header, and the balance follows 4 bytes later.
		topupAmount = BinaryUtil.getUInt32(bytes, offset);
		offset += TOPUP_AMOUNT_LENGTH;
		walletBalanceAfterRedemption = BinaryUtil.getUInt32(bytes, offset);
		offset += WALLET_BALANCE_AFTER_REDEMPTION;
		return length;
	}
	
	
	/**
	 * toTlvString() override.
	 */
	@Override
	public String toTlvString(int indentDepth) {
		// Renders the header and then both amounts, one indented line each.
		StringBuilder sb = super.toTlvHeaderString(indentDepth);
		String s = getIndentStr(indentDepth);
		sb.append(s);
		sb.append("topupAmount:       " + topupAmount + "\n");
		sb.append(s);
		sb.append("walletBalanceAfterRedemption:" + walletBalanceAfterRedemption + "\n");
		return sb.toString();
	}
	
}
