/*
 * Detects the input hardware available to an activity and answers numbered capability queries
 * about it as floats. The constructor reads the keyboard configuration and walks every input
 * device to set gamepad, touch and mouse flags and sizes. It then scans USB devices and paired
 * Bluetooth devices into state that getControllerType consults later. query dispatches on an id,
 * either returning a stored value or calling a helper that looks the device up again, and passes
 * unknown ids to the superclass. getKeyCode and getKeyChars convert between strings and key events
 * through the built-in key character map, but only when a keyboard was detected.
 */
package com.zalsario.zsystem.jni;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ZActivityInput extends ZPlatformActivityInput {
	/**
	 * The declaration order matters because query id 10 returns the ordinal, so None is 0, Full is
	 * 1 and NonAlphabetic is 2.
	 */
	private enum ZKeyboardType {
		None,
		Full,
		NonAlphabetic,
	};
		
	private PackageManager packageManager = null;
	private WindowManager windowManager = null;
	private UsbManager usbManager = null;
	
	/**
	 * Stays -1 unless the USB scan matches its one vendor and product pair. Any value of 0 or more
	 * overrides the later name, Bluetooth and source checks in getControllerType.
	 */
	private int usbControllerType = -1;
	
	/**
	 * Maps paired Bluetooth device names to the codes 2001 to 2004 that getControllerType
	 * translates. It is null when the Bluetooth scan failed with a LinkageError.
	 */
	private HashMap<String, Integer> bluetoothNameTypeMap = null;
	private boolean hasGamepad = false;
	private boolean hasJoystick = false;
	private boolean hasDpad = false;
	private boolean hasTouchscreen = false;
	private boolean hasTouchpad = false;
	private boolean hasMouse = false;
	private ZKeyboardType keyboardType = ZKeyboardType.None;
	
	private int touchscreenWidth = 0;
	private int touchscreenHeight = 0;
	/**
	 * The touchpad size stays 1 by 1 when no touchpad, or no X and Y range, is found. The
	 * touchscreen size stays 0, which query treats as unknown when it falls back from the decor
	 * view.
	 */
	private float touchpadWidth = 1.0f;
	private float touchpadHeight = 1.0f;
	private float fallbackScale = 2.0f;
	
	public ZActivityInput(Context context) {
		super(context);
		// A missing manager is only logged; later code checks packageManager and windowManager for
		// null before using them.
		packageManager = context.getPackageManager();
		if (packageManager == null) {
			Log.e(title, "Failed to retrieve PackageManager");
		}
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager == null) {
			Log.e(title, "Failed to retrieve WindowManager");
		}
		
		try {
			// this.context is the inherited field set by the superclass constructor from the same
			// argument.
			Configuration config = this.context.getResources().getConfiguration();
			if (config != null) {
				// A 12-key pad counts as a non-alphabetic keyboard, QWERTY as full, and any other
				// value as no keyboard.
				switch (config.keyboard) {
					case Configuration.KEYBOARD_12KEY:
						keyboardType = ZKeyboardType.NonAlphabetic;
						break;
					case Configuration.KEYBOARD_QWERTY:
						keyboardType = ZKeyboardType.Full;
						break;
					default:
						keyboardType = ZKeyboardType.None;
						break;
				}
			}
			
			InputDevice device;
			
			int[] deviceIds = InputDevice.getDeviceIds();
			Log.i(title, "Detected " + deviceIds.length + " input devices");
			for (int i = 0; i < deviceIds.length; ++i)
			{
				device = InputDevice.getDevice(deviceIds[i]);
				if (device != null) {
					int source = device.getSources();
					Log.i(title, " Device " + i + " ID = " + deviceIds[i] + " source is " + source);
					// Each test needs every bit of the source constant, and one device may set
					// several of these flags.
					if ((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
						hasGamepad = true;
						Log.i(title, " Device " + i + " source has SOURCE_GAMEPAD ");
					}
					if ((source & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD) {
						hasDpad = true;
						Log.i(title, " Device " + i + " source has SOURCE_DPAD ");
					}
					if ((source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
						hasJoystick = true;
						Log.i(title, " Device " + i + " source has SOURCE_JOYSTICK ");
					}
					
					// The three branches are exclusive and the touchpad is tested first. A device
					// reporting both touchpad and touchscreen sources sets only hasTouchpad, and a
					// mouse counts only when neither touch kind matched.
					if ((source & (InputDevice.SOURCE_CLASS_POSITION | InputDevice.SOURCE_TOUCHPAD)) == (InputDevice.SOURCE_CLASS_POSITION | InputDevice.SOURCE_TOUCHPAD)) {
						hasTouchpad = true;
						
						InputDevice.MotionRange rangeX = device.getMotionRange(MotionEvent.AXIS_X);
						InputDevice.MotionRange rangeY = device.getMotionRange(MotionEvent.AXIS_Y);
						
						if (rangeX != null && rangeY != null) {
							// The touchpad size is kept as a float range, and the last touchpad
							// scanned with both ranges wins. Touchscreen sizes below are truncated
							// to int.
							touchpadWidth = rangeX.getRange();
							touchpadHeight = rangeY.getRange();
						}
					} else if ((device.getSources() & InputDevice.SOURCE_TOUCHSCREEN) == InputDevice.SOURCE_TOUCHSCREEN) {
						hasTouchscreen = true;
						
						InputDevice.MotionRange rangeX = device.getMotionRange(MotionEvent.AXIS_X);
						InputDevice.MotionRange rangeY = device.getMotionRange(MotionEvent.AXIS_Y);
						
						if (rangeX != null && rangeY != null) {
							touchscreenWidth = (int)rangeX.getRange();
							touchscreenHeight = (int)rangeY.getRange();
						}
					} else if ((device.getSources() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
						hasMouse = true;
					}
				}
			}
		} catch (LinkageError e) {
			if (packageManager != null && (packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT) || packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) || packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN))) {
				hasTouchscreen = true;
			}
			
			touchpadWidth = 2.0f;
			touchpadHeight = 2.0f;
		}
		
		// The USB host calls need API level 12, so below it usbManager stays null and
		// usbControllerType stays -1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
			scanUsbDevices();
		}
		scanBluetoothDevices();
	}
	
	private void scanBluetoothDevices() {
	  try  {
		// Clearing the reused map means a rescan drops the names of devices that are no longer
		// paired.
		if(bluetoothNameTypeMap == null) {
		  bluetoothNameTypeMap = new  HashMap<String, Integer>();
		} else {
		  bluetoothNameTypeMap.clear();
		}
      
		// Returns null on hardware without Bluetooth, which leads to the disabled branch and an
		// empty map.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
           
		if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
	      // check for paired devices and get device names...
	      Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
	      Iterator<BluetoothDevice> iterator = pairedDevices.iterator();
	      while(iterator.hasNext()) {
		    // Loop through paired devices
		    BluetoothDevice device = iterator.next();
            BluetoothClass btclass = device.getBluetoothClass();
          
		    if(btclass == null) {
		      Log.i(title, " paired bluetooth device : Name=" + device.getName() + " Address=" + device.getAddress() + " empty class");  
		    } else {
		    	// The first nine characters are the first three octets plus a colon. For example,
		    	// "AA:BB:CC:DD:EE:FF" gives the prefix "AA:BB:CC:" and the suffix "DD:EE:FF".
		    	String addressPrefix = device.getAddress().substring(0,9);
		    	String addressSuffix = device.getAddress().substring(9);
		    	int deviceClass = btclass.getDeviceClass();
		    	String btdesc = btclass.toString();
              
		      // A device is stored only when both its prefix and its exact device class match a
		      // listed pair. Other classes under a listed prefix are dropped without a log. Names
		      // are the keys, so of two paired devices with one name only the last one is kept.
		      if(addressPrefix.equalsIgnoreCase("9C:54:1C:")) {
		    	  if(deviceClass == 1284) {
		    		  // 0x0504 game
		    		  bluetoothNameTypeMap.put(device.getName(), 2001);
		    	  } else  if(deviceClass == 1408) {
		    		  // 0x0580 game phone
		    		  bluetoothNameTypeMap.put(device.getName(), 2002);
		    	  }
		      } else if(addressPrefix.equalsIgnoreCase("00:0E:00:")) {
		    	  if(deviceClass == 1420) {
		    		  // why not 1024 --- ??????
		    		  bluetoothNameTypeMap.put(device.getName(), 2003);
		    	  }
		      } else if(addressPrefix.equalsIgnoreCase("88:94:F9:")) {
		    	  if(deviceClass == 1288) {
		    		  // why not 1284 ---- ?????
		    		  bluetoothNameTypeMap.put(device.getName(), 2004);
		    	  }
		      } else {
		    	  Log.i(title, " paired bluetooth device : Name=" + device.getName() + " Address=" + device.getAddress() + " class=" + deviceClass); 
		      }
            
		    }

	      }
	      Set<String> keys = bluetoothNameTypeMap.keySet();
	   
	      for(String key:keys) {
			  Integer value = bluetoothNameTypeMap.get(key);
			  Log.i(title, " mbtNameTypeMap : key=" + key + " value=" + value);
		  }
		
		  if(pairedDevices.isEmpty()) {
		    Log.i(title, " BluetoothAdapter bondedDevices are empty");
		  }
		
	    } else {
          Log.i(title, "  Bluetooth is disabled or not supported on this hardware platform");
        }
	  } catch (LinkageError e) {
		  // A null map is treated by getControllerType the same as an empty one.
		  bluetoothNameTypeMap = null;
	  }
	}
	
	private void scanUsbDevices() {
	  try {
		  // Resets before scanning so a controller that has been detached stops overriding the
		  // type.
		  usbControllerType = -1;
		
		  HashMap<String, UsbDevice> deviceMap = usbManager.getDeviceList(); 
		  if (deviceMap != null) {
		    Set<String> keys = deviceMap.keySet();
		    for (String key : keys) {
		      UsbDevice deviceObj = deviceMap.get(key);
		      int devPid = deviceObj.getProductId();
		      int devVid = deviceObj.getVendorId();
			
			  // Only this vendor and product pair sets a type, 5, and one matching device is
			  // enough; every other device is just logged.
			  if(devPid == 999 && devVid == 10232) {
			    // 999 is hex 3E7
				usbControllerType = 5;
				Log.i(title, " Usb device : key = " + key  + " Device ID = " + deviceObj.getDeviceId() + " identified as WikiPad");
			  } else {
		        Log.i(title, " Usb device : key = " + key  + " Device ID = " + deviceObj.getDeviceId() + " Device PID = " + devPid + " Device VID " + devVid);  
			  }
		    }
	      }
	
	      // Accessories are only logged and change no state.
	      UsbAccessory[] accessoryList = usbManager.getAccessoryList(); 
		  if(accessoryList != null) {
		    for(int i=0; i < accessoryList.length; i++) {
		      Log.i(title, " Usb Accesspry " + i + " Desc = " + accessoryList[i].getDescription()
				                              + " Model = " + accessoryList[i].getModel()
											  + " Manufacturer is " + accessoryList[i].getManufacturer());
		    }
		  }
	  } catch (LinkageError e) {
		  // On LinkageError the type goes back to -1, so getControllerType ignores USB.
		  usbControllerType = -1;
	  }
	}
	
	/**
	 * Returns the id of the first gamepad-source device whose name is in the listed set, otherwise
	 * the first gamepad-source device of any name, otherwise 0. It also returns 0 on LinkageError
	 * and rereads the device list on every call.
	 */
	private static int findGamepadDeviceId() {
		try {
			InputDevice device;
			int[] deviceIds = InputDevice.getDeviceIds();
			
			for (int i = 0; i < deviceIds.length; ++i) {
				device = InputDevice.getDevice(deviceIds[i]);
				if (device != null) {
					if ((device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
						if ((device.getName().compareToIgnoreCase("Sony PLAYSTATION(R)3 Controller") == 0) ||
						    (device.getName().compareToIgnoreCase("PLAYSTATION(R)3 Controller") == 0) ||
						    (device.getName().compareToIgnoreCase("Sony Computer Entertainment Wireless Controller") == 0) ||
							(device.getName().compareToIgnoreCase("Logitech Logitech Dual Action") == 0) ||
							(device.getName().compareToIgnoreCase("Xbox 360 Wireless Receiver") == 0) ||
							(device.getName().compareToIgnoreCase("Xbox360 Wireless Controller") == 0) ||
							(device.getName().compareToIgnoreCase("Microsoft X-Box 360 pad") == 0) ||
							(device.getName().compareToIgnoreCase("WikiPad Controller") == 0) ||
							(device.getName().compareToIgnoreCase("Broadcom Bluetooth HID") == 0) ||
							(device.getName().compareToIgnoreCase("NYKO PLAYPAD") == 0) ||
							(device.getName().compareToIgnoreCase("NYKO PLAYPAD PRO") == 0) ||
							(device.getName().compareToIgnoreCase("SMACON_GP") == 0) || 
							(device.getName().compareToIgnoreCase("Gametel") == 0) ){
							return deviceIds[i];
						}
					}
				}
			}
			
			// The second pass runs only when no listed name matched, so a listed controller wins
			// over an unlisted one scanned earlier.
			for (int i = 0; i < deviceIds.length; ++i)
			{
				device = InputDevice.getDevice(deviceIds[i]);
				if (device != null) {
					if ((device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
						Log.i(title, " Unknown Device " + i + " ID=" + deviceIds[i] + " gamepad name is..." + device.getName() + "...");
						return deviceIds[i];
					}
				}
			}
		} catch (LinkageError e) {
		}
		
		return 0;
	}
	
	/**
	 * Checks in order: the name lists giving 1, 2 and 3, the USB result, a name giving 5, the
	 * Bluetooth map, and then source bits. A missing device or a LinkageError gives 0.
	 */
	private int getControllerType(int deviceId) {
		try {
			InputDevice device;
			device = InputDevice.getDevice(deviceId);
			if (device != null) {
				if ((device.getName().compareToIgnoreCase("Sony PLAYSTATION(R)3 Controller") == 0) ||
					(device.getName().compareToIgnoreCase("PLAYSTATION(R)3 Controller") == 0) ||
					(device.getName().compareToIgnoreCase("Sony Computer Entertainment Wireless Controller") == 0)) {
					return 1;
				}
				
				if (device.getName().compareToIgnoreCase("Logitech Logitech Dual Action") == 0) {
					return 2;
				}
				
				if ((device.getName().compareToIgnoreCase("Xbox 360 Wireless Receiver") == 0) ||
					(device.getName().compareToIgnoreCase("Xbox360 Wireless Controller") == 0) ||
					(device.getName().compareToIgnoreCase("Microsoft X-Box 360 pad") == 0)) {
					return 3;
				}
				
				// From here on, any USB match returns the same type for every device the name
				// checks above did not catch.
				if(usbControllerType >= 0) {
				  return usbControllerType;
				}
				
				if(device.getName().compareToIgnoreCase("WikiPad Controller") == 0) {
				  return 5;
				}
				
				// When the map has entries this block always returns, so the trailing fallback
				// runs only when the map is null or empty.
				if((bluetoothNameTypeMap != null) && !bluetoothNameTypeMap.isEmpty()) {
				  Integer btInt = bluetoothNameTypeMap.get(device.getName());
				  if(btInt == null) {
					  Log.i(title, " Device " + deviceId + " Name " + device.getName() + " is not in name-type map");
				  } else {
				    // Codes 2001 and 2002 give 5, 2003 gives 6 and 2004 gives 4. A name missing
				    // from the map, or an unknown code, falls through to the source test.
				    if(btInt.intValue() == 2001 || btInt.intValue() == 2002) {
					  return 5;
					} else if(btInt.intValue() == 2003) {
					  return 6;
					} else if(btInt.intValue() == 2004) {
					  return 4;
					} else {
					  Log.i(title, " Device " + deviceId + " Name " + device.getName() + " unknown CONTROLLER_BLUETOOTH_INTTYPE=" + btInt);
					}
				  }
				
			  	int sourcesInt = device.getSources();
			  	Log.i(title, " Device " + deviceId + " Name " + device.getName() + " was changed, supports input source " + sourcesInt + " is used to identify the controller type"); 
			  
			    // Example: a device reporting gamepad and joystick sources without a mouse returns
			    // 6, the same device with a mouse returns 5, and one lacking either gamepad or
			    // joystick returns 4.
			    if(((sourcesInt & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) &&
		      	    ((sourcesInt & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
			        if((sourcesInt & (InputDevice.SOURCE_MOUSE)) == (InputDevice.SOURCE_MOUSE)) {
			  	      return 5;
			  	    } else {
			  	      return 6;
			  	    }
			    } else {
			      return 4;
			    }
			    
				} //bluetoothNameTypeMap
				  
				Log.i(title, " Device " + deviceId + " Name " + device.getName() + " Unknown type");
				int sourcesInt = device.getSources();
			    Log.i(title, " Device " + deviceId + " Name " + device.getName() + " supports input source " + sourcesInt + " is used to identify the controller type"); 

			    // Without Bluetooth entries only gamepad plus joystick is recognized, giving 6;
			    // anything else gives 0.
			    if(((sourcesInt & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) &&
		      	   ((sourcesInt & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
			  	  return 6;
			    }
				
				return 0;
			}
		} catch (LinkageError e) {
		}
		
		return 0;
	}

	/**
	 * Each of the three axis helpers returns 1 when the device's range for its axis has exactly
	 * the gamepad or joystick source. They return 0 otherwise, including for an unknown id or on
	 * LinkageError, and query widens the int to float.
	 */
	private static int hasAxisX(int deviceId) {
		try {
			InputDevice device;
			device = InputDevice.getDevice(deviceId);
			if (device != null) {
				InputDevice.MotionRange motionRange;
				motionRange = device.getMotionRange(MotionEvent.AXIS_X);
				if (motionRange != null && (motionRange.getSource() == InputDevice.SOURCE_GAMEPAD || motionRange.getSource() == InputDevice.SOURCE_JOYSTICK)) {
					return 1;
				}
			}
		} catch (LinkageError e) {
		}
		
		return 0;
	}
	
	private static int hasAxisZ(int deviceId) {
		try {
			InputDevice device;
			device = InputDevice.getDevice(deviceId);
			if (device != null) {
				InputDevice.MotionRange motionRange;
				motionRange = device.getMotionRange(MotionEvent.AXIS_Z);
				if (motionRange != null && (motionRange.getSource() == InputDevice.SOURCE_GAMEPAD || motionRange.getSource() == InputDevice.SOURCE_JOYSTICK)) {
					return 1;
				}
			}
		} catch (LinkageError e) {
		}
		
		return 0;
	}

	private static int hasHatX(int deviceId) {
		try {
			InputDevice device;
			device = InputDevice.getDevice(deviceId);
			if (device != null) {
				InputDevice.MotionRange motionRange;
				motionRange = device.getMotionRange(MotionEvent.AXIS_HAT_X);
				if (motionRange != null && (motionRange.getSource() == InputDevice.SOURCE_GAMEPAD || motionRange.getSource() == InputDevice.SOURCE_JOYSTICK)) {
					return 1;
				}
			}
		} catch (LinkageError e) {
		}
		
		return 0;
	}
	
	/**
	 * Cases 7, 8, 9, 17 and an unmatched case 3 break to the shared return of 1.0, so those ids
	 * answer 1.0 for yes and 0.0 for no.
	 */
	@Override
	public float query(int id, int parameter) {
		switch (id) {
		case 12: { // gamepad device id
				// Below API level 12, gamepad id and controller type answer 0 without calling
				// their helpers.
				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
					return 0.0f;
				}
				return findGamepadDeviceId();
			}
		case 13: { // controller type
				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
					return 0.0f;
				}
				return getControllerType(parameter);
			}
		case 14: { // gamepad has X axis
				return hasAxisX(parameter);
			}
		case 15: { // gamepad has Z axis
				return hasAxisZ(parameter);
			}
		case 18: { // gamepad has hat X axis
				return hasHatX(parameter);
			}
		case 16: { // X and O buttons swapped
				
				// Loads each input device's key character map and returns 1 as soon as one labels
				// DPAD_CENTER with 0x25CB. Devices whose map is null are skipped.
				int[] deviceIds = InputDevice.getDeviceIds();
				KeyCharacterMap charMap = null;
				for (int i = 0; deviceIds != null && i < deviceIds.length; ++i) {
					charMap = KeyCharacterMap.load(deviceIds[i]);
					if (charMap != null && 0x25CB == charMap.getDisplayLabel(KeyEvent.KEYCODE_DPAD_CENTER)) {
						Log.i(title, " O button is mapped with DPAD_CENTER! X and O are swapped!");
						return 1.0f;
					}
				}
				return 0.0f;
			}
		case 7: { // device has key
				if (!KeyCharacterMap.deviceHasKey(parameter)) {
					return 0.0f;
				}
				break;
			}
		case 8: { // has touchscreen
				if (!hasTouchscreen) {
					return 0.0f;
				}
				
				break;
			}
		case 9: { // has touchpad
				if (!hasTouchpad) {
					return 0.0f;
				}
				
				break;
			}
		case 17: { // has mouse
				if (!hasMouse) {
					return 0.0f;
				}
				
				break;
			}
		case 10: { // keyboard type
				return keyboardType.ordinal();
			}
		case 11: { // key code count
				return KeyEvent.getMaxKeyCode();
			}
		case 1: { // touch screen width
				// The decor view's current width wins. Without a view, the display width is used
				// only if the scanned touchscreen width is 0, otherwise the scanned width. A
				// context that is not an Activity throws ClassCastException here.
				View view = ((Activity)context).getWindow().getDecorView();
				if (view != null) {
					return view.getWidth();
				}
				
				if (windowManager != null && touchscreenWidth == 0) {
					return windowManager.getDefaultDisplay().getWidth();
				}
				
				return touchscreenWidth;
			}
		case 2: { // touch screen height
				// Follows the same order as the width query, using heights.
				View view = ((Activity)context).getWindow().getDecorView();
				if (view != null) {
					return view.getHeight();
				}
				
				if (windowManager != null && touchscreenHeight == 0) {
					return windowManager.getDefaultDisplay().getHeight();
				}
				
				return touchscreenHeight;
			}
		case 3: { // multitouch point limit
				if (packageManager == null) {
					return 0.0f;
				}
				
				// Distinct multitouch answers 4 points, plain multitouch 2 and a single-touch
				// screen 1. With none of these features the break reaches the shared 1.0 return.
				if (packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT)) {
					return 4.0f;
				} else if (packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) {
					return 2.0f;
				} else if (packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
					return 1.0f;
				}
				
				break;
			}
		case 4: { // touch pad width
				return touchpadWidth;
			}
		case 5: { // touch pad height
				return touchpadHeight;
			}
		case 6: { // fallback scale
				return fallbackScale;
			}
		default:
			return super.query(id, parameter);
		}
		
		return 1.0f;
	}
	
	/**
	 * Its body comes from native code through JNI, and calling it before that library is loaded
	 * throws UnsatisfiedLinkError.
	 */
	public native boolean onTextInput(String text, int start);
	
	/**
	 * Converts a string to the key events that would type it on the built-in keyboard map (device
	 * id 0). Returns null when no keyboard was detected, when a RuntimeException occurs, or when
	 * getEvents itself yields null.
	 */
	public KeyEvent[] getKeyCode(String inputString) {
		if (keyboardType != ZKeyboardType.None) {
			try {
				Log.i(title, "key code for string: " + inputString);
				KeyCharacterMap keymap = KeyCharacterMap.load(0);
				return keymap.getEvents(inputString.toCharArray());
			} catch (RuntimeException e) {
				Log.i(title, " keyboard unavailable", e);
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the character the built-in keyboard map gives for a key code and meta state, as a
	 * one-code-point string. Returns an empty string when no keyboard was detected or an exception
	 * is caught.
	 */
	public String getKeyChars(int keyCode, int metaState) {
		if (keyboardType == ZKeyboardType.None) {
			return new String();
		}
		else {
			try {
				KeyCharacterMap keymap = KeyCharacterMap.load(0);
				String retStr = new String();
				int keyChar = keymap.get(keyCode, metaState);
				
				// A combining accent flag means a dead key. The flagged value is turned into its
				// accent character (the accent over a space) before the string is built.
				if ((keyChar & KeyCharacterMap.COMBINING_ACCENT) != 0) {
					keyChar = KeyCharacterMap.getDeadChar(keyChar & KeyCharacterMap.COMBINING_ACCENT_MASK, ' ');
				}
				
				// get character in text string
				int[] tmpText = new int[1];
				// The value is passed as a code point, and that String constructor throws
				// IllegalArgumentException for an invalid one.
				tmpText[0] = keyChar;
				retStr = new String(tmpText, 0, 1);
				
				return retStr;
			} catch (IllegalArgumentException e) {
				Log.e(title, " error getting char", e);
				return new String();
			} catch (RuntimeException e) {
				Log.e(title, " keyboard unavailable", e);
				return new String();
			}
		}
	}
}
