package com.ralverio.psm.inapp.purchase.request;

import android.content.Intent;

/**
 * Class for requesting entitlement information.
 */
public class PsmEntitlementInformationReq {
    private String titleId = null;
    private boolean useStoreActivity = false;

    /**
     * Sets Title ID.
     * @param titleId Target title ID.
     */
    public final void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    /**
     * Sets whether to use external application PlayStation Store system.
     * @param mode Store mode; 3 sends the request to the PlayStation Store application.
     */
    public final void setStoreMode(int mode) {
        // Values other than 3 are ignored, so once store mode is on it stays on for this object.
        if (mode == 3) {
            this.useStoreActivity = true;
        }
    }

    /**
     * Both paths send the same action and TITLE_ID extra; only store mode adds an explicit
     * component. An unset title ID is sent as a null extra.
     */
    public final Intent createIntent() {
        Intent intent = null;

        if (useStoreActivity) {
            intent = new Intent();
            intent.setClassName("com.ralverio.psstore", "com.ralverio.psstore.ui.psmui.InAppPurchaseActivity");
            intent.setAction("com.ralverio.psm.inapp.purchase.intent.action.GET_ENTITLEMENT_INFO");
            intent.putExtra("TITLE_ID", this.titleId);
        } else {
            intent = new Intent("com.ralverio.psm.inapp.purchase.intent.action.GET_ENTITLEMENT_INFO", null);
            intent.putExtra("TITLE_ID", this.titleId);
        }

        return intent;
    }

}
