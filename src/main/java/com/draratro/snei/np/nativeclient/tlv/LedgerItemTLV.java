package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

/**
 * Holds information about a ledger item.
 */
public class LedgerItemTLV extends TLV {

	/**
	 * Layout after the 4-byte header: orderId (8 bytes) at 4, date (8) at 12, type (4) at 20,
	 * amount (4) at 24. Nested TLVs start at 28.
	 */
	private long orderId = 0;
	private Date date = null;	
	private long type = 0;
	private long amount = 0;
	// Underlying objects
	StringTLV ledgerDescription = null;
	ListTLV orderItems = null;
	
	public LedgerItemTLV() {
		super(Tag.LEDGER_ITEM_TLV);
	}
	
	public LedgerItemTLV(Tag tag) {
		super(tag);
	}
	
	
	/**
	 * Get the order ID which is related to this ledger item.
	 * @return the orderId
	 */
	public long getOrderId() {
		return orderId;
	}
	
	/**
	 * Same as getTransactionDate().
	 * @return the transactionDate
	 */
	public Date getDate() {
		return getTransactionDate();
	}

	/**
	 * Get the date of this transaction.
	 */
	public Date getTransactionDate() {
		return date;
	}


	/**
	 * Same as getLedgerType().
	 */
	public long getType() {
		return getLedgerType();
	}

	/**
	 * Get ledger type.
	 */
	public long getLedgerType() {
		return type;
	}

	/**
	 * Get amount.
	 * @return the amount
	 */
	public long getAmount() {
		return amount;
	}

	/**
	 * Same as getLedgerItemDescription().
	 */
	public StringTLV getLedgerDescription() {
		return getLedgerItemDescription();
	}

	/**
	 * Get ledger item description.
	 * @return the ledgerDescription
	 */
	public StringTLV getLedgerItemDescription() {
		return ledgerDescription;
	}

	/**
	 * Get order items related to this entry.
	 */
	public ListTLV getOrderItems() {
		return orderItems;
	}

	
	@Override
	public int pack(byte[] bytes) throws NativeClientException {
		int length = super.pack(bytes);
		int offset = TLV_HEADER_OFFSET;
		orderId = BinaryUtil.getLong64(bytes, offset);
		offset += 8;
		// Date(long) takes milliseconds since the epoch, so the timestamp is used as milliseconds.
		date = new Date(BinaryUtil.getTimestamp(bytes, offset));
		offset += 8;
		type = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		// Amount is read as signed, unlike the other 32-bit fields, so it can be negative.
		amount = BinaryUtil.getSignedInt32(bytes, offset);
		offset += 4;
		// Parse all the remaining TLVs
		TLVParser parser = new TLVParser(bytes, offset, this.protocolVersion);
		// The description is required, while the order item list is optional.
		ledgerDescription = (StringTLV)parser.getInstance(Tag.LEDGER_DESCRIPTION_TLV);
		// This is null when no list follows, so getOrderItems may return null.
		orderItems = (ListTLV)parser.getOptionalInstance(Tag.LIST);
		return length;
	}
	
	
	/**
	 * toTlvString() override.
	 */
	@Override
	public String toTlvString(int indentDepth) {
		StringBuilder sb = super.toTlvHeaderString(indentDepth);
		String s = getIndentStr(indentDepth);
		sb.append(s);
		sb.append("orderId:         " + orderId + "\n");
		sb.append(s);
		sb.append("transactionDate: " + date + "\n");
		sb.append(s);
		sb.append("ledgerType:      " + type + "\n");
		sb.append(s);
		sb.append("amount:          " + amount + "\n");
		// Children are indented two levels below this item.
		indentDepth++;
		indentDepth++;
		sb.append(s);
		sb.append("ledgerDescription:" + ledgerDescription.toTlvString(indentDepth)  + "\n");

		sb.append(s);
		if (orderItems != null) {
			sb.append("orderItems:  " + orderItems.toTlvString(indentDepth) + "\n");
		}
		
		return sb.toString();
	}
	
}
