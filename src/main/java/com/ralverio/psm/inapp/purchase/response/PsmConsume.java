package com.ralverio.psm.inapp.purchase.response;

/**
 * Class for consumed ticket.
 */
public class PsmConsume {

    protected static final String TAG = "PsmConsume";

    /**
     * Stays 0 until setDetailedError is called.
     */
    private int detailedError = 0;
    private PsmEntitlementInformation entitlementInfo = null;

    /**
     * Returns the detailed error code.
     * @return Error code.
     */
    public int getDetailedError() {
        return this.detailedError;
    }

    /**
     * Stores the detailed error code.
     * @param detailedError Detailed error code to set.
     */
    public void setDetailedError(int detailedError) {
        this.detailedError = detailedError;
    }

    /**
     * Stores a copy of the unit of contents consumed.
     * @param entitlementInfo Target unit of contents.
     */
    public void setPsmEntitlementInfo(PsmEntitlementInformation entitlementInfo) {
        // Stores a copy, so later changes to the caller's object do not show up here. Passing null
        // throws NullPointerException in the copy constructor.
        this.entitlementInfo = new PsmEntitlementInformation(entitlementInfo);
    }

    /**
     * Returns the unit of contents consumed, or null when none has been stored.
     * @return Unit of contents.
     */
    public PsmEntitlementInformation getPsmEntitlementInfo() {
        // Returns the stored copy itself, so changes made through it affect this object.
        return this.entitlementInfo;
    }
}
