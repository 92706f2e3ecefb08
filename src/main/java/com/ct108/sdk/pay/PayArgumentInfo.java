package com.ct108.sdk.pay;

import android.content.Context;

import com.ct108.sdk.JniHelper;
import com.ct108.sdk.PayParamsInfo;
import com.ct108.sdk.common.ActionUrl;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The arguments of one order on the pay host: the pay way (way_op), the game's order table and
 * extra arguments; getUrl gives the signed createtrade URL.
 */
public class PayArgumentInfo {
	private final Context context;
	private final String way_op;
	private final Hashtable<String, String> info;
	private final LinkedHashMap<String, String> extArgs = new LinkedHashMap<String, String>();

	public PayArgumentInfo(Context context, String way_op, Hashtable<String, String> info) {
		this.context = context;
		this.way_op = way_op;
		// A null table is read as an empty one.
		this.info = info == null ? new Hashtable<String, String>() : info;
	}

	/**
	 * A later value for the same key replaces the earlier one.
	 */
	public void AddExtArg(String key, String value) {
		// A replaced value keeps the key's first place in the order the URL is built in.
		extArgs.put(key, value == null ? "" : value);
	}

	public String getAppClientId() {
		String id = info.get("Client_Id");
		return id == null ? "" : id;
	}

	public String getVersionNo() {
		String v = extArgs.get("version_no");
		return v == null ? "" : v;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * way_op, app and user ids, the order table's entries under lower-case names, app_client_id,
	 * then the extra arguments; signed by JniHelper.GetPayUrl.
	 */
	public String getUrl() {
		LinkedHashMap<String, String> args = new LinkedHashMap<String, String>();
		args.put("way_op", way_op == null ? "" : way_op);
		args.put("app_id", AppDataCenter.getInstance().getAppID());
		args.put("game_id", "" + AppDataCenter.getInstance().getGameID());
		args.put("user_id", "" + UserDataCenter.getInstance().getUserID());
		for (Map.Entry<String, String> e : info.entrySet()) {
			// Lower-cased, so "Client_Id" reaches the URL as client_id; a game key that
			// lower-cases to a fixed name like user_id replaces that value.
			args.put(e.getKey().toLowerCase(), e.getValue());
		}
		// Put after the table's entries; "" when the table has no Client_Id.
		args.put("app_client_id", getAppClientId());
		// Extra arguments come last and override any earlier key, e.g. an extra way_op replaces
		// the constructor's.
		args.putAll(extArgs);

		ArrayList<PayParamsInfo> params = new ArrayList<PayParamsInfo>();
		for (Map.Entry<String, String> e : args.entrySet()) {
			params.add(new PayParamsInfo(e.getKey(), e.getValue()));
		}
		return ActionUrl.PAY_HOST + "thirdpay/createtrade.aspx?" + JniHelper.GetPayUrl(params);
	}
}
