/*
 * Base for one payment channel: subclasses supply the pay arguments, the pay callback, a way_op
 * name and lifecycle hooks. doPay asks the subclass for a PayArgumentInfo, keeps its client id and
 * version, and passes it to PayUtility.onPay. onPayed hands a result to the PayResponse and then
 * reports it to the pay server with a signed GET on a background thread. That report needs the
 * client id from an earlier doPay, or nothing is sent.
 */
package com.ct108.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.ct108.sdk.PayCardInfo;
import com.ct108.sdk.PayUserInfo;
import com.ct108.sdk.Utils;
import com.ct108.sdk.common.ActionUrl;
import com.uc108.mobile.reportdata.tools.HttpRequestFactory;
import com.uc108.mobile.reportdata.tools.IHttpRequest;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.user.UserResultStatus;
import com.uc108.mobile.reportdata.tools.MCallBack;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.UUID;

public abstract class PayMethod {
	protected PayCenter.PayResponse responseCallback;
	protected Context context;
	private PayUserInfo payInfo;
	public OnFailedUIListener failedUIListener;
	/**
	 * Both are set by doPay and read by onPayReturn; they stay null until a doPay gets non-null
	 * arguments.
	 */
	private String appClientId;
	private String versionNo;

	private PayCardInfo cardInfo;

	public interface OnFailedUIListener {
		public void onFailed();
	}

	public boolean IsSupportPay(Context context) {
		return true;
	}

	public String getReturnParam() {
		return null;
	}

	public abstract String getWayOpName();

	public abstract void InitInApplication(Context context);

	public abstract void InitInActivity(Context context);

	public abstract void onResume();
	
	public void startPay(HashMap<String, Object> uriParams) {};

	public PayMethod(Context context, PayCenter.PayResponse responseCallback) {
		this.context = context;
		this.responseCallback = responseCallback;
	}

	/**
	 * With no PayResponse nothing happens, not even the server report; the report thread starts
	 * after the callback returns and drops any exception.
	 */
	public void onPayed(final int result, final String msg,
			final HashMap<String, Object> data) {
		if (responseCallback != null) {
			responseCallback.onPayed(result, msg, data);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						onPayReturn(result, msg, data);
					} catch (Exception ex) {
						// do nothing
					}
				}
			}).start();
		}
	}

	/**
	 * 调用支付包裹方法
	 * 
	 * @param data
	 *            Hashtable
	 */
	public void doPay(Hashtable<String, String> data) {
		// A null from the subclass means no pay call is made and no result is sent from here.
		PayArgumentInfo payArgumentInfo = getPayArgumentInfo(data);
		if (payArgumentInfo != null) {
			appClientId = payArgumentInfo != null ? payArgumentInfo
					.getAppClientId() : null;
			versionNo = payArgumentInfo != null ? payArgumentInfo
					.getVersionNo() : null;
			PayUtility.onPay(payArgumentInfo, onPayedCallback());
		}
	};

	public void setPayInfo(PayUserInfo info) {
		this.payInfo = info;
	}

	protected PayUserInfo getPayInfo() {
		return this.payInfo;
	}

	public PayCardInfo getCardInfo() {
		return cardInfo;
	}

	public void setCardInfo(PayCardInfo cardInfo) {
		this.cardInfo = cardInfo;
	}

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onPause();

	public abstract void onDestroy();

	public abstract void onRestart();

	public abstract void onCreate(Bundle savedInstanceState);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract MCallBack onPayedCallback();

	public abstract PayArgumentInfo getPayArgumentInfo(
			Hashtable<String, String> data);

	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);

	private void onPayReturn(int result, String msg,
			HashMap<String, Object> data) {
		// Reports only when a client id is known and the result data carries a non-empty order_no;
		// the channel must also give a non-empty way_op name.
		if (appClientId != null && !appClientId.equals("") && data != null
				&& !data.isEmpty() && data.containsKey("order_no")) {
			String way_op = getWayOpName();
			if (way_op == null || way_op.equals(""))
				return;
			String order_no = (String) data.get("order_no");
			if (order_no != null && !TextUtils.isEmpty(order_no)) {
				int client_pay_status;
				// Maps SDK results to server status codes: 0 becomes 1, Exception becomes 3,
				// Cancelled becomes 4, and any other result becomes 2.
				switch (result) {
				case 0:
					client_pay_status = 1;
					break;
				case UserResultStatus.Exception:
					client_pay_status = 3;
					break;
				case UserResultStatus.Cancelled:
					client_pay_status = 4;
					break;
				default:
					client_pay_status = 2;
					break;
				}
				String url = ActionUrl.PAY_HOST + "thirdpay/returntrade.aspx";
				String encodeMsg = "";
				try {
					// A null or empty message, or one that fails to encode, is sent as an empty
					// call_back_data.
					if (!TextUtils.isEmpty(msg)) {
						encodeMsg = URLEncoder.encode(msg, "UTF-8");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				url += String
						.format("?input_charset=UTF-8&app_client_id=%s&order_no=%s&client_pay_status=%d&call_back_data=%s",
								appClientId, order_no, client_pay_status,
								encodeMsg);
				url += "&way_op=" + way_op;
				if (null != versionNo && !versionNo.equals("")) {
					url += "&version_no=" + versionNo;
				}
				// The nonce is an MD5 of a random UUID joined with the current time, so two
				// reports of the same order still differ.
				String uuid = UUID.randomUUID().toString();
				String nonceStr = Utils.MD5("" + uuid + System.currentTimeMillis());
				url += "&nonce_str=" + nonceStr;
				// The signature is made over the whole URL built so far, nonce included, and is
				// appended last so it is not part of its own input.
				String sign = Utility.makePaySign(url);
				url += "&sign=" + sign;
				IHttpRequest httpRequest = HttpRequestFactory.Create();
				try {
					// The signed URL is split back into its base and a parameter map for the
					// request helper; request errors are only logged.
					String postUrl = Utility.getUrlByEntireUrl(url);
					HashMap<String, Object> postParams = Utility
							.getParamsMapByEntireUrl(url);
					httpRequest.request(IHttpRequest.HTTP_GET, postUrl,
							postParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	protected void sendBroadcast(int resultCode, String msg, HashMap<String, Object> map) {
        Intent intent = new Intent();
        // The action is prefixed with the package name, and the intent is limited to this app's
        // package, so only this app's receivers get the result.
        intent.setAction(context.getPackageName() + ".PaySDK");
        intent.setPackage(context.getPackageName());
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("msg", msg != null ? msg : "");
        
        Bundle bundle = new Bundle();
        // The whole result map travels as one Serializable extra under the key user.
        bundle.putSerializable("user", map);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
