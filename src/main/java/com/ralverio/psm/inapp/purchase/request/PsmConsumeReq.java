package com.ralverio.psm.inapp.purchase.request;

import android.content.Intent;

/**
 * Class for requesting to consume product.
 */
public class PsmConsumeReq {
    private String titleId = null;
    private String label = null;
    private int consumedCount = 0;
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
        // Only mode 3 changes anything, so the flag can go from false to true but never back on
        // this object.
        if (mode == 3) {
            this.useStoreActivity = true;
        }
    }

    /**
     * Sets label for identifying the ticket which is used to consume.
     * @param label Label for identifying the ticket which is used to consume.
     */
    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * Set the value for adding to the consumed count for the ticket with the designated label.
     * @param consumedCount added consumed count value.
     */
    public final void setConsumedCount(int consumedCount) {
        this.consumedCount = consumedCount;
    }

    /**
     * Builds a new intent from the current fields on every call. A label or title ID that was
     * never set goes out as a null extra, and an unset count goes out as 0.
     */
    public final Intent createIntent() {
        Intent intent = null;

        // Store mode names the store activity explicitly; otherwise the intent is implicit and
        // resolved by its action alone. Both paths carry the same three extras.
        if (useStoreActivity) {
            intent = new Intent();
            intent.setClassName("com.ralverio.psstore", "com.ralverio.psstore.ui.psmui.InAppPurchaseActivity");
            intent.setAction("com.ralverio.psm.inapp.purchase.intent.action.CONSUME");
            intent.putExtra("TITLE_ID", this.titleId);
            intent.putExtra("LABEL", this.label);
            intent.putExtra("CONSUMED_COUNT", this.consumedCount);
        } else {
            intent = new Intent("com.ralverio.psm.inapp.purchase.intent.action.CONSUME", null);
            intent.putExtra("TITLE_ID", this.titleId);
            intent.putExtra("LABEL", this.label);
            intent.putExtra("CONSUMED_COUNT", this.consumedCount);
        }

        return intent;
    }
}
