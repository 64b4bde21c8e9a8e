/*
 * Handles the OK button by answering the request that launched the activity with fixed test data.
 * The intent's action selects one of four blocks: product info, entitlement info, purchase or
 * consume. The four actions are distinct literals, so at most one block runs. Each block logs the
 * request's extras, builds Parcelable response objects, sets RESULT_OK with them and a
 * DETAILED_ERROR of "0" as a String, and finishes the activity. resultSent is set first so the
 * activity's onStop does not add a cancel result.
 */
package com.ralverio.psm.inapp.purchase;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ralverio.psm.inapp.purchase.response.PsmConsume;
import com.ralverio.psm.inapp.purchase.response.PsmEntitlementInformation;
import com.ralverio.psm.inapp.purchase.response.PsmEntitlementInformation.PsmInAppPurchaseTicketType;
import com.ralverio.psm.inapp.purchase.response.PsmProductInformation;
import com.ralverio.psm.inapp.purchase.response.PsmPurchase;

import java.util.ArrayList;

final class OkClickListener implements View.OnClickListener
		{
			private PsmProductInformtionTest activity;

			OkClickListener(PsmProductInformtionTest activity)
			{
				this.activity = activity;
			}

			@Override
			public final void onClick(View v)
			{
				activity.resultSent = true;
				// Reads the intent field set in the activity's onCreate. Any action other than the
				// four below only sets resultSent, with no result and no finish.
				if (activity.intent.getAction().equals("com.ralverio.psm.inapp.purchase.intent.action.GET_PRODUCT_INFO"))
				{
					Log.i("PsmProductInformtionTest", "Launch com.ralverio.psm.inapp.purchase.intent.action.GET_PRODUCT_INFO");
					Log.i("PsmProductInformtionTest", "---------------------------GET_PRODUCT_INFO_REQ---------------------------------");
					// TITLE_ID and SKU_ID are logged only when present, read through getExtras as
					// Strings.
					if (activity.intent.hasExtra("TITLE_ID")) {
						Log.i("PsmProductInformtionTest", activity.intent.getExtras().getString("TITLE_ID"));
					}
					// label_list is filled only when the request carries LABEL_LIST. Its elements
					// are logged by toString, then copied into a String array, which needs every
					// element to be a String, and logged again at debug level.
					ArrayList label_list = null;
					if (activity.intent.hasExtra("LABEL_LIST")) {
						label_list = activity.intent.getParcelableArrayListExtra("LABEL_LIST");
						Log.i("PsmProductInformtionTest", String.valueOf( label_list.size() ));
						for (int i = 0; i < label_list.size(); i++)
						{
							Log.i("PsmProductInformtionTest", label_list.get(i).toString());
						}
						String[] res = new String[label_list.size()];
						label_list.toArray(res);
						
						for (int i=0; i<res.length; i++) {
						    Log.d("string is", res[i]);
						}
					}
					Log.i("PsmProductInformtionTest", "--------------------------------------------------------------------------------");

					// Builds one product per label, in label order, named "MyGame1" followed by
					// the index: label 0 gets "MyGame10" and label 3 gets "MyGame13". Price and
					// SKU are the same for every product.
					Intent intent = new Intent();
					ArrayList<PsmProductInformation> productList = new ArrayList<PsmProductInformation>();
					for (int i = 0; i < label_list.size(); i++)
					{
						String productName = new String("MyGame1") + String.valueOf(i);
						String price = new String("$1.00");
						PsmProductInformation product = new PsmProductInformation(label_list.get(i).toString(), productName, price, "SKU_0001");
						productList.add(product);
					}
					// DETAILED_ERROR is a String here but an int in the cancel and error replies,
					// so a reader must use the matching getter for each path.
					intent.putExtra("DETAILED_ERROR", "0");
					intent.putParcelableArrayListExtra("PRODUCT_LIST", productList);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
				if (activity.intent.getAction().equals("com.ralverio.psm.inapp.purchase.intent.action.GET_ENTITLEMENT_INFO"))
				{
					Log.i("PsmProductInformtionTest", "Launch com.ralverio.psm.inapp.purchase.intent.action.GET_ENTITLEMENT_INFO");
					Log.i("PsmProductInformtionTest", "---------------------------GET_ENTITLEMENT_INFO_REQ---------------------------------");
					if (activity.intent.hasExtra("TITLE_ID")) {
						Log.i("PsmProductInformtionTest", activity.intent.getExtras().getString("TITLE_ID"));
					}
					Log.i("PsmProductInformtionTest", "--------------------------------------------------------------------------------");

					Intent intent = new Intent();
					// Five fixed consumable entitlements, LBE_0001 to LBE_0005, are returned in
					// this order under ENTITLEMENT_LIST.
					PsmEntitlementInformation info1 = new PsmEntitlementInformation("LBE_0001", PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_Consumable, false, 20130101, 20131231, 11, 3);
					PsmEntitlementInformation info2 = new PsmEntitlementInformation("LBE_0002", PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_Consumable, false, 20140101, 20141231, 12, 4);
					PsmEntitlementInformation info3 = new PsmEntitlementInformation("LBE_0003", PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_Consumable, false, 20150101, 20151231, 13, 5);
					PsmEntitlementInformation info4 = new PsmEntitlementInformation("LBE_0004", PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_Consumable, false, 20160101, 20161231, 14, 6);
					PsmEntitlementInformation info5 = new PsmEntitlementInformation("LBE_0005", PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_Consumable, false, 20170101, 20171231, 15, 7);

					ArrayList<PsmEntitlementInformation> list = new ArrayList<PsmEntitlementInformation>();
					list.add(info1);
					list.add(info2);
					list.add(info3);
					list.add(info4);
					list.add(info5);

					intent.putExtra("DETAILED_ERROR", "0");
					intent.putParcelableArrayListExtra("ENTITLEMENT_LIST", list);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}

				// The purchase request's SKU_ID is only logged; it does not change which
				// entitlements are returned.
				if (activity.intent.getAction().equals("com.ralverio.psm.inapp.purchase.intent.action.PURCHASE"))
				{
					Log.i("PsmProductInformtionTest", "Launch com.ralverio.psm.inapp.purchase.intent.action.PURCHASE");
					Log.i("PsmProductInformtionTest", "---------------------------PURCHASE_REQ---------------------------------");
					if (activity.intent.hasExtra("SKU_ID")) {
						Log.i("PsmProductInformtionTest", activity.intent.getExtras().getString("SKU_ID"));
					}
					Log.i("PsmProductInformtionTest", "--------------------------------------------------------------------------------");

					Intent intent = new Intent();
					PsmPurchase purchase = new PsmPurchase();
					// DETAILED_ERROR is read back from the PsmPurchase and sent as the string "0".
					purchase.setDetailedError(0);

					PsmEntitlementInformation info1 = new PsmEntitlementInformation("SWD001", PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_Consumable, false, 920130101, 920131231, 11, 3);
					PsmEntitlementInformation info2 = new PsmEntitlementInformation("SWD002", PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_Consumable, false, 20140101, 20141231, 12, 4);
					PsmEntitlementInformation info3 = new PsmEntitlementInformation("SWD003", PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_Consumable, false, 20150101, 20151231, 13, 5);
					PsmEntitlementInformation info4 = new PsmEntitlementInformation("SWD004", PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_Consumable, false, 20160101, 20161231, 14, 6);
					PsmEntitlementInformation info5 = new PsmEntitlementInformation("SWD005", PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_Consumable, false, 20170101, 20171231, 15, 7);

					intent.putExtra("DETAILED_ERROR", String.valueOf(purchase.getDetailedError()));
					// The reply lists five fixed entitlements, SWD001 to SWD005, under
					// ENTITLEMENT_LIST, the same key the entitlement query uses.
					ArrayList<PsmEntitlementInformation> list = new ArrayList<PsmEntitlementInformation>();
					list.add(info1);
					list.add(info2);
					list.add(info3);
					list.add(info4);
					list.add(info5);

					purchase.setPsmEntitlementInfo(info1);

					intent.putParcelableArrayListExtra("ENTITLEMENT_LIST", list);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();

				}

				// The consume request's extras are only logged; none of them change the reply.
				if (activity.intent.getAction().equals("com.ralverio.psm.inapp.purchase.intent.action.CONSUME"))
				{
					Log.i("PsmProductInformtionTest", "Launch com.ralverio.psm.inapp.purchase.intent.action.CONSUME");
					Log.i("PsmProductInformtionTest", "---------------------------CONSUME_REQ---------------------------------");
					if (activity.intent.hasExtra("TITLE_ID")) {
						Log.i("PsmProductInformtionTest", activity.intent.getExtras().getString("TITLE_ID"));
					}
					if (activity.intent.hasExtra("SKU_ID")) {
						Log.i("PsmProductInformtionTest", activity.intent.getExtras().getString("SKU_ID"));
					}
					if (activity.intent.hasExtra("CONSUMED_COUNT")) {
						// CONSUMED_COUNT is read as an int, unlike the String extras above.
						Log.i("PsmProductInformtionTest", String.valueOf(activity.intent.getExtras().getInt("CONSUMED_COUNT")));
					}
					Log.i("PsmProductInformtionTest", "--------------------------------------------------------------------------------");

					Intent intent = new Intent();
					// The single entitlement is stored in the PsmConsume and read back from it, so
					// the reply's list holds exactly that one entry.
					PsmConsume consume = new PsmConsume();
					consume.setDetailedError(0);
					PsmEntitlementInformation info = new PsmEntitlementInformation("LBL_0001", PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_Consumable, false, 20120101, 20121231, 10, 2);
					consume.setPsmEntitlementInfo(info);
					intent.putExtra("DETAILED_ERROR", String.valueOf(consume.getDetailedError()));
					ArrayList<PsmEntitlementInformation> list = new ArrayList<PsmEntitlementInformation>();
					list.add(consume.getPsmEntitlementInfo());

					// The consume reply uses the key ENTITLEMENT, not ENTITLEMENT_LIST as the
					// entitlement and purchase replies do.
					intent.putParcelableArrayListExtra("ENTITLEMENT", list);	
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			}
		}
