package com.ct108.sdk.common;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.Window;

import com.ct108.sdk.JniHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;

public class Utility {

	/**
	 * The Wi-Fi address when connected, else the first non-loopback IPv4 address of any
	 * interface, else "".
	 */
	public static String getIpAddress(Context context) {
		try {
			if (context != null) {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wifi != null && wifi.getConnectionInfo() != null) {
					int ip = wifi.getConnectionInfo().getIpAddress();
					// 0 means no address yet, so the interface scan below runs instead.
					if (ip != 0) {
						// WifiInfo keeps the first octet in the low byte, e.g. 0x0101A8C0 gives
						// 192.168.1.1.
						return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Reached without Wi-Fi, e.g. on mobile data; the first match wins, in the order the
			// system lists interfaces.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * A dialog without title showing view, in the "Ct108DialogTheme" style when the app has it;
	 * not closed by the back key or a touch outside.
	 */
	public static Dialog createAlertDialog(Context context, View view) {
		return createAlertDialog(context, view, false);
	}

	/**
	 * As above; cancelable lets the back key close it.
	 */
	public static Dialog createAlertDialog(Context context, View view, boolean cancelable) {
		// 0 is taken to mean the app has no such style, so the platform default theme is used.
		int theme = PackageUtils.getIdByName(context, "style", "Ct108DialogTheme");
		Dialog dialog = theme != 0 ? new Dialog(context, theme) : new Dialog(context);
		// Has to come before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * The part before "?", e.g. "http://h/a.aspx?x=1" gives "http://h/a.aspx".
	 */
	public static String getUrlByEntireUrl(String url) {
		// A null url throws here, as in the two methods below.
		int pos = url.indexOf('?');
		return pos < 0 ? url : url.substring(0, pos);
	}

	/**
	 * The query's parameters, URL-decoded; posted as a form, they are encoded again.
	 */
	public static HashMap<String, Object> getParamsMapByEntireUrl(String url) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		int pos = url.indexOf('?');
		String query = pos < 0 ? "" : url.substring(pos + 1);
		// Empty pieces from "&&" or a trailing "&" are skipped; keys are not decoded, and a
		// repeated key keeps its last value.
		for (String pair : query.split("&")) {
			if (pair.length() == 0) continue;
			int eq = pair.indexOf('=');
			if (eq < 0) {
				// A key without "=" maps to "".
				map.put(pair, "");
			} else {
				String value = pair.substring(eq + 1);
				try {
					value = URLDecoder.decode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				map.put(pair.substring(0, eq), value);
			}
		}
		return map;
	}

	/**
	 * The pay host's sign of a URL: the native signing of its query.
	 */
	public static String makePaySign(String url) {
		int pos = url.indexOf('?');
		// A URL without "?" is signed whole.
		String query = pos < 0 ? url : url.substring(pos + 1);
		return JniHelper.GetPaySign(query);
	}
}
