/*
 * Bridges a native program and Android: it builds a command line for the native side, runs a
 * blocking text-input dialog, answers numbered system queries, and relays in-app purchase and
 * authentication results. onCreate first assembles argv from the launching intent, device
 * properties and two decrypted local files, then calls super.onCreate, so the arguments are in
 * place before the superclass starts. Purchase calls start a store activity and set the shared
 * dataState to 1. onActivityResult stores the returned lists and moves dataState on, so callers
 * poll IsDataArrived and then read entries through the indexed getters.
 */
package com.zalsario.zsystem.jni;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralverio.psm.inapp.purchase.request.PsmConsumeReq;
import com.ralverio.psm.inapp.purchase.request.PsmEntitlementInformationReq;
import com.ralverio.psm.inapp.purchase.request.PsmProductInformationReq;
import com.ralverio.psm.inapp.purchase.request.PsmPurchaseReq;
import com.ralverio.psm.inapp.purchase.response.PsmEntitlementInformation;
import com.ralverio.psm.inapp.purchase.response.PsmProductInformation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Runs as the concrete activity: the static systemActivity is pointed at this instance, and
 * callbacks such as the input dialog's runnable reach the activity through it.
 */
public class ZSystemActivity extends ZPlatformActivity {
	/**
	 * Static progress of the last store request, shared by all instances: 1 pending, 2 success, 4
	 * cancel with a zero detail code, 5 cancel with a non-zero detail code.
	 */
	private static int dataState = 0;

	private EditText inputField = null;
	private AlertDialog inputDialog = null;
	private int inputFlags = 0;
	private String initialText = "";
	/**
	 * Written on the UI thread by the dialog runnable and read by the thread blocked in showSIP,
	 * so it must stay volatile for that polling loop to see the change.
	 */
	private volatile boolean sipShown = false;
	/**
	 * False from showSIP until closeSIP or cancelSIP consumes a live input field;
	 * onWindowFocusChanged reads it to decide whether to reopen the keyboard.
	 */
	private boolean sipClosed = true;
	/**
	 * Read once in onCreate; PHONE_TYPE_NONE turns off the forced keyboard show and the hide calls
	 * in onPause and onStop.
	 */
	private int phoneType = 0;
	private ClipboardManager clipboard = null;
	private boolean soundEnabled = true;
	private boolean finished = false;
	/**
	 * Stays null and argc stays 0 when the launching intent carries no "argv" extra.
	 */
	private String[] argv = null;
	private int argc = 0;
	/**
	 * Filled only in onCreate, from the argument that follows "-psnRegion"; IsBOK compares it.
	 */
	private String psnRegion = null;

	//商品情報
	private ArrayList<PsmProductInformation> product_list = null;
	//チケット情報
	private ArrayList<PsmEntitlementInformation> entitlement_list = null;

	// Store mode passed to the in-app purchase requests
	protected int buildType = 0;

	/**
	 * Each purchase request copies this value into setStoreMode, so it has to be set before any of
	 * them is issued.
	 */
	protected void setBuildType(int buildType)
	{
		this.buildType = buildType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before anything else, since the anonymous classes created later reach the activity
		// through this static.
		systemActivity = this;

		// Set a clipboard manager
		try {
			clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		} catch(Exception e) {
			Log.e("Z-System java-activity", "Exception caught = " + e.getMessage());
		}

		// The phone type decides on keyboard handling for the whole life of the activity.
		TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		if (tMgr != null) {
			phoneType = tMgr.getPhoneType();
		}
		String strDeviceId    = null;
		try {
			strDeviceId = tMgr.getDeviceId();
		} catch(SecurityException e) {
			// From SDK 29 the device id is refused to apps; it then stays empty like a missing one.
		}
		String strSerial      = Build.SERIAL;
		String strBrand       = Build.BRAND;
		String strManufacturer= Build.MANUFACTURER;
		String strModel       = Build.MODEL;
		String strProduct     = Build.PRODUCT;
		String strDevice      = Build.DEVICE;
		String strType        = Build.TYPE;

		if (strDeviceId== null) { strDeviceId = ""; }
		if (strSerial  == null) { strSerial = ""; }
		if (strBrand == null) { strBrand = ""; }
		if (strManufacturer== null) { strManufacturer= ""; }
		if (strModel == null) { strModel = ""; }
		if (strProduct == null) { strProduct = ""; }
		if (strDevice== null) { strDevice= ""; }
		if (strType== null) { strType= ""; }

		// The caller's arguments are copied unchanged to the front of argvNew, and the generated
		// entries are appended after them.
		int nAppArgNum = 0;
		String[] argvNew;
		String[] appArgv = getIntent().getStringArrayExtra("argv");
		if( appArgv != null )
		{
			nAppArgNum = appArgv.length;
		}

		// Extends with 21 ( 3 paths, account ID, env, consoleinfostart + 8 device info + consoleinfoend, terminating null )
		argvNew = new String[nAppArgNum + 21];
		for( int i = 0; i < nAppArgNum; i++)
		{
			if( appArgv[i] != null )
			{
				//リージョン値を取得する
				if( appArgv[i].compareTo("-psnRegion") == 0 )
				{
					// Takes the argument that follows the flag as the region value, for example
					// "-psnRegion", "4" stores "4".
					psnRegion = appArgv[i+1];
				}
			}
			argvNew[i]    = appArgv[i];
		}

		// Each path ends with "/" so the native side can append file names directly.
		String strInternalPath    = getFilesDir().toString() + "/";
        String strExternalPath    = getApplicationContext().getExternalFilesDir(null).toString() + "/";
        String strPicturesPath    = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/";

        // Defaults that stay in place when neither the config file nor the code file decrypts.
        Long longAccountId = 0L;
        String strAccountId= "*";
        String strEnvId    = "np";

    	//アプリケーションファイルを読み込む
    	byte[] machinelocal_bin = readAppCode(argvNew[1]);
    	//暗号化されたコンフィグファイルを読み込む
    	byte[] appConfigFile     = readAppConfig();

    	// The decrypted config holds the account code in bytes 0 to 7 and the environment name in
    	// bytes 8 to 15.
    	byte[] appConfig_accountcode = new byte[8];
    	byte[] appConfig_env         = new byte[8];

    	//コンフィグファイルから
        if( appConfigFile != null )
        {
	    	// decryptAes returns null on any failure, and the defaults are then kept.
	    	byte[] decryptConfigFile = decryptAes(appConfigFile);

	    	if( decryptConfigFile != null )
	    	{
    		int readIndex = 0;

    		//アカウントIDと環境IDを読み込む
    		for( int i = 0; i < 8; i++ )
    		{
    			appConfig_accountcode[i] = decryptConfigFile[readIndex];
    			readIndex ++;
    		}

    		for( int i = 0; i < 8; i++ )
    		{
    			appConfig_env[i] = decryptConfigFile[readIndex];
    			readIndex ++;
    		}

    		//アカウントID
    	    for( int i = 0; i < 8; i++ )
    	    {
    	    	// Little-endian: byte i is shifted by 8*i, so bytes 01 02 00 00 00 00 00 00 give
    	    	// 0x0201 = 513; a last byte of 0x80 or more makes the long negative.
    	    	longAccountId += ( (appConfig_accountcode[i] & 0x00000000000000FFL) << (i * 8) );
    	    }
    		// The ID is passed to the native side as decimal text.
    		strAccountId = longAccountId.toString();

    		//環境IDの長さを取得する
    	    int envLength = appConfig_env.length;
    	    // The environment name ends at the first zero byte, or uses all 8 bytes if there is
    	    // none; for example 'a','b',0,... gives length 2 and the string "ab".
    	    for( int i = 0; i < appConfig_env.length; i++ )
    	    {
	    		if( 0 ==appConfig_env[i])
	    		{
	    			envLength = i;
	    			break;
	    		}
    	    }
    		//有効範囲のみ読み込む（０以降のデータは全て無視）
    	    byte[] appConfig_env_lastbit = new byte[envLength];
    	    for( int i = 0; i < envLength; i++ )
    	    {
    	    	appConfig_env_lastbit[i] = appConfig_env[i];
    	    }

    		// Uses the platform default charset to turn the trimmed bytes into text.
    		strEnvId = new String(appConfig_env_lastbit);
	    	}
        }
        //コードファイルのアカウントIDで上書きする
    	if(machinelocal_bin != null)
    	{
	    	// A decryptable Code file replaces the config account ID, so it takes priority.
	    	byte[] atCodeConfig = decryptAes(machinelocal_bin);

	    	if(atCodeConfig != null)
	    	{
	    		longAccountId = 0L;

		        //アカウントID
		        for( int i = 0; i < 8; i++ )
		        {
		        	// Big-endian, unlike the config file: byte i is shifted by 8*(7-i), so 01 00
		        	// 00 00 00 00 00 00 gives 2^56 = 72057594037927936 rather than 1.
		        	longAccountId += ( (atCodeConfig[i] & 0x00000000000000FFL) << ( 7 - i ) * 8 );
		        }

		        strAccountId = longAccountId.toString();
	    	}
    	}

        // Generated flags come in pairs of name and value, so the native side can parse them like
        // ordinary options.
        argvNew[nAppArgNum + 0   ]  = "-psnInternalPath";
        argvNew[nAppArgNum + 1   ]  = strInternalPath;
        argvNew[nAppArgNum + 2   ]  = "-psnExternalPath";
        argvNew[nAppArgNum + 3   ]  = strExternalPath;
        argvNew[nAppArgNum + 4   ]  = "-psnPicturesPath";
        argvNew[nAppArgNum + 5   ]  = strPicturesPath;
        argvNew[nAppArgNum + 6   ]  = "-psnAccountId";
        argvNew[nAppArgNum + 7   ]  = strAccountId;
        argvNew[nAppArgNum + 8   ]  = "-env";
        argvNew[nAppArgNum + 9   ]  = strEnvId;
        argvNew[nAppArgNum + 10  ]  = "-consoleInfoStart";
        argvNew[nAppArgNum + 11  ]  = strDeviceId;
        argvNew[nAppArgNum + 12  ]  = strSerial;
        argvNew[nAppArgNum + 13  ]  = strBrand;
        argvNew[nAppArgNum + 14  ]  = strManufacturer;
        argvNew[nAppArgNum + 15  ]  = strModel;
        argvNew[nAppArgNum + 16  ]  = strProduct;
        argvNew[nAppArgNum + 17  ]  = strDevice;
        argvNew[nAppArgNum + 18  ]  = strType;
        argvNew[nAppArgNum + 19  ]  = "-consoleInfoEnd";
        // The final null terminates the list in the style of a C argv.
        argvNew[nAppArgNum + 20  ]  = null;

		if( appArgv != null)
		{
			argv = argvNew;
			// argc counts the caller arguments plus the 20 appended strings, leaving out the
			// terminating null.
			argc = appArgv.length + 20;
		}

		// Runs last, so anything the superclass starts during creation can already read getArgv
		// and getArgc.
		super.onCreate(savedInstanceState);
	}

	public String[] getArgv()
	{
		return argv;
	}

	public int getArgc()
	{
		return argc;
	}

	@Override
	public void finish()
	{
		finished = true;
		super.finish();
	}

	/**
	 * Left empty so that the back key neither finishes nor leaves the activity.
	 */
	@Override
	public void onBackPressed()
	{
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// On devices with a phone type, an open keyboard is hidden from whichever view has focus,
		// if any.
		if(phoneType != TelephonyManager.PHONE_TYPE_NONE)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

	    	if(imm != null)
	    	{
	    		if(getCurrentFocus() != null)
	    			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	    	}
		}

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		if(phoneType != TelephonyManager.PHONE_TYPE_NONE)
		{
			InputMethodManager inputMM = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

			// HIDE_IMPLICIT_ONLY leaves a keyboard that the user or showSIP opened explicitly
			// alone.
			if(inputMM != null)
				inputMM.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
		}

		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// The toggle runs only while an input is still requested (sipClosed false) but no input
		// field exists, and only on devices with a phone type.
		if(hasFocus)
		{
			// Bring the soft input back while a text input is still requested
			if(!sipClosed && inputField == null && phoneType != TelephonyManager.PHONE_TYPE_NONE)
			{
				InputMethodManager inputMM = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

				if(inputMM != null)
					inputMM.toggleSoftInput(0, 0);
			}
		}

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Opens a single-line text dialog on the UI thread and blocks the calling thread until it is
	 * shown; the text arrives later through input.onTextInput, with 1 after confirm and 2 after
	 * cancel. flags bit 2 makes it a password field, and str is the initial text.
	 */
	public boolean showSIP(int flags, String str)
	{
		// An interrupt during the wait is only recorded; polling goes on, and the method returns
		// false once the dialog is up.
		boolean interrupted = false;

		inputFlags = flags;
		initialText = str;

		if(inputField != null)
		{
			// Dropping the old field before dismissing the old dialog means its
			// onDetachedFromWindow sees null and does not report a cancel for the replaced input.
			inputField = null;
		}

		if(inputDialog != null)
		{
			inputDialog.dismiss();
			inputDialog = null;
		}

		// Both flags are reset before the runnable is posted, so the wait loop below always waits
		// for this dialog.
		sipClosed = false;
		sipShown = false;

	    runOnUiThread(new Runnable()
		{
	    	// Holds the activity that is current when the runnable is built, so the dialog and the
	    	// callbacks use that instance.
	    	public ZSystemActivity activity = systemActivity;

	    	public void run()
	    	{
	    		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

	    		// Subclassed so that detaching and key presses route into closeSIP or cancelSIP.
	    		inputField = new EditText(activity)
	    		{
	    			// Fires when the dialog goes away by another route; a field that is still
	    			// current turns that into a cancel. closeSIP and cancelSIP null inputField
	    			// first, so their own dismiss does not report twice.
	    			protected void onDetachedFromWindow()
	    			{
						if(inputField != null)
						{
							activity.cancelSIP();
						}

						super.onDetachedFromWindow();
	    			}

					// Enter or an editor action confirms, back or escape cancels, search is
					// swallowed, and any other key goes to EditText.
					public boolean onKeyUp(int keyCode, KeyEvent event)
					{
				    	if((event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) != 0 || KeyEvent.KEYCODE_ENTER == keyCode)
				    	{
							activity.closeSIP();
				    	}
				    	else if(KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_ESCAPE == keyCode)
				    	{
			    			activity.cancelSIP();
			    		}
				    	else if(KeyEvent.KEYCODE_SEARCH == keyCode)
				    	{
							return true;
				    	}
						else
						{
					    	return super.onKeyUp(keyCode, event);
						}

				    	return true;
					}

					// The down events of the keys handled on key up are consumed here, so the
					// dialog and EditText do not act on them first.
					public boolean onKeyDown(int keyCode, KeyEvent event)
					{
				    	if((event.getFlags() & KeyEvent.FLAG_EDITOR_ACTION) != 0 ||
				    		KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode)
				    		return true;

						return super.onKeyDown(keyCode, event);
					}
	    		};

				inputField.setSingleLine(true);

				// Bit 2 of the flags requests a password field
				if((inputFlags & 2) != 0)
				{
					inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}

	    		// A hint of spaces gives the empty field some width in the dialog.
	    		inputField.setHint("                                ");
	    		inputField.setText(initialText);
				dialogBuilder.setView(inputField);

	    		inputDialog = dialogBuilder.create();

	    		// Hides the keyboard on every dismissal, whether it came from confirm, cancel or
	    		// the system.
	    		inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
	    		{
		    		public void onDismiss(DialogInterface dialog)
		    		{
		    			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		    			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		    		}
	    		});

	    		inputDialog.show();
	    		inputField.requestFocus();
				inputField.requestFocusFromTouch();

				InputMethodManager inputMM = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

				// Devices with a phone type force the keyboard open; others request it without
				// flags.
				if(phoneType != TelephonyManager.PHONE_TYPE_NONE)
					inputMM.showSoftInput(activity.getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
				else
					inputMM.showSoftInput(activity.getWindow().getDecorView(), 0);

				// Set last, after the dialog is showing and the keyboard has been requested, which
				// releases the loop in the calling thread.
				sipShown = true;
	        }
	    });

		// Polls every 33 ms.
		while(!sipShown)
		{
			try
			{
				Thread.sleep(33);
			}
			catch(InterruptedException ex)
			{
				interrupted = true;
			}
		}

		return !interrupted;
	}

	/**
	 * Confirms the input: it hides the keyboard, reads the text, clears the field and dialog, and
	 * sends the text with code 1. It reports only when a field existed, so a second call sends
	 * nothing, and it always returns true.
	 */
	public final boolean closeSIP()
	{
		boolean result = false;

		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

		if( inputField != null )
			imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

		String text = null;

		// inputField is cleared before the dialog is dismissed so that onDetachedFromWindow does
		// not also send a cancel.
		if(inputField != null)
		{
			result = true;
			sipClosed = true;

			text = inputField.getText().toString();
			inputField = null;
		}

		if(inputDialog != null)
		{
			inputDialog.dismiss();
			inputDialog = null;
		}

		// input is the inherited listener; the callback runs only when a field was actually
		// consumed.
		if( input != null )
		{
			if( result == true )
			{
				input.onTextInput( text, 1);
			}
		}

		return true;
	}

	/**
	 * Mirrors closeSIP but sends an empty string with code 2, and only when a field was still
	 * live.
	 */
	public boolean cancelSIP()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

		if( inputField != null )
			imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

		boolean result = false;

		if(inputField != null)
		{
			result = true;
			sipClosed = true;
			inputField = null;
		}

		if(inputDialog != null)
		{
			inputDialog.dismiss();
			inputDialog = null;
		}

		if( input != null )
		{
			if( result == true )
				input.onTextInput("", 2);
		}

		return true;
	}

	/**
	 * While the dialog exists its visibility decides; before the runnable has built the dialog, an
	 * existing field already counts as active.
	 */
	public boolean isSIPActive()
	{
		boolean result = false;

		if(inputDialog != null)
		{
			if(inputDialog.isShowing()) result = true;
		}
		else
		{
			if(inputField != null) result = true;
		}

		return result;
	}

	@SuppressWarnings("deprecation")
	public String getSystemString(int key)
	{
		String result = null;

		switch(key)
		{
			case 1:		// platform
			{
				result = "android";
				break;
			}
			case 2:		// distribution
			{
				int version = android.os.Build.VERSION.SDK_INT;

				// Only SDK levels 3 to 11 get their own name; every other level, for example 30,
				// falls back to "gingerbread".
				result = (version == 3  ? "cupcake"          :
						  version == 4  ? "donut"            :
						  version == 5  ? "eclair"           :
						  version == 6  ? "eclair_0_1"       :
						  version == 7  ? "eclair_mr1"       :
						  version == 8  ? "froyo"            :
						  version == 9  ? "gingerbread"      :
						  version == 10 ? "gingerbread_mr1"  :
						  version == 11 ? "honeycomb"        :
						  "gingerbread");

				break;
			}
			case 3:		// version
			{
				result = "" + Build.VERSION.SDK_INT;
				break;
			}
			case 4:		// package name
			{
				result = getPackageName();
				break;
			}
			case 5:		// device id
			{
				// Returns the per-device ANDROID_ID setting, not the telephony device ID that key
				// 12 gives.
				result = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				break;
			}
			case 6:		// client build
			{
				// Any exception from the package lookup leaves packageInfo null, so the result is
				// null.
				PackageInfo packageInfo = null;

				try
				{
					packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				}
				catch(Exception ex)
				{
				}

				if(packageInfo == null)
					result = null;
				else
					result = "" + packageInfo.versionCode;

				break;
			}
			case 7:		// client version
			{
				PackageInfo packageInfo = null;

				try
				{
					packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				}
				catch(Exception ex)
				{
				}

				if(packageInfo == null)
					result = null;
				else
					result = packageInfo.versionName;

				break;
			}
			case 8:		// device manufacturer
			{
				result = Build.MANUFACTURER;
				break;
			}
			case 9:		// device model
			{
				result = Build.MODEL;
				break;
			}
			case 10:	// device product
			{
				result = Build.PRODUCT;
				break;
			}
			case 11:	// device brand
			{
				result = Build.BRAND;
				break;
			}
			case 12:	// IMEI
			{
				TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

				if(tMgr == null)
					result = null;
				else
					try {
						result = tMgr.getDeviceId();
					} catch(SecurityException e) {
						result = null;
					}

				break;
			}
			case 13:	// network operator country
			{
				TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

				if(tMgr == null)
					result = null;
				else
					result = tMgr.getNetworkCountryIso();

				break;
			}
			case 14:	// network operator code
			{
				TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

				if(tMgr == null)
					result = null;
				else
					result = tMgr.getNetworkOperator();

				break;
			}
			case 15:	// network operator name
			{
				TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

				if(tMgr == null)
					result = null;
				else
					result = tMgr.getNetworkOperatorName();

				break;
			}
			case 16:	// phone type
			{
				TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

				if(tMgr == null)
				{
					result = null;
				}
				else
				{
					switch(tMgr.getPhoneType())
					{
						case TelephonyManager.PHONE_TYPE_GSM:
						{
							result = "gsm";
							break;
						}
						case TelephonyManager.PHONE_TYPE_CDMA:
						{
							result = "cdma";
							break;
						}
						default:
						{
							result = null;
							break;
						}
					}
				}

				break;
			}
			case 17:	// SIM operator country
			{
				TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

				if(tMgr == null)
					result = null;
				else
					result = tMgr.getSimCountryIso();

				break;
			}
			case 18:	// SIM operator code
			{
				TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

				if(tMgr == null)
					result = null;
				else
					result = tMgr.getSimOperator();

				break;
			}
			case 19:	// SIM operator name
			{
				TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

				if(tMgr == null)
					result = null;
				else
					result = tMgr.getSimOperatorName();

				break;
			}
			case 20:	// data connection type
			{
				TelephonyManager tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

				if(tMgr == null)
				{
					result = null;
				}
				else
				{
					switch(tMgr.getNetworkType())
					{
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						{
							result = "1xrtt";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_CDMA:
						{
							result = "cdma";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_EDGE:
						{
							result = "edge";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						{
							result = "evdo0";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						{
							result = "evdoa";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_GPRS:
						{
							result = "gprs";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						{
							result = "hsdpa";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_HSPA:
						{
							result = "hspa";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						{
							result = "hsupa";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_UMTS:
						{
							result = "umts";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						{
							result = "evdob";
							break;
						}
						default:
						{
							result = null;
							break;
						}
					}
				}

				break;
			}
			case 21:	// screen xdpi
			{
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				result = "" + dm.xdpi;

				break;
			}
			case 22:	// screen ydpi
			{
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				result = "" + dm.ydpi;

				break;
			}
			case 23:	// screen width
			{
				// From HONEYCOMB_MR2 on, keys 23 and 33 (and 24 and 34) both use getSize, so they
				// return the same value.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
				{
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getSize(size);
					result = "" + size.x;
				}
				else
				{
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);

					result = "" + dm.widthPixels;
				}

				break;
			}
			case 24:	// screen height
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
				{
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getSize(size);
					result = "" + size.y;
				}
				else
				{
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);

					result = "" + dm.heightPixels;
				}

				break;
			}
			case 25:	// screen density
			{
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				result = "" + dm.density;

				break;
			}
			case 26:	// back button enabled
			{
				boolean bIsBOK = IsBOK();

				// When the inherited IsButtonMeaningOverloaded is true, the answer comes from the
				// region check in IsBOK; otherwise it depends on whether any input device labels
				// DPAD_CENTER with the given character.
				if(IsButtonMeaningOverloaded())
				{
					if( bIsBOK == true )
					{
						result = "true";
					}
					else
					{
						result = "false";
					}
				}
				else
				{
					int[] ids = InputDevice.getDeviceIds();

					boolean nameFound = false;

					// A null array from getDeviceIds means no devices and gives "false".
					for(int i = 0; ids != null && i < ids.length; i++)
					{
						KeyCharacterMap kmap = KeyCharacterMap.load(ids[i]);

						if(kmap != null)
						{
							if('\u25cb' == kmap.getDisplayLabel(KeyEvent.KEYCODE_DPAD_CENTER))
							{
								nameFound = true;
								break;
							}
						}
					}

					if(nameFound) result = "true";
					else          result = "false";
				}

				break;
			}
			case 27:	// screen always on
			{
				// Reports the keep-screen-on flag of the decor view, and "false" when there is no
				// such view.
				View decorView = getWindow().getDecorView();

				boolean state = false;

				if(decorView != null)
					state = decorView.getKeepScreenOn();

				result = (state ? "true" : "false");

				break;
			}
			case 28:	// media volume
			{
				AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

				if(audioManager == null)
					result = null;
				else
					result = "" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

				break;
			}
			case 29:	// media max volume
			{
				AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

				if(audioManager == null)
					result = null;
				else
					result = "" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

				break;
			}
			case 30:	// media max player
			{
				// Reports one player whenever the audio service is present.
				AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

				if(audioManager == null)
					result = null;
				else
					result = "1";

				break;
			}
			case 31:	// sound enabled
			{
				result = (soundEnabled ? "true" : "false");
				break;
			}
			case 32:	// system hour format
			{
				// Gives "24" when the system uses a 24-hour clock and "12" otherwise.
				result = "" + (DateFormat.is24HourFormat(this) == false ? 12 : 24);
				break;
			}
			case 33:	// raw screen width
			{
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
				{
					Display display = getWindowManager().getDefaultDisplay();
					int w = display.getWidth();

					result = "" + w;
				}
				else
				{
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getSize(size);
					result = "" + size.x;
				}

				break;
			}
			case 34:	// raw screen height
			{
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
				{
					Display display = getWindowManager().getDefaultDisplay();
					int h = display.getHeight();

					result = "" + h;
				}
				else
				{
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getSize(size);
					result = "" + size.y;
				}

				break;
			}
			case 35:	// date format order
			{
				char[] ch = DateFormat.getDateFormatOrder(this);
				result = new String(ch);

				break;
			}
			case 36:	// app display name
			{
				result = getString(getResources().getIdentifier(getPackageName() + ":string/app_name", null, null));
				break;
			}
			case 37:	// app display description
			{
				result = getString(getResources().getIdentifier(getPackageName() + ":string/app_desc", null, null));
				break;
			}
			case 38:	// need analog sticks
			{
				// Only SDK levels below ICE_CREAM_SANDWICH get "true"; the CUR_DEVELOPMENT level
				// is answered "false" as well.
				if( Build.VERSION.SDK_INT == Build.VERSION_CODES.CUR_DEVELOPMENT )
				{
					result = "false";
				}
				else if( Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT )
				{
					result = "false";
				}
				else
				{
					result = "true";
				}

				break;
			}
			case 39:	// back button overloaded
			{
				result = (IsButtonMeaningOverloaded() ? "true" : "false");
				break;
			}
			default:
				break;
		}

		return result;
	}

	/**
	 * Handles key 31 (sound) and key 28 (media volume) here, and passes every other key to the
	 * superclass, returning its result.
	 */
	@Override
	public boolean setSystemString(int key, String value)
	{
		boolean result = true;

		switch(key)
		{
			case 31:	// sound enabled
			{
				// The value is trimmed, so " TRUE " turns sound on; any text other than "true"
				// (any case) or "1", such as "yes", turns it off.
				value = value.trim();

				if(value.equalsIgnoreCase("true") || value.equals("1"))
					soundEnabled = true;
				else
					soundEnabled = false;

				break;
			}
			case 28:	// media volume
			{
				AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

				if(audioManager == null)
					result = false;
				else
				{
					// The volume must be decimal text; the system volume panel is shown only while
					// sound is enabled.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(value), soundEnabled ? AudioManager.FLAG_SHOW_UI : 0);
				}

				break;
			}
			default:
			{
				// Key 28 is handled above, so only the other keys reach here.
				result = super.setSystemString(key, value);
				break;
			}
		}

		return result;
	}

	/**
	 * Answers true only when both a touchpad source and all six gamepad buttons X, Y, START,
	 * SELECT, L1 and R1 are present; below GINGERBREAD it is always false.
	 */
	public boolean hasTouchpadAndGamepadButtons()
	{
		boolean result = false;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			int itemid = 0;
			int [] deviceIds = InputDevice.getDeviceIds();

			for(itemid = 0; itemid < deviceIds.length; itemid++)
			{
				InputDevice dev = InputDevice.getDevice(deviceIds[itemid]);

				if(dev != null && (dev.getSources() & InputDevice.SOURCE_TOUCHPAD) != 0)
				{
					result = true;
					break;
				}
			}

			// Each of the two conditions adds one, and the result needs both; for example a
			// touchpad without L1 gives count 1 and false.
			int count = 0;

			if(result == true ) count++;

			if(KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BUTTON_X) &&
				KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BUTTON_Y) &&
				KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BUTTON_START) &&
				KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BUTTON_SELECT) &&
				KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BUTTON_L1) &&
				KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BUTTON_R1))
			{
				count++;
			}

			result = false;

			if(count >= 2) result = true;
		}

		return result;
	}

	/**
	 * Starts the store activity with request code 101 and returns 0 at once; the product list
	 * arrives in onActivityResult, and dataState goes to 2 when the call succeeds.
	 */
	public int getProductInformation(String titleId, String[] SkuIdsOrLabels)
	{
		dataState = 1;

		PsmProductInformationReq req = new PsmProductInformationReq();
		req.setTitleId(titleId);

		// Each entry is added as a label, whether it is a SKU ID or a label.
		for( int i = 0; i < SkuIdsOrLabels.length; ++i )
		{
			req.addLabel(SkuIdsOrLabels[i]);
		}

		req.setStoreMode(buildType);

		startActivityForResult(req.createIntent(), 101);
		return 0;
	}

	/**
	 * Request code 102; a successful result replaces entitlement_list.
	 */
	public int getEntitlementInfomation(String titleId)
	{
		dataState = 1;

		PsmEntitlementInformationReq req = new PsmEntitlementInformationReq();
		req.setTitleId(titleId);

		req.setStoreMode(buildType);

		startActivityForResult(req.createIntent(), 102);
		return 0;
	}

	/**
	 * Request code 103; a successful result may also replace entitlement_list with the updated
	 * tickets.
	 */
	public int purchase(String skuId)
	{
		dataState = 1;

		PsmPurchaseReq req = new PsmPurchaseReq();
		req.setSkuId(skuId);

		req.setStoreMode(buildType);

		startActivityForResult(req.createIntent(), 103);

		return 0;
	}

	/**
	 * Request code 104; only a non-null "ENTITLEMENT" list in the result replaces
	 * entitlement_list.
	 */
	public int consume(String titleId, String label, int consumedCount)
	{
		dataState = 1;

		PsmConsumeReq req = new PsmConsumeReq();
		req.setTitleId(titleId);
		req.setLabel(label);
		req.setConsumedCount(consumedCount);
		req.setStoreMode(buildType);

		startActivityForResult(req.createIntent(), 104);

		return 0;
	}

	/**
	 * Callers poll this after a store request until it leaves 1.
	 */
	public int IsDataArrived()
	{
		return dataState;
	}

	/**
	 * Sends codes 201 and 301 to the camera and photo import dialogs. Code 401 stores the
	 * authentication result, and every code other than 201 and 301, including 401, then goes
	 * through the store handling that sets dataState.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if( 201 == requestCode )
		{
			ZActivityCameraImportDialog camera = ZActivityCameraImportDialog.getInstance();
			if( camera != null)
				camera.setResult(resultCode == Activity.RESULT_CANCELED);
		}
		else if( 301 == requestCode )
		{
			ZActivityPhotoImportDialog photo = ZActivityPhotoImportDialog.getInstance();
			if( photo != null)
			{
				String path = "";

				if( resultCode != Activity.RESULT_CANCELED )
				{
					// The chosen item's file path is read from the "_data" column of the returned
					// URI; a cancel leaves the path empty.
					Uri uri = data.getData();
					String[] projection = { "_data" };
					Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
					try
					{
						cursor.moveToFirst();
						path = cursor.getString(cursor.getColumnIndex(projection[0]));
					}
					finally
					{
						cursor.close();
					}
				}

				photo.setResult(resultCode == Activity.RESULT_CANCELED, path);
			}
		}
		else
		{
			// Authentication result: on success the ticket and environment bytes are kept for
			// GetAuthTicket and GetAuthEnv.
			if( 401 == requestCode )
			{
				int dataSize = 0;

				//OK
				if ( resultCode == Activity.RESULT_OK )
				{
					Log.d("Z-System java-activity", "ok.");

					authTicket = data.getByteArrayExtra("RESULT_DATA");
					authEnv    = data.getByteArrayExtra("RESULT_ENV");

					dataSize   = authTicket.length;

					authError= false;
				}

				//エラー
				if (resultCode == Activity.RESULT_CANCELED)
				{
		            // A zero or missing detail code is logged as a plain cancel, a non-zero one as
		            // an error with its hex value.
		            int errorCode = (data != null) ? data.getIntExtra("DETAILED_ERROR", 0) : 0;
		            if ( errorCode == 0 )
		            {
		                Log.d("Z-System java-activity", "cancel.");
		            }
		            else
		            {
					    Log.d("Z-System java-activity", String.format("ng.\nerror detail : %d (0x%08X) %d", errorCode, errorCode, dataSize));
		            }

		            authError= true;
				}
			}

			// Any successful result, including an authentication one, sets dataState to 2 after
			// its list, if any, has been taken.
			if( resultCode == Activity.RESULT_OK )
			{
				switch (requestCode)
				{
					case 101:
						data.hasExtra("DETAILED_ERROR");
						if( data.hasExtra("PRODUCT_LIST") )
						{
							product_list = data.getParcelableArrayListExtra("PRODUCT_LIST");
						}
						break;
					case 102:
						if( data.hasExtra("ENTITLEMENT_LIST") )
						{
							entitlement_list = data.getParcelableArrayListExtra("ENTITLEMENT_LIST");
						}
						break;
					case 103:
						if( data.hasExtra("ENTITLEMENT_LIST") )
						{
							entitlement_list = data.getParcelableArrayListExtra("ENTITLEMENT_LIST");
						}

						break;
					// Consume returns the updated tickets under "ENTITLEMENT", not
					// "ENTITLEMENT_LIST".
					case 104:
						if( data.hasExtra("ENTITLEMENT") )
						{
							ArrayList<PsmEntitlementInformation> res = data.getParcelableArrayListExtra("ENTITLEMENT");
							if( res != null )
							{
								//更新されたチケット
								entitlement_list = res;
							}
						}

						break;
					default:
						break;
				}
				dataState = 2;
			}
			else if( resultCode == Activity.RESULT_CANCELED )
			{
				// A cancel result without a "DETAILED_ERROR" extra leaves dataState unchanged.
				if( data != null && data.hasExtra("DETAILED_ERROR") )
				{
					if( 0 == data.getIntExtra("DETAILED_ERROR",0) )
					{
						dataState = 4;
					}
					else
					{
						dataState = 5;
					}
				}
			}
		}
	}

	/**
	 * Returns 0 when no product list has arrived; valid indexes for the product getters are 0 to
	 * this value minus 1.
	 */
	public int GetPurchaseResponseLength()
	{
		if( product_list!=null )
		{
			return product_list.size();
		}

		return 0;
	}

	/**
	 * Set only by a successful 401 result; authError is set on both success and cancel.
	 */
	private byte[] authTicket;
	private byte[] authEnv;
	private boolean authError;

	public byte[] GetAuthTicket()
	{
		return authTicket;
	}

	public byte[] GetAuthEnv()
	{
		return authEnv;
	}

	public boolean GetAuthError()
	{
		return authError;
	}

	/**
	 * Returns null when no list has arrived or the entry is null; the index must lie within the
	 * list, because ArrayList.get throws outside it.
	 */
	public String GetLabelString(int index)
	{
		if( product_list==null)
		{
			return null;
		}
		PsmProductInformation info = product_list.get(index);
		if( info==null)
			return null;
		else
			return info.getLabel();
	}

	public String GetNamelString(int index)
	{
		if( product_list==null)
		{
			return null;
		}
		PsmProductInformation info = product_list.get(index);
		if( info==null)
			return null;
		else
		{
			return  info.getName();
		}
	}

	public String GetPriceString(int index)
	{
		if( product_list==null)
		{
			return null;
		}
		PsmProductInformation info = product_list.get(index);
		if( info==null)
			return null;
		else
			return info.getPrice();
	}

	public String GetSkuIDString(int index)
	{
		if( product_list==null)
		{
			return null;
		}
		PsmProductInformation info = product_list.get(index);
		if( info==null)
			return null;
		else
			return info.getSkuId();
	}

	/**
	 * Returns -1 before any entitlement list has arrived, so that case can be told apart from an
	 * empty list (0).
	 */
	public int GetPurchaseTicketResponseLength()
	{
		int n = -1;
		if( entitlement_list!=null )
			n = entitlement_list.size();
		return n;
	}

	public String GetLabelStringEntitlement(int index)
	{
		if( entitlement_list==null)
		{
			return null;
		}
		PsmEntitlementInformation info = entitlement_list.get(index);
		if( info==null)
			return null;
		else
			return info.getLabel();
	}

	/**
	 * Non-consumable maps to 0 and every other ticket type to 1; a missing list or entry also
	 * gives 0.
	 */
	public int GetTicketType(int index)
	{
		if( entitlement_list==null)
		{
			return 0;
		}

		// Same index precondition as the other entitlement getters: 0 to
		// GetPurchaseTicketResponseLength minus 1.
		PsmEntitlementInformation info = entitlement_list.get(index);
		if( info==null)
			return 0;
		else
		{
			//0:非消費型 1:消費型
			int type = 1;
			if(info.getTicketType()==PsmEntitlementInformation.PsmInAppPurchaseTicketType.PsmInAppPurchaseTicketType_NonConsumable)
			{
				type = 0;
			}
			return type;
		}
	}

	public int GetTicketStatus(int index)
	{
		if( entitlement_list==null)
		{
			return 0;
		}

		PsmEntitlementInformation info = entitlement_list.get(index);
		if( info==null)
			return 0;
		else
		{
			return info.getTicketStatus()?1:0;
		}
	}

	public long GetTicketIssuedDate(int index)
	{
		if( entitlement_list==null)
		{
			return 0;
		}

		PsmEntitlementInformation info = entitlement_list.get(index);
		if( info==null)
			return 0;
		else
		{
			return info.getTicketIssuedDate();
		}
	}

	public long GetTicketExpireDate(int index)
	{
		if( entitlement_list==null)
		{
			return 0;
		}

		PsmEntitlementInformation info = entitlement_list.get(index);
		if( info==null)
			return 0;
		else
		{
			return info.getTicketExpireDate();
		}
	}

	/**
	 * The remaining and consumed counts give -1 when there is no list or entry, while the dates
	 * give 0.
	 */
	public int GetTicketRemainingCount(int index)
	{
		if( entitlement_list==null)
		{
		return -1;
		}

		PsmEntitlementInformation info = entitlement_list.get(index);
		if( info==null)
		return -1;
		else
		{
		return info.getTicketRemainingCount();
		}
	}

	public int GetTicketConsumedCount(int index)
	{
		if( entitlement_list==null)
		{
		return -1;
		}

		PsmEntitlementInformation info = entitlement_list.get(index);
		if( info==null)
		return -1;
		else
		{
		return info.getTicketConsumedCount();
		}
	}

	/**
	 * psnRegion comes only from the "-psnRegion" argument read in onCreate.
	 */
	@Override
	protected boolean IsBOK()
	{
		//リージョンがBOK種別の場合にはtrueを返す
		if( ( psnRegion.compareTo("3") == 0 ) || 
			( psnRegion.compareTo("4") == 0 ) || 
			( psnRegion.compareTo("5") == 0 ) )
		{
			return true;
		}

		return false;
	}

	/**
	 * Reads the start of files/AppConfigFile into a fixed buffer and returns null when the file
	 * cannot be opened.
	 */
	private byte[] readAppConfig()
	{
		BufferedInputStream fileInStream = null;
        // Only the first 32 bytes are read; a shorter file leaves the rest of the buffer zero.
        byte[] configData = new byte[32];

		try
		{
			File configFile = new File( getFilesDir().toString() + "/AppConfigFile" );
			fileInStream = new BufferedInputStream(new FileInputStream(configFile));
	        fileInStream.read(configData);

		}
		catch (Exception e)
		{
			// A failure before the stream exists, such as a missing file, returns null; a later
			// failure nulls the data and the finally block closes the stream.
			if(null == fileInStream) {
				return null;
			} else {
				configData = null;
			}

			try {
				fileInStream.close();
			} catch (Exception e1) {
				configData = null;
			}
		}
		finally
		{
			try {
				if(null != fileInStream) {
					fileInStream.close();
				}
			} catch (Exception e) {
				configData = null;
			}

		}

		// 結果が空の場合は失敗
		return configData;
	}

	/**
	 * Reads files/App/<filename>/Code whole, returning null on any failure or when the name leads
	 * outside the App directory.
	 */
	private byte[] readAppCode(String filename)
	{
		BufferedInputStream fileInStream = null;
		byte[] codeData;

		try
		{
	        File codeFile = new File(getFilesDir().toString() + "/App/" + filename + "/Code");
	        String appDirPath = new File(getFilesDir().toString() + "/App").getCanonicalPath() + File.separator;
	        // Comparing canonical paths against the App directory plus a separator rejects names
	        // such as "../other", which resolve outside it.
	        if( !codeFile.getCanonicalPath().startsWith(appDirPath) )
	        {
	        	return null;
	        }
	        // The buffer is sized from the file length, so the whole file is read.
	        codeData = new byte[(int) codeFile.length()];
	        fileInStream = new BufferedInputStream(new FileInputStream(codeFile));
	        fileInStream.read(codeData);
		}
		catch (Exception e)
		{
			if(null == fileInStream) {
				return null;
			} else {
				codeData = null;
			}

			try {
				fileInStream.close();
			} catch (Exception e1) {
				codeData = null;
			}
		}
		finally
		{
			try {
				if(null != fileInStream) {
					fileInStream.close();
				}
			} catch (Exception e) {
				codeData = null;
			}

		}

		// 結果が空の場合は失敗
		return codeData;
	}

	/**
	 * Decrypts with a fixed AES key built in place, using the provider's default mode and padding
	 * for "AES"; any exception, for example input whose length the cipher rejects, gives null,
	 * which both file readers' callers treat as "keep the defaults".
	 */
	private static byte[] decryptAes( byte[] cipher_bin )
	{
		byte[] plain_bin = null;

		try
		{
			// 鍵の生成
			byte[] key_bin = new byte[16];
			for (int i = 0; i < key_bin.length; i++)
			{
				key_bin[i] = (byte) (i + 0x01);
			}
			SecretKeySpec key = new SecretKeySpec(key_bin, "AES");

			Cipher c = Cipher.getInstance("AES");
			c.init(Cipher.DECRYPT_MODE, key);
			plain_bin = c.doFinal(cipher_bin);
		}
		catch (Exception e)
		{
			// 暗号化or複合化に失敗
		}

		return plain_bin;
	}

	/**
	 * Maps the active network to 0 when there is none or its state is unknown (for example
	 * SUSPENDED), 1 when disconnecting or disconnected, 2 when connecting and 4 when connected.
	 */
	public int GetNetworkState()
	{
		ConnectivityManager cmgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cmgr.getActiveNetworkInfo();
		int state = 0;

		if( ni == null )
			state = 0;
		else
		{
			NetworkInfo.State niState = ni.getState();

			if( niState == NetworkInfo.State.CONNECTED )
				state = 4;
			else if( niState == NetworkInfo.State.CONNECTING )
				state = 2;
			else if( niState == NetworkInfo.State.DISCONNECTING || niState == NetworkInfo.State.DISCONNECTED )
				state = 1;
			else
				state = 0;
		}

		return state;
	}

	/**
	 * Maps the connection type to 1 for Ethernet, 2 for Wi-Fi, 3 for mobile or WiMAX, and 0 for
	 * none or any other type.
	 */
	public int GetNetworkAdapter()
	{
		ConnectivityManager cmgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cmgr.getActiveNetworkInfo();
		int type = 0;

		if( ni == null )
		{
			type = 0;
		}
		else
		{
			type = ni.getType();

			if( type == ConnectivityManager.TYPE_ETHERNET )
			{
				type = 1;
			}
			else if( type == ConnectivityManager.TYPE_WIFI )
			{
				type = 2;
			}
			else if( type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIMAX )
			{
				type = 3;
			}
			else
			{
				type = 0;
			}
		}

		return type;
	}

	/**
	 * Returns 1 only when an active network is roaming, and 0 otherwise.
	 */
	public int GetNetworkAttributes()
	{
		ConnectivityManager cmgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cmgr.getActiveNetworkInfo();
		int attributes = 0;

		if( ni == null )
		{
			attributes = 0;
		}
		else
		{
			boolean roaming = ni.isRoaming();

			if( roaming )
				attributes = 1;
			else
				attributes = 0;
		}

		return attributes;
	}


	public void LaunchBrowser(String uri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = android.net.Uri.parse(uri);
		Uri subData;

		if(data.getScheme() == null || data.getScheme().isEmpty())
			subData = android.net.Uri.parse("http://" + uri);
		else
			subData = data;

		intent.setData(subData);

		// resolveActivity checks for a handler first, so a missing browser leads to the error
		// dialog.
		ComponentName info = intent.resolveActivity(getPackageManager());

		if(info != null)
		{
			startActivity(intent);
		}
		else // Show an error message
		{
		    // The dialog is built on the UI thread, so this method can be called from any thread.
		    runOnUiThread(new Runnable()
			{
		        public void run()
		        {
			    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(systemActivity);

			    	String message = null;

			    	// getIdentifier returns 0 when the app has no msg_error_general string, and
			    	// the built-in English text is used then.
			    	int id = getResources().getIdentifier(getPackageName() + ":string/msg_error_general", null, null);

			    	if(id == 0)
			    	{
			    		message = "An error has occurred.";
			    	}
			    	else
			    	{
			    		message = getString(id);
			    	}

			    	// A fixed error code in upper-case hexadecimal is appended in parentheses on
			    	// its own line.
			    	message += "\n(" + Integer.toHexString(0x8008109B).toUpperCase() + ")";

			    	dialogBuilder.setMessage(message);
			    	dialogBuilder.setPositiveButton("OK", null);
			    	dialogBuilder.setCancelable(true);

			    	Dialog dialog = dialogBuilder.create();
			    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			    	dialog.show();
		        }
		    });
		}
	}
}
