/*
 * Reads device, SIM and network facts from Build fields and Android system services. Each getter
 * catches any exception and logs it. Most then fall back to a neutral value: an empty string, a
 * zero screen size, Other or None. Most getters also log the value they return. Those with an
 * explicit context check skip both lookup and logging when context is null. isNetworkAvailable
 * differs: it reports true when its check throws.
 */
package tcy.log.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import tcy.log.sdk.model.enums.NetworkType;
import tcy.log.sdk.model.enums.Operator;

public final class DeviceInfo {

	public static String getModel() {
		String model = "";
		try {
			model = Build.MODEL;
		} catch (Exception e) {
			Logger.log("手机型号获取失败：%s", CommonUtils.stackTraceToString(e));
		}
		// A Build field can be null, so null becomes an empty string here, as in the other
		// getters.
		if (model == null){
			model = "";
		}
		Logger.log(String.format("Mobile：%s", model));
		return model;
		
	}

	public static int[] getScreenSize(Context context) {
		// Index 0 holds the width and index 1 the height, in pixels. Both stay 0 if the lookup
		// throws, including with a null context, which fails in the else branch.
		int[] screen = { 0, 0 };
		try {
			// An Activity reports its window's default display metrics. Any other Context uses its
			// resources' display metrics.
			if (context instanceof Activity) {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				screen[0] = dm.widthPixels;
				screen[1] = dm.heightPixels;
			} else {
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				screen[0] = dm.widthPixels;
				screen[1] = dm.heightPixels;
			}

		} catch (Exception e) {
			Logger.log("屏幕分辨率获取失败：%s", CommonUtils.stackTraceToString(e));
		}
		// The log prints height before width, the reverse of the array order.
		Logger.log(String.format("分辨率：height(%d) width(%d)", Integer.valueOf(screen[1]), Integer.valueOf(screen[0])));
		return screen;
	}

	public static String getManufacturer() {
		String manufacturer = "";
		try {
			manufacturer = Build.MANUFACTURER;
		} catch (Exception e) {
			Logger.log("手机厂商获取失败：%s", CommonUtils.stackTraceToString(e));
		}
		if (manufacturer == null){
			manufacturer = "";
		}
		Logger.log(String.format("手机厂商：%s", manufacturer));
		return manufacturer;
	}

	public static String getMacAddress(Context context) {
		String mac = "";
		if (context != null) {
			try {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wi = wifiManager.getConnectionInfo();
				// A null WifiInfo yields an empty string instead of an exception.
				if (wi != null) {
					mac = wi.getMacAddress();
				} else {
					mac = "";
				}
			} catch (Exception e) {
				Logger.log("网卡地址获取失败：%s", CommonUtils.stackTraceToString(e));
				mac = "";
			}
			if (mac == null){
				mac = "";
			}
			Logger.log(String.format("网卡地址：%s", mac));
		}
		return mac;
	}

	public static String getOsVersion() {
		// 以String的形式返回当前操作系统的版本信息
		String osVersion = "";
		try {
			osVersion = Build.VERSION.RELEASE;
		} catch (Exception e) {
			Logger.log("Android原生版本信息获取失败：%s", CommonUtils.stackTraceToString(e));
		}
		if (osVersion == null){
			osVersion = "";
		}
		Logger.log(String.format("Android原生版本：%s", osVersion));
		return osVersion;
	}

	public static String getSimSerial(Context context) {
		// 返回Sim卡ID
		String simSerial = "";
		if (context == null){
			simSerial = "";
		}else{
			try {
				// SIM serial, IMEI and IMSI lookups need telephony permission. A SecurityException
				// falls into the catch and the result is an empty string.
				simSerial = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
			} catch (Exception e) {
				Logger.log("Sim卡ID获取失败：%s", CommonUtils.stackTraceToString(e));
				simSerial = "";
			}
			if (simSerial == null){
				simSerial = "";
			}
			Logger.log(String.format("Sim卡ID：%s", simSerial));
		}
		return simSerial;
	}

	public static String getBuildDisplay() {
		// 以String的形式返回当前手机的操作系统信息
		String buildDisplay = "";
		try {
			buildDisplay = Build.DISPLAY;
		} catch (Exception e) {
			Logger.log("操作系统信息获取失败：%s", CommonUtils.stackTraceToString(e));
		}
		if (buildDisplay == null){
			buildDisplay = "";
		}
		Logger.log(String.format("操作系统信息：%s", buildDisplay));
		return buildDisplay;
	}

	public static String getImei(Context context) {
		// 获得设备的IMEI
		// IMEI号是设备的唯一标识
		String imei = "";
		if (context == null){
			imei = "";
		}
		else {
			try {
				imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (Exception e) {
				Logger.log("Imei信息获取失败：%s", CommonUtils.stackTraceToString(e));
				imei = "";
			}
			if (imei == null){
				imei = "";
			}
			Logger.log(String.format("Imei信息：%s", imei));
		}
		return imei;
	}

	public static String getAndroidId(Context context) {
		String androidId = "";
		if (context != null) {
			try {
				// Reads the secure setting named android_id through the context's content
				// resolver.
				androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
				if ((androidId == null) || androidId.equals("")){
					androidId = "";
				}
			} catch (Exception e) {
				Logger.log("Android ID获取失败：%s", CommonUtils.stackTraceToString(e));
			}
			if (androidId == null){
				androidId = "";
			}
			Logger.log(String.format("Android ID：%s", androidId));
		}
		return androidId;
	}

	public static String getImsi(Context context) {
		// 获得卡IMSI
		// IMSI（International Mobile Subscriber Identification Number）是区别移动用户的标志，
		// 储存在SIM卡中，可用于区别移动用户的有效信息。IMSI由MCC、MNC组成，其中MCC为移动国家号码，由3位数字组成，
		// 唯一地识别移动客户所属的国家，我国为460；MNC为网络id，由2位数字组成，
		// 用于识别移动客户所归属的移动网络，中国移动为00，中国联通为01,中国电信为03
		String imsi = "";
		if (context != null) {
			try
			{
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// A null TelephonyManager gives an empty IMSI directly. getSimSerial and getImei
				// have no such check, and a null manager there ends in the catch instead.
				if (tm != null) {
					imsi = tm.getSubscriberId();
				} else {
					imsi = "";
				}
			} catch (Exception e) {
				Logger.log("Imsi信息获取失败：%s", CommonUtils.stackTraceToString(e));
				imsi = "";
			}
			if (imsi == null){
				imsi = "";
			}
			Logger.log(String.format("Imsi信息：%s", imsi));
		}
		return imsi;
	}

	public static Operator getOperator(Context context) {
		Operator operator = Operator.Other;
		if (context != null) {
			// SIM卡运营商
			try {
				// A null result from getSimOperator throws on equals below, which leaves operator
				// as Other. For example, 46000 and 46002 both map to CM, and any unmatched code
				// maps to Other.
				String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
				if (imsi.equals("46000") || imsi.equals("46002"))
					operator = Operator.CM;
				else if (imsi.equals("46001"))
					operator = Operator.CU;
				else if (imsi.equals("46003"))
					operator = Operator.CT;
				else
					operator = Operator.Other;
			} catch (Exception e) {
				Logger.log("运营商信息获取失败：%s", CommonUtils.stackTraceToString(e));
			}
			Logger.log(String.format("运营商信息：%s", operator.toString()));
		}

		return operator;
	}

	public static NetworkType getNetworkType(Context context) {
		// Starts as None, which is also the result for a null context or a failed lookup.
		NetworkType networkType = NetworkType.None;
		if (context != null) {
			try {
				ConnectivityManager mManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = mManager.getActiveNetworkInfo();
				// No active network, or one that is not connected, returns None at once and skips
				// the log line below.
				if ((activeNetInfo == null) || !activeNetInfo.isConnected())
					return networkType;
				int type = activeNetInfo.getType();
				// All types other than Wi-Fi are classified by their TelephonyManager subtype.
				if (type == ConnectivityManager.TYPE_WIFI) {
					networkType = NetworkType.Wifi;
				} else {
					// Subtypes not listed in this switch leave networkType as None even though a
					// network is connected. For example, HSPA gives Net3G and LTE gives Net4G.
					int subtype = activeNetInfo.getSubtype();
					switch (subtype) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						networkType = NetworkType.Net2G;
						break;

					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						networkType = NetworkType.Net3G;
						break;

					case TelephonyManager.NETWORK_TYPE_LTE:
						networkType = NetworkType.Net4G;
						break;
					}
				}
			} catch (Exception e) {
				Logger.log("网络制式信息获取失败：%s", CommonUtils.stackTraceToString(e));
			}
			Logger.log(String.format("网络制式：%s", networkType.toString()));
		}
		return networkType;
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			// This scans every network the ConnectivityManager reports, not just the active one.
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// Returns true at the first network in CONNECTED state. A null or empty list falls
				// through to false.
				NetworkInfo network[] = connectivity.getAllNetworkInfo();
				if ((network != null) && (network.length > 0))
					for (int i = 0; i < network.length; i++)
						if (network[i].getState() == NetworkInfo.State.CONNECTED)
							return true;

			}
		} catch (Exception e) {
			Logger.log("判断网络是否可用异常：%s", CommonUtils.stackTraceToString(e));
			// Any failure, including a null context or a null entry in the list, is reported as
			// available.
			return true;
		}
		return false;
	}

}
