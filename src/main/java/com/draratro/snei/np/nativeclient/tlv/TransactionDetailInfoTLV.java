/*
 * Extends the thin transaction record with a trailing list of ledger items. pack first decodes all
 * of the parent's fields. It then opens a TLVParser just past the parent's fixed numeric block and
 * takes the LIST instance from there; toTlvString appends that list under the parent's output.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;

public class TransactionDetailInfoTLV
extends TransactionThinInfoTLV {

    private ListTLV ledgerItems = null;

    public TransactionDetailInfoTLV() {
        super(Tag.TRANSACTION_DETAIL_INFO_TLV);
    }

    public TransactionDetailInfoTLV(Tag tag) {
        super(tag);
    }

    public ListTLV getLedgerItems() {
        return this.ledgerItems;
    }

    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        int length = super.pack(bytes);
        // skip the tag/length header
        int offset = TLV_HEADER_OFFSET;

        super.pack(bytes);
        // The parser therefore starts at TLV_HEADER_OFFSET + 40, where 40 comes from
        // getFixedLength: the same position where the parent starts parsing its nested string
        // TLVs.
        offset += getFixedLength();

        TLVParser parser = new TLVParser(bytes, offset, this.protocolVersion);

        this.ledgerItems = (ListTLV)parser.getInstance(Tag.LIST);

        // The returned length is the one computed by TransactionThinInfoTLV.pack, not anything
        // derived from the list.
        return (length);
    }

    @Override
    public String toTlvString(final int indentNo) {
        StringBuilder sb = new StringBuilder(super.toTlvString(indentNo));

        String indent = super.getIndentStr(indentNo);
        sb.append(indent);
        sb.append("ledgerItems:         " + this.ledgerItems.toTlvString(indentNo + 1) + "\n");

        return (sb.toString());
    }
}
