package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.UnsupportedEncodingException;

/**
 * @hide
 * 通貨情報 TLVデータクラス
 * <pre>
 * struct CurrencyInfoTLV {
 * char currencyCode[4];
 * char symbol[4];
 * unsigned short decimalPosition;
 * unsigned long min_charge;
 * unsigned long max_wallet_balance;
 * unsigned long symbolPosition;      // protocol version 3以降
 * unsigned long symbolWithSpace;     // protocol version 3以降
 * unsigned long taxColumn;           // protocol version 3以降
 * ListTLV topupAmount;               // stringのList
 * StringTLV thousand_separater_tlv;  // protocol version 3以降
 * StringTLV decimal_letter_tlv;      // protocol version 3以降
 * };
 *
 * currencyCode
 *  通貨コード
 *  String of 4 octets
 * Symbol
 *  通貨シンボル文字列
 *  String of 4 octets (UTF-8)
 * decimalPosition
 *  通貨の小数点位置を示す。（例えば2なら1を1.00で表示）
 *  Unsigned integer of 2 octets
 * min_charge
 *  charge可能な最小単位
 *  Unsigned integer of 4 octets
 * max_wallet_balance
 *  charge可能な最大単位
 *  Unsigned integer of 4 octets
 * symbolPosition
 *  Symbolを金額の前につけるのか、後ろにつけるのかを示す。
 *  Unsigned integer of 4 octets
 * symbolWithSpace
 *  Symbolと金額の間にスペースを入れるのか入れないのかを示す。
 *  Unsigned integer of 4 octets
 * taxColumnFlag
 *  税の表示をするか、しないかの値が入っている
 *  0 表示をしない
 *  0以外 税金の表示をする
 *  Unsigned integer of 4 octets
 * topupAmount
 *  通貨毎で有効なチャージ金額単位が格納されている。ListTLVの中身としてStringTLVが格納される。
 *  list of StringTLV
 * thousandSeparater
 *  1000単位の区切り文字
 *  StringTLV
 * decimalLetter
 *  小数点を表す文字
 *  StringTLV
 * </pre>
 */
public class CurrencyInfoTLV extends TLV {

    /**
     * Charset for the symbol field. Because it is named by a string, pack has to handle
     * UnsupportedEncodingException.
     */
    public static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Octet widths of the fixed fields, in wire order. pack advances its offset by exactly these,
     * so changing one shifts every later field.
     */
    public static final int CURRENCY_CODE_LENGTH = 4; // length in octet.
    public static final int SYMBOL_LENGTH = 4; // length in octet.
    public static final int DECIMAL_POSITION_LENGTH = 2; // length in octet.
    public static final int MIN_CHARGE_LENGTH = 4; // length in octet.
    public static final int MAX_WALLET_BALANCE_LENGTH = 4; // length in octet.

    private String currencyCode;
    private String symbol;
    private int decimalPosition;
    private long minCharge;
    private long maxWalletBalance;

    // Protocol version 3 or later fields
    private long symbolPosition;
    private long symbolWithSpace;
    private long taxColumnFlag;
    private StringTLV thousandSeparaterTLV;
    private StringTLV decimalLetterTLV;

    /**
     * ListTLV whose entries are StringTLVs, each a top-up amount valid for this currency.
     */
    private ListTLV topupAmountList;

    /**
     * Lets the caller pick the tag; the no-arg constructor uses CURRENCY_INFO_TLV.
     */
    public CurrencyInfoTLV(Tag tag) {
        super(tag);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Set the symbol.
     *
     * @param symbol
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Set the decimal positon.
     *
     * @param decimalPosition
     */
    public void setDecimalPosition(int decimalPosition) {
        this.decimalPosition = decimalPosition;
    }

    /**
     * Set the minimum cahrge.
     *
     * @param charge
     */
    public void setMinCharge(long charge) {
        this.minCharge = charge;
    }

    /**
     * Set the maximum wallet balance.
     *
     * @param maxBalance
     */
    public void setMaxWalletBalance(long maxBalance) {
        this.maxWalletBalance = maxBalance;
    }

    /**
     * Get the currency code.
     *
     * @return currency code
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Get the symbol.
     *
     * @return symbol
     */
    public String getSymbol() {
        return this.symbol;
    }

    /**
     * Get the decimal position.
     *
     * @return decimal position
     */
    public int getDecimalPosition() {
        return decimalPosition;
    }

    /**
     * Get the minimum charge.
     *
     * @return minimim charge
     */
    public long getMinCharge() {
        return this.minCharge;
    }

    /**
     * Get the maximum wallet balance.
     *
     * @return maximum wallet balance
     */
    public long getMaxWalletBalance() {
        return this.maxWalletBalance;
    }

    /**
     * Get the symbol position.
     * <p>
     * Only valid for version 3 or later fields.
     *
     * @return symbol position
     */
    public long getSymbolPosition() {
        return symbolPosition;
    }

    /**
     * Get the symbol-with-space.
     * <p>
     * Only valid for version 3 or later fields.
     *
     * @return symbol with space
     */
    public long getSymbolWithSpace() {
        return symbolWithSpace;
    }

    /**
     * Get the tax column flag.
     * <p>
     * Only valid for version 3 or later fields.
     *
     * @return tax column flag
     */
    public long getTaxColumnFlag() {
        return taxColumnFlag;
    }

    /**
     * Get the topup amount list.
     *
     * @return topup amount list
     */
    public ListTLV getTopupAmountList() {
        return this.topupAmountList;
    }

    /**
     * Get the thousand separater.
     * <p>
     * Only valid for version 3 or later fields.
     *
     * @return thousand separater as {@link StringTLV} class
     * @see StringTLV
     */
    public StringTLV getThousandSeparaterTLV() {
        return thousandSeparaterTLV;
    }

    /**
     * Get the decimal letter.
     * <p>
     * Only valid for version 3 or later fields.
     *
     * @return decimal letter as {@link StringTLV} class
     */
    public StringTLV getDecimalLetterTLV() {
        return decimalLetterTLV;
    }

    /**
     * Creates the instance.
     */
    public CurrencyInfoTLV() {
        // An unparsed instance has null strings and TLVs and zero numbers. Version 3 fields also
        // stay zero or null after pack on older protocol versions.
        super(Tag.CURRENCY_INFO_TLV);
        topupAmountList = null;
        currencyCode = null;
        symbol = null;
        decimalPosition = 0;
        minCharge = 0;
        maxWalletBalance = 0;
        symbolPosition = 0;
        symbolWithSpace = 0;
        taxColumnFlag = 0;
        thousandSeparaterTLV = null;
        decimalLetterTLV = null;
    }

    /**
     * バイト列から CurrencyInfoTLV の各値を読み込む。
     *
     * @param buf
     *            TLV data
     * @return length returned by the base class
     * @throws NativeClientException
     */

    public int pack(byte[] buf) throws NativeClientException {

        // The result of super.pack is what this method returns. Field reading starts at offset 4,
        // and the bytes before it are not read here.
        int length = super.pack(buf);
        int pos = TLV_HEADER_OFFSET;

        currencyCode = createString(buf, pos, CURRENCY_CODE_LENGTH);
        pos += CURRENCY_CODE_LENGTH;

        try {
            // The symbol is a fixed 4-octet UTF-8 field. trim() removes padding at or below
            // U+0020, including NUL bytes, so shorter symbols come back without filler.
            symbol = new String(buf, pos, SYMBOL_LENGTH, DEFAULT_ENCODING).trim();
        } catch (UnsupportedEncodingException e) {
            throw new NativeClientException(e);
        }
        pos += SYMBOL_LENGTH;

        // Example: a decimalPosition of 2 means an amount of 1 is shown as 1.00.
        decimalPosition = BinaryUtil.getUInt16(buf, pos);
        pos += DECIMAL_POSITION_LENGTH;

        // Unsigned 32-bit values are held in a long so the full unsigned range stays non-negative.
        minCharge = BinaryUtil.getUInt32(buf, pos);
        pos += MIN_CHARGE_LENGTH;

        maxWalletBalance = BinaryUtil.getUInt32(buf, pos);
        pos += MAX_WALLET_BALANCE_LENGTH;

        // Version 3

        if (isSupportedVersion(3)) {
            symbolPosition = BinaryUtil.getUInt32(buf, pos);
            pos += 4;

            symbolWithSpace = BinaryUtil.getUInt32(buf, pos);
            pos += 4;

            // 0 means tax is not shown; any other value means it is shown.
            taxColumnFlag = BinaryUtil.getUInt32(buf, pos);
            pos += 4;
        }

        // ここからTLV群
        TLVParser parser = new TLVParser(buf, pos, this.protocolVersion);
        // Nested TLVs are read in wire order: the top-up list first, then, from version 3, the
        // thousand separator and the decimal letter. Reordering these calls breaks parsing.
        topupAmountList = (ListTLV) parser.getInstance(Tag.LIST);

        if (isSupportedVersion(3)) {
            thousandSeparaterTLV = (StringTLV) parser.getInstance(Tag.THOUSAND_SEPARATER_TLV);
            decimalLetterTLV = (StringTLV) parser.getInstance(Tag.DECIMAL_LETTER_TLV);
        }

        // Returns the base class length, not the offset reached.
        return length;
    }

    /**
     * Debug dump. Version 3 fields are printed only when the protocol version carries them.
     */
    public String toTlvString(int indentLevel) {

        StringBuilder sb = super.toTlvHeaderString(indentLevel);
        String indent = getIndentStr(indentLevel);
        sb.append(indent);
        sb.append("currencyCode:      " + this.currencyCode + "\n");
        sb.append(indent);
        sb.append("symbol:            " + this.symbol + "\n");
        sb.append(indent);
        sb.append("decimalPosition:   " + Integer.toString(decimalPosition) + "\n");
        sb.append(indent);
        sb.append("minCharge:         " + Long.toString(minCharge) + "\n");
        sb.append(indent);
        sb.append("maxWalletBalance:  " + Long.toString(maxWalletBalance) + "\n");
        if (isSupportedVersion(3)) {
            sb.append(indent);
            sb.append("symbolPosition:    " + Long.toString(symbolPosition) + "\n");
            sb.append(indent);
            sb.append("symbolWithSpace:   " + Long.toString(symbolWithSpace) + "\n");
            sb.append(indent);
            sb.append("taxColumnFlag:     " + Long.toString(taxColumnFlag) + "\n");
        }
        sb.append("topupAmount:       " + topupAmountList.toTlvString(indentLevel + 1) + "\n");
        if (isSupportedVersion(3)) {
            sb.append("thousandSeparater: " + thousandSeparaterTLV.toTlvString(indentLevel + 1) + "\n");
            sb.append("decimalLetter:     " + decimalLetterTLV.toTlvString(indentLevel + 1) + "\n");
        }
        return sb.toString();
    }
}
