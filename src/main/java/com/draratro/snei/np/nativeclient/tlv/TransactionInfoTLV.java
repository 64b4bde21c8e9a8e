/*
 * Decodes a transaction summary record. After the tag/length header it holds three unsigned 32-bit
 * amounts (subtotal, total, sales tax), read in that order, followed by a nested LIST of purchase
 * items that TLVParser locates. pack must run before the getters or toTlvString return meaningful
 * data, because every field starts at 0 or null. The dump prints the total before the subtotal,
 * unlike the wire order.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class TransactionInfoTLV extends TLV {
    /**
     * These are the byte widths of the three amounts. pack advances the offset by them, so
     * together they put the purchase list 12 bytes after the header.
     */
    public static final int SUB_TOTAL_PRICE_LENGTH  = 4;
    public static final int TOTAL_PRICE_LENGTH      = 4;
    public static final int TOTAL_SALES_TAX_LENGTH  = 4;

    /**
     * These are stored as long so an unsigned 32-bit amount up to 4294967295 stays non-negative.
     */
    private long subTotalPrice      = 0;
    private long totalPrice         = 0;
    private long totalSalesTax      = 0;
    private ListTLV purchaseItemInfoTLVList = null;


    public long getSubTotalPrice() {
        return subTotalPrice;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public long getTotalSalesTax() {
        return totalSalesTax;
    }

    public ListTLV getPurchaseItemInfoTLVList() {
        return purchaseItemInfoTLVList;
    }

    public TransactionInfoTLV() {
        this(Tag.TRANSACTION_INFO_TLV);
    }

    public TransactionInfoTLV(Tag tag) {
        super(tag);
    }

    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        // The base class pack runs first, and its returned length is passed back unchanged to the
        // caller.
        int length = super.pack(bytes);
        // skip the tag/length header
        int offset = TLV_HEADER_OFFSET;

        // The layout is header, then subtotal at +0, total at +4 and sales tax at +8. Reordering
        // these reads would swap the amounts, because nothing in the bytes marks which is which.
        this.subTotalPrice  = BinaryUtil.getUInt32(bytes, offset);
        offset += TransactionInfoTLV.SUB_TOTAL_PRICE_LENGTH;

        this.totalPrice = BinaryUtil.getUInt32(bytes, offset);
        offset += TransactionInfoTLV.TOTAL_PRICE_LENGTH;

        this.totalSalesTax = BinaryUtil.getUInt32(bytes, offset);
        offset += TransactionInfoTLV.TOTAL_SALES_TAX_LENGTH;

        // The parser starts at header + 12 and reuses this record's protocol version, so nested
        // records are decoded under the same rules.
        TLVParser parser   = new TLVParser(bytes, offset, this.protocolVersion);
        this.purchaseItemInfoTLVList = (ListTLV)parser.getInstance(Tag.LIST);

        return (length);
    }

    @Override
    public String toTlvString(final int indentNo) {
        StringBuilder sb = super.toTlvHeaderString(indentNo);

        String indent = super.getIndentStr(indentNo);
        sb.append(indent);
        sb.append("totalPrice:          " + this.totalPrice + "\n");
        sb.append(indent);
        sb.append("subTotalPrice:       " + this.subTotalPrice + "\n");
        sb.append(indent);
        sb.append("totalSalesTax:       " + this.totalSalesTax + "\n");
        sb.append(indent);
        // This line reads the list that pack set, so it depends on pack having run first.
        sb.append("purchaseItemInfoTLVList:  " + this.purchaseItemInfoTLVList.toTlvString(indentNo + 1));

        return (sb.toString());
    }
}
