/*
 * Offers an MD5 hex digest helper and device identifier getters that each build a new
 * Identification from the SDK context.
 */
package com.ct108.sdk;

import com.uc108.mobile.mdevicebase.Identification;

import java.security.MessageDigest;

public class Utils {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes.
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xFF turns a negative byte into 0 to 255, and %02x keeps the
				// leading zero, e.g. byte 0x0A gives "0a", byte -1 gives "ff".
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a null str, gives "" instead of a digest.
			return "";
		}
	}

	/**
	 * A new Identification is built on every call, so each getter reads from the current SDK
	 * context.
	 */
	private static Identification identification() {
		return new Identification(Ct108Sdk.getContext());
	}

	public static String getImei() {
		return identification().getDeviceId();
	}

	public static String getImsi() {
		return identification().getImsi();
	}

	public static String getWifiId() {
		return identification().getMacAddess();
	}

	public static String getSystemId() {
		return identification().getAndroidId();
	}

	public static String getSimSerialNumber() {
		return identification().getSimSerialNumber();
	}
}
