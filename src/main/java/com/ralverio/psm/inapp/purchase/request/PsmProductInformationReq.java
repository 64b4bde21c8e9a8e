package com.ralverio.psm.inapp.purchase.request;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Class for requesting product information.
 */
public class PsmProductInformationReq {
    private String titleId = null;
    private boolean useStoreActivity = false;
    private ArrayList<String> labels = null;

    /**
     * Constructor.
     */
    public PsmProductInformationReq() {
        // The list is created here so addLabel never meets a null list. Duplicate and null labels
        // are kept as given.
        this.labels = new ArrayList<String>();
    }

    /**
     * Sets whether to use external application PlayStation Store system.
     * @param mode Store mode; 3 sends the request to the PlayStation Store application.
     */
    public final void setStoreMode(int mode) {
        // Values other than 3 are ignored; the flag only goes from false to true.
        if (mode == 3) {
            this.useStoreActivity = true;
        }
    }

    /**
     * Adds the label to be added to the list of obtainable ticket information.
     * @param label Target label string.
     */
    public final void addLabel(final String label) {
        this.labels.add(label);
    }

    /**
     * Sets Title ID.
     * @param titleId Target title ID.
     */
    public final void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    // Returns null when no title ID has been set
    public final Intent createIntent() {
        Intent intent = null;

        if (useStoreActivity) {
            intent = new Intent();
            intent.setClassName("com.ralverio.psstore", "com.ralverio.psstore.ui.psmui.InAppPurchaseActivity");
            intent.setAction("com.ralverio.psm.inapp.purchase.intent.action.GET_PRODUCT_INFO");
            // With no title ID the whole intent is dropped. The other request classes send a null
            // extra instead.
            if (this.titleId != null) {
                intent.putExtra("TITLE_ID", this.titleId);
                // The label list is sent even when empty, that is when addLabel was never called.
                intent.putStringArrayListExtra("LABEL_LIST", labels);
            } else {
                intent = null;
            }
        } else {
            intent = new Intent("com.ralverio.psm.inapp.purchase.intent.action.GET_PRODUCT_INFO", null);
            if (this.titleId != null) {
                intent.putExtra("TITLE_ID", this.titleId);
                intent.putStringArrayListExtra("LABEL_LIST", labels);
            } else {
                intent = null;
            }
        }

        return intent;
    }
}
