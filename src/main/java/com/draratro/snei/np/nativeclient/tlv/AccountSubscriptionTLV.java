/*
 * Decodes one account-subscription record. After the header, pack reads fixed-width SKU ids, a
 * status, a renewal timestamp, a price and a plan-change value, adding a leading SKU id and start
 * and end dates only when version 5 is supported. A TLVParser starting at the end of those fields
 * then reads product and SKU name string TLVs and two lists of SKU-info and reward-info TLVs. Only
 * getters are offered, so pack is the sole way to fill the object, and fields not read for the
 * current version stay null. toTlvString prints the result and must follow pack.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class AccountSubscriptionTLV extends TLV {
    /** Length of the skuId. */
    public static final int SKU_ID_LENGTH = 57;
    
    /** Length of the next skuId. */
    public static final int NEXT_SKU_ID_LENGTH = 57;
    
    private String skuId;
    private String nextSkuId;
    private long status=0;
    /**
     * The three dates are built as Date objects during pack rather than kept as raw longs.
     */
    private Date renewalDate;
    private long price = 0;
    private long changePlanAvailability=0;
    private StringTLV productNameTLV;
    private StringTLV currentSkuNameTLV;
    private StringTLV skuNameTLV;
    /**
     * Both lists are read as required, unlike in the entitlement record, where rewards are
     * optional.
     */
    private ListTLV subscriptionSKUs;
    private ListTLV rewardInfoTLV;
    private Date startDate;
    private Date endDate;

    public AccountSubscriptionTLV(final Tag type) {
        super(type);
    }

    public AccountSubscriptionTLV() {
        super(Tag.ACCOUNT_SUBSCRIPTION_TLV);
    }

	public String getSkuId() {
		return skuId;
	}

	public String getNextSkuId() {
		return nextSkuId;
	}

	public long getStatus() {
		return status;
	}

	public Date getRenewalDate() {
		return renewalDate;
	}

	public long getPrice() {
		return price;
	}

	public long getChangePlanAvailability() {
		return changePlanAvailability;
	}
	

	public Date getStartDate() {
        return startDate; 
    }

    public Date getEndDate() { 
    	return endDate; 
	}

	public StringTLV getProductNameTLV() {
		return productNameTLV;
	}

	public StringTLV getCurrentSkuNameTLV() {
		return currentSkuNameTLV;
	}

	public StringTLV getSkuNameTLV() {
		return skuNameTLV;
	}

	public ListTLV getSubscriptionSKUs() {
		return subscriptionSKUs;
	}

	public ListTLV getRewards() {
		return rewardInfoTLV;
	}


    @Override
    public int pack(final byte[] dataBuffer) throws NativeClientException {
        int length = super.pack(dataBuffer);
        // fields start right after the 4-byte TLV header
        int index = TLV_HEADER_OFFSET;

        // Version-5 offsets are skuId 4, nextSkuId 61, status 118, renewalDate 122, price 130,
        // changePlanAvailability 134, startDate 138, endDate 146, with nested TLVs from 154.
        // Without version 5, nextSkuId starts at 4 and the nested TLVs at 81.
        if (isSupportedVersion(5)) {
        	skuId = createString(dataBuffer, index, SKU_ID_LENGTH);
            index += SKU_ID_LENGTH;
        }
        
        nextSkuId = createString(dataBuffer, index, NEXT_SKU_ID_LENGTH);
        index += NEXT_SKU_ID_LENGTH;
        
        status = BinaryUtil.getUInt32(dataBuffer, index);
        index += 4;
        
        // The renewal date goes through getTimestamp, while the start and end dates below use
        // getLong64; each takes 8 bytes.
        renewalDate = new Date(BinaryUtil.getTimestamp(dataBuffer, index));
        index += 8;
        
        price = BinaryUtil.getUInt32(dataBuffer, index);
        index += 4;
        
        changePlanAvailability = BinaryUtil.getUInt32(dataBuffer, index);
        index += 4;

        // Without version 5, startDate and endDate stay null, and toTlvString does not print them.
        if(isSupportedVersion(5)) {
            startDate = new Date(BinaryUtil.getLong64(dataBuffer, index));
            index += 8;
            endDate = new Date(BinaryUtil.getLong64(dataBuffer, index));
            index += 8;
        }
        // used for parsing next TLV in the structure
        TLVParser tlvParser = new TLVParser(dataBuffer, index, protocolVersion);
        productNameTLV = (StringTLV)tlvParser.getInstance(Tag.PRODUCT_NAME_TLV); 
        currentSkuNameTLV =(StringTLV)tlvParser.getInstance(Tag.CURRENT_SKU_NAME_TLV);
        // Only the SKU name is optional. The product name, current SKU name and both lists use
        // getInstance, and each list passes its element tag as the second argument.
        skuNameTLV = (StringTLV)tlvParser.getOptionalInstance(Tag.SKU_NAME_TLV);
        subscriptionSKUs =(ListTLV)tlvParser.getInstance(Tag.LIST, Tag.SUBSCRIPTION_SKU_INFO_TLV);
        rewardInfoTLV = (ListTLV)tlvParser.getInstance(Tag.LIST, Tag.REWARD_INFO_TLV);
        
        // Returns the parent's length, not the offset reached.
        return length;
    }

    public String toTlvString(int indent) {
        StringBuilder sbuf = super.toTlvHeaderString(indent);

        String indentStr = super.getIndentStr(indent);
        int indentNl = indent + 1;
        if (isSupportedVersion(5)) {
            sbuf.append(indentStr);
            sbuf.append("skuId:               " + skuId + "\n");
        }
        sbuf.append(indentStr);
        sbuf.append("nextSkuId:               " + nextSkuId + "\n");
        sbuf.append(indentStr);
        sbuf.append("status:              " + status + "\n");
        sbuf.append(indentStr);
        sbuf.append("renewalDate:         " + renewalDate + "\n");
        sbuf.append(indentStr);
        sbuf.append("price:               " + price + "\n");
        sbuf.append(indentStr);
        sbuf.append("changePlanAvailability:" + changePlanAvailability + "\n");
        if (isSupportedVersion(5)) {
            sbuf.append(indentStr);
            sbuf.append("startDate:               " + startDate + "\n");
            sbuf.append(indentStr);
            sbuf.append("endDate:               " + endDate + "\n");
        }
        sbuf.append(indentStr);

        // The nested TLVs print at indent plus two.
        ++indentNl;
        sbuf.append("productName:         " + productNameTLV.toTlvString(indentNl) + "\n");
        sbuf.append(indentStr);
        sbuf.append("currentSkuName:         " + currentSkuNameTLV.toTlvString(indentNl) + "\n");
        // skuName may be null because it was read as optional; the other nested TLVs are
        // dereferenced directly and throw NullPointerException before pack.
        if (skuNameTLV != null) {
            sbuf.append(indentStr);
            sbuf.append("skuName:             " + skuNameTLV.toTlvString(indentNl) + "\n");
        }
        sbuf.append(indentStr);
        sbuf.append("subscriptionSKUs:    " + subscriptionSKUs.toTlvString(indentNl) + "\n");
        sbuf.append(indentStr);
        sbuf.append("rewardInfo:    " + rewardInfoTLV.toTlvString(indentNl) + "\n");
        return sbuf.toString();
    }
}
