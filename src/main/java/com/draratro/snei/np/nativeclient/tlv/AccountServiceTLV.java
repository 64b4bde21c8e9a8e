/*
 * Holds one account-service record, decoded by pack from a byte buffer or assembled through
 * setters. After the header, pack reads a 33-byte service id, an 8-byte timestamp and two 4-byte
 * flags. A TLVParser then picks up three nested string TLVs: sp name, title name and image URL.
 * The getters turn the raw flags into booleans and the timestamp into a Date. The three name
 * getters unwrap the nested TLVs, so pack or the matching setter must run first.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class AccountServiceTLV extends TLV {
    /** Length of the service id string. */
    public static final int SERVICE_ID_LENGTH = 33;
    /** Length of the last update date timestamp. */
    public static final int LAST_UPDATE_DATE_LENGTH = 8;
    /** Length of the service entitlement flag. */
    public static final int SERVICE_ENTITLEMENT_FLAG_LENGTH = 4;
    /** Length of the subscription flag. */
    public static final int SUBSCRIPTION_FLAG_LENGTH = 4;
    
    /**
     * The flags are stored as raw longs; the setters write only 1 or 0, while pack stores whatever
     * was decoded.
     */
    private String serviceId = null;
    private long lastUpdateDate = 0;
    private long serviceEntitlementFlag = 0;
    private long subscriptionFlag = 0;
    protected StringTLV spNameTLV = null;
    protected StringTLV titleNameTLV = null;
    protected StringTLV  imageUrlTLV = null;
    
    public AccountServiceTLV(final Tag type) {
        super(type);
    }

    public AccountServiceTLV() {
        super(Tag.ACCOUNT_SERVICE_TLV);
    }

    public String getServiceId() {
		return serviceId;
	}

	/**
	 * Builds a new Date on each call from the stored millisecond value.
	 */
	public Date getLastUpdateDate() {
		return new Date(lastUpdateDate);
	}

	/**
	 * True only for exactly 1; a decoded 0, 2 or any other value reads as false.
	 */
	public boolean getServiceEntitlementFlag() {
		return serviceEntitlementFlag == 1l;
	}

	public boolean getSubscriptionFlag() {
		return subscriptionFlag == 1l;
	}

	/**
	 * Throws NullPointerException if neither pack nor setSpNameTLV has set the nested TLV.
	 */
	public String getSpNameTLV() {
		return spNameTLV.getValue();
	}

	public String getTitleNameTLV() {
		return titleNameTLV.getValue();
	}

	public String getImageUrlTLV() {
		return imageUrlTLV.getValue();
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * Stores epoch milliseconds; a null Date throws NullPointerException.
	 */
	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate.getTime();
	}

	public void setServiceEntitlementFlag(boolean serviceEntitlementFlag) {
		this.serviceEntitlementFlag = (serviceEntitlementFlag) ? 1l: 0l;
	}

	public void setSubscriptionFlag(boolean subscriptionFlag) {
		this.subscriptionFlag = (subscriptionFlag) ? 1l: 0l;
	}

	/**
	 * Creates the nested TLV with its tag on first use and reuses it afterwards, so a TLV decoded
	 * by pack is updated in place.
	 */
	public void setSpNameTLV(String spName) throws Exception {
		if(spNameTLV == null) {
		    spNameTLV = new StringTLV(Tag.SP_NAME_TLV);
		}
		    spNameTLV.setValue(spName);
	}

	public void setTitleNameTLV(String titleName) throws Exception {
		if(titleNameTLV == null) {
		    titleNameTLV = new StringTLV(Tag.TITLE_NAME);
		}
		    titleNameTLV.setValue(titleName);
	}

	public void setImageUrlTLV(String imageUrl) throws Exception {
		if(imageUrlTLV == null) {
		    imageUrlTLV = new StringTLV(Tag.IMAGE_URL_TLV);
		}
		    imageUrlTLV.setValue(imageUrl);
    }
   

	@Override
    public int pack(final byte[] dataBuffer) throws NativeClientException {
        int length = super.pack(dataBuffer);
        // fields start right after the 4-byte TLV header
        int index = TLV_HEADER_OFFSET;
        
        // Offsets are serviceId 4, lastUpdateDate 37, serviceEntitlementFlag 45 and
        // subscriptionFlag 49, with the nested TLVs starting at 53.
        serviceId = createString(dataBuffer, index, SERVICE_ID_LENGTH);
        index += SERVICE_ID_LENGTH;
        
        this.lastUpdateDate = BinaryUtil.getTimestamp(dataBuffer, index);
        index += LAST_UPDATE_DATE_LENGTH;
        
        this.serviceEntitlementFlag = BinaryUtil.getUInt32(dataBuffer, index);
        index += SERVICE_ENTITLEMENT_FLAG_LENGTH;
        
        this.subscriptionFlag = BinaryUtil.getUInt32(dataBuffer, index);
        index += SUBSCRIPTION_FLAG_LENGTH;
        
        // used for parsing next TLV in the structure
        TLVParser tlvParser = new TLVParser(dataBuffer, index, protocolVersion);

        // All three nested TLVs are read with getInstance and cast to StringTLV, so a different
        // type for any tag throws ClassCastException.
        spNameTLV= (StringTLV) tlvParser.getInstance(Tag.SP_NAME_TLV);
        titleNameTLV= (StringTLV) tlvParser.getInstance(Tag.TITLE_NAME);
        imageUrlTLV = (StringTLV) tlvParser.getInstance(Tag.IMAGE_URL_TLV);

        // Returns the parent's length rather than the offset reached here.
        return length;
    }

    public String toTlvString(int indent) {
        StringBuilder sbuf = super.toTlvHeaderString(indent);

        String indentStr = super.getIndentStr(indent);
        int indentNl = indent + 1;
        sbuf.append(indentStr);
        sbuf.append("serviceId:          " + serviceId + "\n");
        sbuf.append(indentStr);
        sbuf.append("lastUpdateDate:         " + new Date(lastUpdateDate) + "\n");
        sbuf.append(indentStr);
        // The flags print as their raw numbers, not as the booleans the getters return.
        sbuf.append("serviceEntitlementFlag:        " + serviceEntitlementFlag + "\n");
        sbuf.append(indentStr);
        sbuf.append("subscriptionFlag:        " + subscriptionFlag + "\n");
        sbuf.append(indentStr);
        // The title and image URL are dereferenced unguarded, so they must be set. The sp name
        // prints last and is skipped when null.
        sbuf.append("titleNameTLV:         " + titleNameTLV.toTlvString(indentNl) + "\n");
        sbuf.append("imageUrlTLV:         " + imageUrlTLV.toTlvString(indentNl) + "\n");
        if(spNameTLV != null){
            sbuf.append(indentStr);
            sbuf.append("spNameTLV:         " + spNameTLV.toTlvString(indentNl) + "\n");
        }
        return sbuf.toString();
    }
}
