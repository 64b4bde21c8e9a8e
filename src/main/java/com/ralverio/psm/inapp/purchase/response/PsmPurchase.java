package com.ralverio.psm.inapp.purchase.response;

/**
 * Class for purchased information.
 */
public class PsmPurchase {

    protected static final String TAG = "PsmPurchase";

    /**
     * Stays 0 until setDetailedError is called.
     */
    private int detailedError = 0;
    /**
     * Null until setSkuId is called.
     */
    private String skuId;
    private PsmEntitlementInformation entitlementInfo = null;

    /**
     * Gets SKU ID.
     * @return SKU ID.
     */
    public String getSkuId () {
        return this.skuId;
    }

    /**
     * Sets SKU ID.
     * @param id SKU ID.
     */
    public void setSkuId(String id) {
        this.skuId = id;
    }

    /**
     * Stores a copy of the ticket information.
     * @param entitlementInfo PsmEntitlementInformation.
     */
    public void setPsmEntitlementInfo(PsmEntitlementInformation entitlementInfo) {
        // Stores a copy so the caller's later changes do not leak in. A null argument throws
        // NullPointerException.
        this.entitlementInfo = new PsmEntitlementInformation(entitlementInfo);
    }

    /**
     * Gets ticket information.
     * @return PsmEntitlementInformation.
     */
    public PsmEntitlementInformation getPsmEntitlementInfo() {
        // Null until set. Returns the stored copy itself, not a further copy.
        return this.entitlementInfo;
    }

    /**
     * Returns the detailed error code.
     * @return Error code.
     */
    public int getDetailedError() {
        return this.detailedError;
    }

    /**
     * Stores the detailed error code.
     * @param detailedError Detailed error code
     */
    public void setDetailedError(int detailedError) {
        this.detailedError = detailedError;
    }

}
