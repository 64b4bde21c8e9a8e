/*
 * Dialog button handler that cancels the dialog it is attached to. It serves as the "No" choice of
 * the ticket deletion prompt.
 */
package com.ralverio.psmdevassistant;

import android.content.DialogInterface;

final class CancelClickListener
implements android.content.DialogInterface.OnClickListener
{
    private PsmDebugSettings settings;

    CancelClickListener(PsmDebugSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // Unlike dismiss, cancel also fires any cancel listener that was set on the dialog.
        dialog.cancel();
    }
}
