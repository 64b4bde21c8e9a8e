/*
 * Decodes one service-entitlement record. pack reads, after the header, fixed-width strings, an
 * indicator, two timestamps and two counters, with a leading SKU id only when version 5 is
 * supported. A TLVParser positioned after those fields then reads a required entitlement-name
 * string TLV and an optional list of reward-info TLVs. The setters overwrite decoded values, but
 * there is none for skuId or the reward list, which only pack fills.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class AccountServiceEntitlementTLV extends TLV {
    
    /**
     * Widths in bytes; ACTIVE_IND_FLAG_LENGTH also serves as the 4-byte step for useLimit and
     * totalUseCount.
     */
    public static final int ENTITLEMENT_ID_LENGTH = 49;
    public static final int ACTIVE_IND_FLAG_LENGTH = 4;
    public static final int SKU_ID_LENGTH = 57;
    
    private String entitlementId;
    private long isActiveInd;
    private long activeDate;
    private long inactiveDate;
    private long useLimit;
    private long totalUseCount;
    /**
     * Stays null unless pack ran under version 5.
     */
    private String skuId;
    private StringTLV entitlementNameTLV = null;
    private ListTLV rewardInfoTLV;
     
    
    public AccountServiceEntitlementTLV(final Tag type) {
        super(type);
    }

    public AccountServiceEntitlementTLV() {
        super(Tag.ACCOUNT_SERVICE_ENTITLEMENT_TLV);
    }

    public String getSkuId() {
		return skuId;
	}
    
    public String getEntitlementId() {
		return entitlementId;
	}

	public long getIsActiveInd() {
		return isActiveInd;
	}

	public long getActiveDate() {
		return activeDate;
	}

	public long getInactiveDate() {
		return inactiveDate;
	}

	public long getUseLimit() {
		return useLimit;
	}

	public long getTotalUseCount() {
		return totalUseCount;
	}

	public StringTLV getEntitlementNameTLV() {
		return entitlementNameTLV;
	}
	
	public ListTLV getRewards() {
		return rewardInfoTLV;
	}

	public void setEntitlementId(String entitlementId) {
		this.entitlementId = entitlementId;
	}

	public void setIsActiveInd(long isActiveInd) {
		this.isActiveInd = isActiveInd;
	}

	public void setActiveDate(long activeDate) {
		this.activeDate = activeDate;
	}

	public void setInactiveDate(long inactiveDate) {
		this.inactiveDate = inactiveDate;
	}

	public void setUseLimit(long useLimit) {
		this.useLimit = useLimit;
	}

	public void setTotalUseCount(long totalUseCount) {
		this.totalUseCount = totalUseCount;
	}

	public void setEntitlementNameTLV(StringTLV entitlementNameTLV) {
		this.entitlementNameTLV = entitlementNameTLV;
	}


    @Override
    public int pack(final byte[] dataBuffer) throws NativeClientException {
        int length = super.pack(dataBuffer);
        // fields start right after the 4-byte TLV header
        int index = TLV_HEADER_OFFSET;
        // Under version 5 the SKU id comes first and shifts every later field by 57 bytes.
        // entitlementId then starts at 61 instead of 4, and the nested TLVs at 138 instead of 81.
        if(super.isSupportedVersion(5)) {
	        skuId = createString(dataBuffer, index, SKU_ID_LENGTH);
	        index += SKU_ID_LENGTH;
        }

        entitlementId = createString(dataBuffer, index, ENTITLEMENT_ID_LENGTH);
        index += ENTITLEMENT_ID_LENGTH;
        
        // Non-version-5 offsets are isActiveInd 53, activeDate 57, inactiveDate 65, useLimit 73
        // and totalUseCount 77.
        isActiveInd = BinaryUtil.getUInt32(dataBuffer, index);
        index += ACTIVE_IND_FLAG_LENGTH;
        
        // Both timestamps take 8 bytes each and are stored as raw longs.
        activeDate = BinaryUtil.getTimestamp(dataBuffer, index);
        index += 8;
        
        inactiveDate= BinaryUtil.getTimestamp(dataBuffer, index);
        index += 8;
        
        useLimit = BinaryUtil.getUInt32(dataBuffer, index);
        index += ACTIVE_IND_FLAG_LENGTH;
        
        totalUseCount= BinaryUtil.getUInt32(dataBuffer, index);
        index += ACTIVE_IND_FLAG_LENGTH;

        // used for parsing next TLV in the structure
        TLVParser tlvParser = new TLVParser(dataBuffer, index, protocolVersion);
        // The entitlement name is required, so getInstance is used. The reward list goes through
        // getOptionalInstance with the list tag and its element tag, and may be absent, which
        // toTlvString guards against.
        entitlementNameTLV = (StringTLV) tlvParser.getInstance(Tag.ENTITLEMENT_NAME);
        rewardInfoTLV = (ListTLV) tlvParser.getOptionalInstance(Tag.LIST, Tag.REWARD_INFO_TLV);
        // Returns the parent's length; the bytes walked here are not counted separately.
        return length;
    }

    /**
     * Dates print through Date(long), as epoch milliseconds. Call only after pack, because the
     * nested TLVs are dereferenced; the reward list is printed only under version 5 and when present.
     */
    public String toTlvString(int indent) {
        StringBuilder sbuf = super.toTlvHeaderString(indent);

        String indentStr = super.getIndentStr(indent);
        int indentNl = indent + 1;
        if(super.isSupportedVersion(5)) {
            sbuf.append(indentStr);
            sbuf.append("skuId:                   " + skuId + "\n");
        }
        sbuf.append(indentStr);
        sbuf.append("entitlementId:          " + entitlementId + "\n");
        sbuf.append(indentStr);
        sbuf.append("isActive:                    " + isActiveInd + "\n");
        sbuf.append(indentStr);
        sbuf.append("activeDate:        " + new Date(activeDate) + "\n");
        sbuf.append(indentStr);
        sbuf.append("inactiveDate:        " + new Date(inactiveDate)+ "\n");
        sbuf.append(indentStr);
        sbuf.append("useLimit:         " + useLimit + "\n");
        sbuf.append(indentStr);
        sbuf.append("totalUseCount:         " + totalUseCount + "\n");
        // entitlementNameTLV is dereferenced unguarded, so it must be set by pack or
        // setEntitlementNameTLV.
        sbuf.append("entitlementNameTLV:         " + entitlementNameTLV.toTlvString(indentNl)  + "\n");
        if(super.isSupportedVersion(5) && rewardInfoTLV != null) {
            // The reward list prints at indent plus two, one level deeper than the entitlement
            // name.
            ++indentNl;
            sbuf.append(indentStr);
            sbuf.append("rewardInfo:    "
                    + rewardInfoTLV.toTlvString(indentNl) + "\n");
        }
        return sbuf.toString();
    }

    
}
