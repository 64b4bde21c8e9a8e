/*
 * Bridges Android location services to native code. connect registers this object as listener on
 * each enabled provider that meets the requested accuracy. The LocationListener callbacks turn
 * provider names into a device bit code and pass it to the native onDeviceStatusChanged and
 * onDeviceData. getEnableDevices builds a similar mask for the enabled providers without
 * registering anything, and disconnect removes this listener's registrations.
 */
package com.zalsario.zsystem.jni;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

public class ZActivityLocation implements LocationListener {
	protected static String				logTag = "Z-System location";
	/**
	 * Holds this object so the runnable built in enableProvider can pass it as the listener.
	 */
	private ZActivityLocation		instance = null;
	private Activity							activity = null;
	private LocationManager				locationManager = null;
	/**
	 * Set by connect: 2 asks for fine accuracy, 0 for coarse, and any other value leaves the
	 * Criteria accuracy unset so accuracy does not filter providers.
	 */
	private int 									accuracyMode = 0;
	/**
	 * Last provider passed to enableProvider; connect overwrites it once per provider it tries.
	 */
	private String 								providerName = "";
	
	public ZActivityLocation(Activity act) {
		super();
		instance = this;
		activity = act;
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}
	
	// Returns a device bit mask: 1 = GPS, 2 = Wi-Fi, 4 = cell network
	private int getProviderType(String _providerName) {		
		int type = 0;
		// An unknown or missing provider gives 0.
		LocationProvider locProvider = locationManager.getProvider(_providerName);
		if (locProvider != null) {
			// GPS maps to 1; the network provider is 2 when it needs a data network but no cell,
			// otherwise 4.
			if (locProvider.getName().equalsIgnoreCase(LocationManager.GPS_PROVIDER))
				type = 1;
			else if (locProvider.getName().equalsIgnoreCase(LocationManager.NETWORK_PROVIDER))
				type = (locProvider.requiresNetwork() && !locProvider.requiresCell()) ? 2 : 4;
			else if (locProvider.getName().equalsIgnoreCase(LocationManager.PASSIVE_PROVIDER)) {
				// The passive provider is classified by its properties: a satellite need, or fine
				// accuracy without a cell need, counts as GPS; a cell need counts as cell network;
				// otherwise a known cell location decides between 4 and 0.
				if (locProvider.requiresSatellite() ||
						(!locProvider.requiresCell() && (locProvider.getAccuracy() &  Criteria.ACCURACY_FINE) > 0))
					type = 1;
				else if (locProvider.requiresCell())
					type = 4;
				else {
					TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
					type = (telephonyManager != null && telephonyManager.getCellLocation() != null) ? 4 : 0;
				}
			}
		}
		
		return type;
	}	
	
	private void enableProvider(String _providerName) {
		boolean enableProvider = false;
		LocationProvider locProvider = locationManager.getProvider(_providerName);
		if (locProvider != null) {
			Criteria criteria = new Criteria();
			if (accuracyMode == 2)
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
			else if (accuracyMode == 0)
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);					
			// A provider that cannot satisfy the chosen accuracy fails this check and is not
			// registered.
			if (locProvider.meetsCriteria(criteria))
				enableProvider = true;
		}
		if (enableProvider)	{
			Log.i(logTag, "Enabling provider: " + _providerName);
			providerName = _providerName;
			// The runnable copies the provider name when it is created, so each posted
			// registration keeps its own provider even though connect overwrites the field for the
			// next provider before the UI thread runs it.
			Runnable r = new Runnable() {						
				public  ZActivityLocation listener = instance;
				public  String providerName = ZActivityLocation.this.providerName;
				public  LocationManager locationManager = ZActivityLocation.this.locationManager; 					
				public void run() {
					// Requests updates at most every 100 ms, with no minimum distance.
					locationManager.requestLocationUpdates(providerName, 100, 0, listener);
				}
			};	
			// requestLocationUpdates without a looper argument needs a looper on the calling
			// thread, so registration is done on the UI thread and callbacks arrive there.
			activity.runOnUiThread(r);
		}
	}
	
	public boolean connect(int _accuracyMode) {
		boolean result = false;
		// Returns false without registering when neither GPS nor network location is switched on;
		// accuracyMode then keeps its previous value.
		if (locationManager != null && 
				(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || 
		     locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
			accuracyMode = _accuracyMode;				
				
			List<String> providers = locationManager.getProviders(true);			
			if (providers != null) {
				for (int i = 0; i < providers.size(); i++)
					enableProvider(providers.get(i));
				// true once registration was attempted, even if no provider met the criteria.
				result = true;
			} else
				Log.i(logTag, "No providers found");
		}		
		return result;
	}
	
	public void disconnect() {
		if (locationManager != null) {
			// Removes this listener from every provider it was registered on.
			locationManager.removeUpdates(this);
		} 
	}
	
	public int getEnableDevices() {
		int result = 0;
		if (locationManager != null) {
			List<String> providers = locationManager.getProviders(true);
			if (providers != null) {
				// Example: GPS plus network with Wi-Fi on and a known cell location gives 1 + 2 +
				// 4 = 7. Here the network provider's bits come from Wi-Fi and telephony state, not
				// from getProviderType.
				for (int i = 0; i < providers.size(); i++) {
					String providerName = providers.get(i);
					if (providerName.equalsIgnoreCase(LocationManager.GPS_PROVIDER))
						result += 1;
					else if (providerName.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) {
						WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
						if (wifiManager != null && (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ||
							  														wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING))
							result += 2;						
						TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
						if (telephonyManager != null && telephonyManager.getCellLocation() != null)
							result += 4;						
					}					
				}
			}
		}
		return result;
	}	

	public void onLocationChanged(Location location) {		
		int type = getProviderType(location.getProvider());		
		Bundle extras = location.getExtras();		
		// The satellite count comes from the "satellites" extra and is 0 when the fix carries
		// none.
		int numSatellites = (extras != null && extras.containsKey("satellites")) ? extras.getInt("satellites") : 0;
		// The same code is passed as both the device mask and the location type.
		onDeviceData(type, type, location, numSatellites);
	}

	public void onProviderDisabled(String _providerName) {
		int type = getProviderType(_providerName);
		onDeviceStatusChanged(type, false);
	}

	public void onProviderEnabled(String _providerName) {
		int type = getProviderType(_providerName);				
		onDeviceStatusChanged(type, true);
		// Re-registers the provider after reporting it, still subject to the accuracy check.
		enableProvider(_providerName);
	}

	public void onStatusChanged(String _providerName, int status, Bundle extras) {
		int type = getProviderType(_providerName);		
		// Only AVAILABLE counts as enabled; out-of-service and temporarily-unavailable both report
		// disabled.
		if (status == LocationProvider.AVAILABLE)
			onDeviceStatusChanged(type, true);
		else 
			onDeviceStatusChanged(type, false);
	}
	
	public native void onDeviceStatusChanged(int devices, boolean enabled);
	public native void onDeviceData(int devices, int locType, Location location, int numSatellites); 	
}
