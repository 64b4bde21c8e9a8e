package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * @hide
 *       flow control用のTLVデータクラス
 *       <pre>
 *       struct FlowControlInfoTLV{
 *       uint32 date_format;
 *       uint32 address_format;
 *       uint32 name_format;
 *       uint32 account_type;
 *       uint32 RegionCustomizeFlag;
 *       uint32 AgeGroupUpperBound;
 *       uint32 Group3LowerBound;
 *       uint32 StoreSupport;
 *       uint32 payment_support;
 *       uint32 postalcode_format;
 *       uint32 Region;    // protocol version 3以降
 *       int32 gmtOffset;  // protocol version 4以降
 *       };
 *       </pre>
 * 
 *       AttributeName Type Length(Byte) Note
 *       date_format Unsigned 32Bit int 4 日付の表記形式
 *       address_format Unsigned 32Bit int 4 住所表記形式
 *       name_format Unsigned 32Bit int 4 名前表記形式（first/last）
 *       account_type Unsigned 32Bit int 4 アカウント種別
 *       RegionCustomizeFlag Unsigned 32Bit int 4 リージョンカスタマイズフラグ
 *       AgeGroupUpperBound Unsigned 32Bit int 4 年齢グループの上限
 *       Group3LowerBound Unsigned 32Bit int 4 年齢グループ3の下限
 *       StoreSupport Unsigned 32Bit int 4 ストアのサポート状況
 *       paymentSupport Unsigned 32Bit int 4 支払い情報の種別
 *       postalcodeformat Unsigned 32Bit int 4 郵便番号表記形式
 *       region Unsigned 32Bit int 4 リージョン
 *       gmtOffset Signed 32Bit int 4 GMTからの時差
 */
public class FlowControlInfoTLV extends TLV {

    /**
     * Every field is an unsigned 32-bit wire value held in a long, so the full unsigned range
     * stays non-negative.
     */
    private long dateFormat = 0;
    private long addressFormat = 0;
    private long nameFormat = 0;
    private long accountType = 0;
    private long regionCustomizeFlag = 0;
    private long ageGroupUpperBound = 0;
    private long group3LowerBound = 0;
    private long storeSupport = 0;
    private long paymentSupport = 0;
    private long postalCodeFormat = 0;

    // protocol version 3 or later
    private long region = 0;

    // protocol version 4 or later
    private long gmtOffset = 0;

    /**
     * Creates the instance.
     */
    public FlowControlInfoTLV() {
        super(Tag.FLOW_CONTROL_INFO_TLV);
    }

    public FlowControlInfoTLV(Tag tag) {
        super(tag);
    }

    public long getDateFormat() {
        return dateFormat;
    }

    public long getAddressFormat() {
        return addressFormat;
    }

    public long getNameFormat() {
        return nameFormat;
    }

    public long getAccountType() {
        return accountType;
    }

    public long getRegionCustomizeFlag() {
        return regionCustomizeFlag;
    }

    public long getAgeGroupUpperBound() {
        // Several getters come in pairs with two names for one field. Both names return the same
        // value.
        return getUpperLimitOfThisAgeGroup();
    }

    /**
     * Get the upper limit of age group.
     *
     * @return limit age of my age group
     */
    public long getUpperLimitOfThisAgeGroup() {
        return ageGroupUpperBound;
    }

    public long getGroup3LowerBound() {
        return getLowerLimitOfAgeGroup3();
    }

    /**
     * Get the lower limit of age group 3.
     * 
     * @return lower limit age of age group 3
     */
    public long getLowerLimitOfAgeGroup3() {
        return group3LowerBound;
    }

    public long getStoreSupport() {
        return storeSupport;
    }

    public long getPaymentSupport() {
        return getPaymentType();
    }

    public long getPaymentType() {
        return paymentSupport;
    }

    public long getPostalCodeFormat() {
        return getPostalCodeInput();
    }

    public long getPostalCodeInput() {
        return postalCodeFormat;
    }

    /**
     * Get "region" (protocol version 3 or later).
     */
    public long getRegion() {
        return region;
    }

    public long getGmtOffset() {
        return getTimezone();
    }

    /**
     * Get the Time zone.(only available in protocol version 4 or later)
     *
     * @return GMT offset
     */
    public long getTimezone() {
        return gmtOffset;
    }



    /**
     * Only these three fields can be set directly; every other field is filled only by pack.
     */
    public void setAgeGroupUpperBound(long age) {
        ageGroupUpperBound = age;
    }

    public void setGroup3LowerBound(long lowerBound) {
        group3LowerBound = lowerBound;
    }

    public void setGmtOffset(long offset) {
        gmtOffset = offset;
    }


    /**
     * Reads ten fixed 4-byte fields in struct order. Then region is read only for version 3 and
     * later, and gmtOffset only for version 4 and later, so older data is never read past its last
     * field.
     */
    public int pack(byte[] buf) throws NativeClientException {

        int length = super.pack(buf);
        int pos = TLV_HEADER_OFFSET;
        dateFormat = BinaryUtil.getUInt32(buf, pos);
        pos += 4;

        addressFormat = BinaryUtil.getUInt32(buf, pos);
        pos += 4;

        nameFormat = BinaryUtil.getUInt32(buf, pos);
        pos += 4;

        accountType = BinaryUtil.getUInt32(buf, pos);
        pos += 4;

        regionCustomizeFlag = BinaryUtil.getUInt32(buf, pos);
        pos += 4;

        ageGroupUpperBound = BinaryUtil.getUInt32(buf, pos);
        pos += 4;

        group3LowerBound = BinaryUtil.getUInt32(buf, pos);
        pos += 4;

        storeSupport = BinaryUtil.getUInt32(buf, pos);
        pos += 4;

        paymentSupport = BinaryUtil.getUInt32(buf, pos);
        pos += 4;

        postalCodeFormat = BinaryUtil.getUInt32(buf, pos);
        pos += 4;

        // region comes before gmtOffset, matching the struct order. Swapping these blocks would
        // swap the values.
        if (isSupportedVersion(3)) {
            region = BinaryUtil.getUInt32(buf, pos);
            pos += 4;
        }

        if (isSupportedVersion(4)) {
            // gmtOffset is the one signed field. Reading it as signed keeps negative offsets
            // negative, e.g. the bytes FF FF FF FF give -1 rather than 4294967295.
            gmtOffset = BinaryUtil.getSignedInt32(buf, pos);
            pos += 4;
        }

        // Returns the base class length, not the offset reached.
        return length;
    }

    public String toTlvString(int indentLevel) {

        StringBuilder sb = super.toTlvHeaderString(indentLevel);
        String indent = getIndentStr(indentLevel);

        sb.append(indent);
        sb.append("dateFormat:     " + dateFormat + "\n");
        sb.append(indent);
        sb.append("addressFormat:  " + addressFormat + "\n");
        sb.append(indent);
        sb.append("nameFormat:     " + nameFormat + "\n");
        sb.append(indent);
        sb.append("accountType:    " + accountType + "\n");
        sb.append(indent);
        sb.append("regionCustomize:" + regionCustomizeFlag + "\n");
        sb.append(indent);
        sb.append("ageGroupUpperBound:" + ageGroupUpperBound + "\n");
        sb.append(indent);
        sb.append("group3LowerBound:" + group3LowerBound + "\n");
        sb.append(indent);
        sb.append("storeSupport:    " + storeSupport + "\n");
        sb.append(indent);
        sb.append("paymentSupport:  " + paymentSupport + "\n");
        sb.append(indent);
        sb.append("postalCodeFormat:" + postalCodeFormat + "\n");

        if (isSupportedVersion(3)) {
            sb.append(indent);
            sb.append("region:          " + region + "\n");
        }

        if (isSupportedVersion(4)) {
            sb.append(indent);
            sb.append("gmtOffset:       " + gmtOffset + "\n");
        }

        return sb.toString();
    }
}
