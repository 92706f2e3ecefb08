package com.ct108.sdk.pay;

import android.content.Context;

import com.ct108.sdk.common.ConfigReader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The pay ways the config offers: its "payways", then the sms ways when the order allows sms,
 * four at most since the pay dialogs have four buttons.
 */
public class PayHelper {
	/** The way taken when no quick-pay way is asked for: the card way (DialogCardPay's id). */
	public static final int CUEEENT_QUICK_QUICKPAY_ID = 5;
	/**
	 * The cap covers both lists together: sms ways fill only what payways leave, e.g. 3 payways
	 * leave room for 1 sms way.
	 */
	private static final int MAX_PAYWAYS = 4;

	public static ArrayList<PayWayInfo> getPayWaysInfo(Context context) {
		ArrayList<PayWayInfo> payWays = new ArrayList<PayWayInfo>();
		addPayWays(payWays, ConfigReader.getInstance().getPayWays());
		PayInfo payInfo = PayData.getInstance().getPayInfo();
		// Sms ways are added only when there is an order and it allows sms.
		if (payInfo != null && payInfo.getSupportSms())
			addPayWays(payWays, ConfigReader.getInstance().getSmsPayWays());
		return payWays;
	}

	private static void addPayWays(ArrayList<PayWayInfo> payWays, JSONArray ways) {
		if (ways == null)
			return;
		for (int i = 0; i < ways.length() && payWays.size() < MAX_PAYWAYS; i++) {
			JSONObject way = ways.optJSONObject(i);
			if (way == null)
				continue;
			PayWayInfo info = new PayWayInfo();
			// A missing id gives 0, and missing text fields give "".
			info.setId(way.optInt("id"));
			info.setName(way.optString("name"));
			info.setPayMethod(way.optString("paymethod"));
			info.setVersion(way.optString("version"));
			payWays.add(info);
		}
	}

	/** The offered way with this id, or null. */
	public static PayWayInfo getQuickPayWayInfo(Context context, int id) {
		// The list is rebuilt on each call, so a way past the fourth is never found.
		for (PayWayInfo info : getPayWaysInfo(context)) {
			if (info.getId() == id)
				return info;
		}
		return null;
	}

	/** Display length: a character outside ASCII counts two. */
	public static int getTextLength(String text) {
		int length = 0;
		for (int i = 0; i < text.length(); i++)
			length += text.charAt(i) < 128 ? 1 : 2;
		return length;
	}
}
