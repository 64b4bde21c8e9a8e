/*
 * Shows a confirmation screen for an in-app purchase request and replies to its caller through
 * setResult. onCreate titles the screen after the intent's action and adds OK, Cancel and Error
 * buttons, whose listeners read the intent field and build the reply. The back key and the Cancel
 * button send a cancel result. onStop sends one, and finishes, only while resultSent is still
 * false.
 */
package com.ralverio.psm.inapp.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PsmProductInformtionTest extends Activity
{
	private static boolean exiting = false;
	private LinearLayout rootLayout;
	private TextView titleView;
	Intent intent;
	/**
	 * Static, so it is shared by all instances; onCreate resets it for each launch.
	 */
	static boolean resultSent = false;

	/**
	 * Sets RESULT_CANCELED with an int DETAILED_ERROR of 0. It does not finish, so each caller
	 * calls finish itself.
	 */
	final void sendCancelResult()
	{
		Intent intent = new Intent();
		intent.putExtra("DETAILED_ERROR", 0);
		setResult(Activity.RESULT_CANCELED, intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Acts only on the key-down of Back and returns true to consume it; every other event goes
		// to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{

			resultSent = true;
			sendCancelResult();

			finish();
			return true;
		}
		else
			return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("PsmProductInformtionTest", "Enter onCreate()");
		resultSent = false;

		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.setBackgroundColor(0x88FF0000);

		titleView = new TextView(this);
		titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		titleView.setBackgroundColor(0x5500FF00);
		titleView.setTextSize(25.0f);
		rootLayout.addView(titleView);

		intent = getIntent();

		Log.i("PsmProductInformtionTest", "Received download event: " + intent.getAction() + " " + intent.getData());
		// A matching action replaces the activity title, which the title view then shows. With any
		// other action the title stays as it was.
		if (intent.getAction().equals("com.ralverio.psm.inapp.purchase.intent.action.GET_PRODUCT_INFO"))
		{
			setTitle(" Get Product Information?");
		}
		if (intent.getAction().equals("com.ralverio.psm.inapp.purchase.intent.action.GET_ENTITLEMENT_INFO"))
		{
			setTitle(" Get Ticket Information?");
		}
		if (intent.getAction().equals("com.ralverio.psm.inapp.purchase.intent.action.PURCHASE"))
		{
			setTitle("Purchase selected Item?");
		}
		if (intent.getAction().equals("com.ralverio.psm.inapp.purchase.intent.action.CONSUME"))
		{
			setTitle(" Consume selected Item?");
		}
		titleView.setText(getTitle());

		Button errorButton = new Button(this);
		errorButton.setText("Error");
		errorButton.setOnClickListener(new ErrorClickListener(this));

		Button cancelButton = new Button(this);
		cancelButton.setText("Cancel");
		cancelButton.setOnClickListener(new CancelClickListener(this));

		Button okButton = new Button(this);
		okButton.setText("OK");
		okButton.setOnClickListener(new OkClickListener(this));
		// The vertical layout stacks OK, Cancel and Error in this order under the title.
		rootLayout.addView(okButton);
		rootLayout.addView(cancelButton);
		rootLayout.addView(errorButton);
		setContentView(rootLayout);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (!resultSent)
		{
			sendCancelResult();
			finish();
		}
	}
}
