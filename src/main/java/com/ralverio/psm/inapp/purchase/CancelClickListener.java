/*
 * Handles the Cancel button: it marks the reply as sent, sets the activity's cancel result and
 * closes it.
 */
package com.ralverio.psm.inapp.purchase;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
		{
			private PsmProductInformtionTest activity;

			CancelClickListener(PsmProductInformtionTest activity)
			{
				this.activity = activity;
			}

			@Override
			public final void onClick(View v)
			{
				activity.resultSent = true;
				activity.sendCancelResult();
				activity.finish();
			}
		}
