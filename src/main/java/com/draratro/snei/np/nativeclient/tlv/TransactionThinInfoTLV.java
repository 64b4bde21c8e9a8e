/*
 * Decodes a transaction header record. After the tag/length header there is a 40-byte fixed block:
 * two 64-bit numbers, a timestamp and four 32-bit values. Two nested string TLVs, the transaction
 * type text and the sign-in id, follow the block and are found with TLVParser. The fields are
 * package-private and filled only by pack. TransactionDetailInfoTLV reuses pack and getFixedLength
 * to find the ledger list that follows this data.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class TransactionThinInfoTLV extends TLV {
    /**
     * Every field keeps its default of 0 or null until pack runs.
     */
    long          invoiceNumber            = 0;
    long          transactionId            = 0;

    /**
     * This is built with new Date(long), so the value from getTimestamp is used as milliseconds
     * since the epoch.
     */
    Date          transactionDate          = null;
    long          invoiceOrderTotal        = 0;
    long          invoicePaymentTotal      = 0;
    long          invoiceBalance           = 0;
    long          transactionTypeId        = 0;

    StringTLV     transactionTypeTextTLV   = null;
    StringTLV     signinIdTLV              = null;

    public TransactionThinInfoTLV(Tag tag) {
        super(tag);
    }

    public TransactionThinInfoTLV() {
        super(Tag.TRANSACTION_THIN_INFO_TLV);
    }

    public long getInvoiceNumber() {
        return invoiceNumber;
    }


    public long getTransactionId() {
        return transactionId;
    }


    public Date getTransactionDate() {
        return transactionDate;
    }


    public long getInvoiceOrderTotal() {
        return invoiceOrderTotal;
    }


    public long getInvoicePaymentTotal() {
        return invoicePaymentTotal;
    }


    public long getInvoiceBalance() {
        return invoiceBalance;
    }


    public long getTransactionTypeId() {
        return transactionTypeId;
    }


    public StringTLV getTransactionTypeTextTLV() {
        return transactionTypeTextTLV;
    }


    public StringTLV getSigninIdTLV() {
        return signinIdTLV;
    }


    /**
     * 40 is the sum of the fixed fields read in pack: 8 + 8 + 8 + 4 + 4 + 4 + 4. A subclass adds
     * it to TLV_HEADER_OFFSET to skip the block, so any change to the reads in pack must be
     * matched here.
     */
    protected int getFixedLength() {
        return 40;
    }

    @Override
    public int pack(byte[] bytes) throws NativeClientException {
        int length = super.pack(bytes);
        // skip the tag/length header
        int offset = TLV_HEADER_OFFSET;

        // Offsets from the header are: invoiceNumber at +0, transactionId at +8, transactionDate
        // at +16, invoiceOrderTotal at +24, invoicePaymentTotal at +28, invoiceBalance at +32,
        // transactionTypeId at +36, and the nested TLVs start at +40.
        this.invoiceNumber = BinaryUtil.getLong64(bytes, offset);
        offset += 8;

        this.transactionId = BinaryUtil.getLong64(bytes, offset);
        offset += 8;

        this.transactionDate = new Date(BinaryUtil.getTimestamp(bytes, offset));
        offset += 8;

        // The order total and the balance are read as signed, so 0xFFFFFFFF gives -1 and both can
        // be negative. The payment total and the type id are read as unsigned, so the same bytes
        // would give 4294967295.
        this.invoiceOrderTotal = BinaryUtil.getSignedInt32(bytes, offset);
        offset += 4;

        this.invoicePaymentTotal = BinaryUtil.getUInt32(bytes, offset);
        offset += 4;

        this.invoiceBalance = BinaryUtil.getSignedInt32(bytes, offset);
        offset += 4;

        this.transactionTypeId = BinaryUtil.getUInt32(bytes, offset);
        offset += 4;

        // The parser starts right after the 40-byte block and reuses this record's protocol
        // version.
        TLVParser parser  = new TLVParser(bytes, offset, this.protocolVersion);

        // These casts hold because Tag maps both TRANSACTION_TYPE_TEXT_TLV and SIGNIN_ID_TLV to
        // StringTLV.class, which newInstance instantiates.
        this.transactionTypeTextTLV = (StringTLV)parser.getInstance(Tag.TRANSACTION_TYPE_TEXT_TLV);
        this.signinIdTLV            = (StringTLV)parser.getInstance(Tag.SIGNIN_ID_TLV);

        return (length);
    }

    @Override
    public String toTlvString(final int indentNo) {
        StringBuilder sb = super.toTlvHeaderString(indentNo);

        String indent = super.getIndentStr(indentNo);
        sb.append(indent);
        sb.append("invoiceNumber:       " + this.invoiceNumber + "\n");
        sb.append(indent);
        sb.append("transactionId:       " + this.transactionId + "\n");
        sb.append(indent);
        sb.append("transactionDate:     " + this.transactionDate + "\n");
        sb.append(indent);
        sb.append("invoiceOrderTotal:   " + this.invoiceOrderTotal + "\n");
        sb.append(indent);
        sb.append("invoicePaymentTotal: " + this.invoicePaymentTotal + "\n");
        sb.append(indent);
        sb.append("invoiceBalance:      " + this.invoiceBalance + "\n");
        sb.append(indent);
        sb.append("transactionTypeId:   " + this.transactionTypeId + "\n");
        sb.append(indent);
        // The nested string records print at indentNo + 1, so they appear one level deeper than
        // this record's own fields.
        sb.append("transactionTypeText: " + this.transactionTypeTextTLV.toTlvString(indentNo+1) + "\n");
        sb.append(indent);
        sb.append("signIn Id:           " + this.signinIdTLV.toTlvString(indentNo+1) + "\n");
        return (sb.toString());
    }
}
