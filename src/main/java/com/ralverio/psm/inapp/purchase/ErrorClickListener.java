/*
 * Handles the Error button: it replies RESULT_CANCELED with a fixed integer DETAILED_ERROR code
 * and closes the activity. It sets resultSent first so onStop does not send a cancel result as
 * well.
 */
package com.ralverio.psm.inapp.purchase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ErrorClickListener implements View.OnClickListener
		{
			private PsmProductInformtionTest activity;

			ErrorClickListener(PsmProductInformtionTest activity)
			{
				this.activity = activity;
			}

			@Override
			public final void onClick(View v)
			{
				activity.resultSent = true;

				Intent intent = new Intent();
				intent.putExtra("DETAILED_ERROR", -2147339995);
				activity.setResult(Activity.RESULT_CANCELED, intent);

				activity.finish();
			}
		}
