package com.uc108.mobile.mdevicebase;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The device's identifiers, read from its services; a value the device does not give (no
 * permission, no SIM, no service) reads as "".
 */
public class Identification {
	private final Context context;

	public Identification(Context context) {
		this.context = context;
	}

	/**
	 * Looked up on each call. A missing service throws, and the getter then returns "".
	 */
	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Each getter catches any exception, such as a SecurityException when a permission is missing,
	 * and returns "".
	 */
	public String getMacAddess() {
		try {
			// Taken through the application context because, on older Android versions, a
			// WifiManager from an activity context can hold that activity.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return orEmpty(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	public String getAndroidId() {
		try {
			return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public String getDeviceId() {
		try {
			return orEmpty(telephony().getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public String getImsi() {
		try {
			return orEmpty(telephony().getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public String getSimSerialNumber() {
		try {
			return orEmpty(telephony().getSimSerialNumber());
		} catch (Exception e) {
			return "";
		}
	}

	public String getLine1Number() {
		try {
			return orEmpty(telephony().getLine1Number());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A stable id of this device, derived from its Android id, device id and MAC address.
	 */
	public String getHallUniqueID() {
		// nameUUIDFromBytes gives an MD5-based version 3 UUID. The same three values always give
		// the same id, and a change in any of them gives a new id.
		String seed = getAndroidId() + getDeviceId() + getMacAddess();
		return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
	}
}
