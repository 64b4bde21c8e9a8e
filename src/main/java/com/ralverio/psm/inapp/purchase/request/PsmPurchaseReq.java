package com.ralverio.psm.inapp.purchase.request;

import android.content.Intent;

/**
 * Class for requesting to purchase product.
 */
public class PsmPurchaseReq {
    private String skuId = null;
    private boolean useStoreActivity = false;

    /**
     * Sets SKU ID.
     * @param skuId Target SKU ID.
     */
    public final void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Sets whether to use external application PlayStation Store system.
     * @param mode Store mode; 3 sends the request to the PlayStation Store application.
     */
    public final void setStoreMode(int mode) {
        // Values other than 3 are ignored, so store mode cannot be switched off again.
        if (mode == 3) {
            this.useStoreActivity = true;
        }
    }

    /**
     * Store mode addresses the store activity explicitly; otherwise the action alone resolves the
     * intent. SKU_ID is sent even when it was never set.
     */
    public final Intent createIntent() {
        Intent intent = null;
        if (useStoreActivity) {
            intent = new Intent();
            intent.setClassName("com.ralverio.psstore", "com.ralverio.psstore.ui.psmui.InAppPurchaseActivity");
            intent.setAction("com.ralverio.psm.inapp.purchase.intent.action.PURCHASE");
            intent.putExtra("SKU_ID", this.skuId);
        } else {
            intent = new Intent("com.ralverio.psm.inapp.purchase.intent.action.PURCHASE", null);
            intent.putExtra("SKU_ID", this.skuId);
        }
        return intent;
    }
}
