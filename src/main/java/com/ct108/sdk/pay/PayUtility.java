package com.ct108.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ct108.sdk.common.ActionUrl;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.user.UserResultStatus;
import com.uc108.mobile.reportdata.tools.HttpRequestFactory;
import com.uc108.mobile.reportdata.tools.IHttpRequest;
import com.uc108.mobile.reportdata.tools.MCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The pay ways' and pay dialogs' helpers: creating the order on the pay host, filling a
 * dialog's text and making the dialog.
 */
public class PayUtility {

	/**
	 * Creates the order on thirdpay/createtrade.aspx. The callback gets 0 with order_no and the
	 * fields of ext_info when the host answers result_code 1, else the host's code and message,
	 * or -3 when the host can't be reached.
	 */
	public static void onPay(PayArgumentInfo payArgumentInfo, final MCallBack callBack) {
		String url = payArgumentInfo.getUrl();
		// The order's parameters are the query fields of the argument info's URL.
		HashMap<String, Object> params = Utility.getParamsMapByEntireUrl(url);
		IHttpRequest request = HttpRequestFactory.Create();
		try {
			request.request(IHttpRequest.HTTP_POST, ActionUrl.PAY_HOST + "thirdpay/createtrade.aspx",
					params, new IHttpRequest.Response() {

						@Override
						public void OnListener(JSONObject result) {
							JSONObject data = result.optJSONObject("data");
							// A reply without a data object is a failure, not an empty order.
							if (data == null) {
								callBack.onCompleted(UserResultStatus.Exception, "创建订单失败", null);
							} else if (data.optInt("result_code") != 1) {
								callBack.onCompleted(data.optInt("result_code"),
										data.optString("result_msg", "创建订单失败"), null);
							} else {
								HashMap<String, Object> order = new HashMap<String, Object>();
								JSONObject ext = data.optJSONObject("ext_info");
								if (ext != null) {
									// The ext_info fields are copied flat into the order map.
									for (Iterator<String> keys = ext.keys(); keys.hasNext();) {
										String key = keys.next();
										order.put(key, ext.opt(key));
									}
								}
								// order_no is put after ext_info, so it wins over an ext_info key
								// of the same name.
								order.put("order_no", data.optString("order_no"));
								callBack.onCompleted(0, "", order);
							}
						}
					}, new IHttpRequest.ErrorResponse() {

						@Override
						public void OnListener(String msg) {
							callBack.onCompleted(UserResultStatus.Exception, msg, null);
						}
					});
		} catch (Exception e) {
			// A request that throws before sending is reported the same way as a network error.
			e.printStackTrace();
			callBack.onCompleted(UserResultStatus.Exception, e.getMessage(), null);
		}
	}

	/** Sets the text of the TextView named idName in the dialog's layout. */
	public static void setPayUIInfo(Activity activity, View layout, String idName, String text) {
		// idName must name a TextView in layout; the id is looked up by name at run time.
		TextView view = (TextView) layout.findViewById(PackageUtils.getIdByName(activity, "id",
				idName));
		view.setText(text);
	}

	public static Dialog createAlertDialog(Activity activity, View layout) {
		return Utility.createAlertDialog(activity, layout);
	}
}
