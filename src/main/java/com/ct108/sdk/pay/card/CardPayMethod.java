/*
 * Runs the card pay way in two requests. doPay first checks that the card number, password and
 * captcha are present, and getPayArgumentInfo adds them as extra arguments of the order. The
 * callback from onPayedCallback then asks thirdpay/querytrade.aspx for that order's status. Only
 * pay_status 1 reports success through onPayed with code 0. Every other outcome goes through
 * onFailed, which notifies failedUIListener before reporting UserResultStatus.Failed.
 */
package com.ct108.sdk.pay.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.ct108.sdk.JniHelper;
import com.ct108.sdk.PayCardInfo;
import com.ct108.sdk.common.ActionUrl;
import com.ct108.sdk.pay.PayArgumentInfo;
import com.ct108.sdk.pay.PayCenter;
import com.ct108.sdk.pay.PayMethod;
import com.ct108.sdk.user.UserResultStatus;
import com.mobile.uc108.ct108sdk.paydk.logic.R;
import com.uc108.mobile.reportdata.tools.HttpRequestFactory;
import com.uc108.mobile.reportdata.tools.IHttpRequest;
import com.uc108.mobile.reportdata.tools.MCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * The card pay way: the order goes to the pay host with the card number, password and the
 * captcha, then the order's status on thirdpay/querytrade.aspx tells whether the card paid.
 */
public class CardPayMethod extends PayMethod {

	/**
	 * context, used below for the arguments and the failure text, is not declared here but held by
	 * PayMethod.
	 */
	public CardPayMethod(Context context, PayCenter.PayResponse responseCallback) {
		super(context, responseCallback);
	}

	@Override
	public String getWayOpName() {
		// The op name depends on the pay info's version, and it also names the PayArgumentInfo
		// built below.
		return JniHelper.GetCardPayWay(getPayInfo().version);
	}

	/** Without a card number, password and captcha nothing is sent. */
	@Override
	public void doPay(Hashtable<String, String> data) {
		// An empty field stops here with Failed before any request is made, so no order is
		// created.
		PayCardInfo card = getCardInfo();
		if (card == null || TextUtils.isEmpty(card.cardNumber) || TextUtils.isEmpty(card.cardPwd)
				|| TextUtils.isEmpty(card.verifyCode)) {
			onPayed(UserResultStatus.Failed, "卡号、密码、验证码均不能为空", null);
			return;
		}
		super.doPay(data);
	}

	@Override
	public PayArgumentInfo getPayArgumentInfo(Hashtable<String, String> data) {
		PayCardInfo card = getCardInfo();
		// The card is read without a null check, so this must run only after doPay's check has
		// passed; each AddExtArg adds one field to the order request.
		PayArgumentInfo info = new PayArgumentInfo(context, getWayOpName(), data);
		info.AddExtArg("version_no", getPayInfo().version);
		info.AddExtArg("card_no", card.cardNumber);
		info.AddExtArg("card_pwd", card.cardPwd);
		info.AddExtArg("verify_code", card.verifyCode);
		info.AddExtArg("verify_code_key", card.verifyCodeKey);
		return info;
	}

	@Override
	public MCallBack onPayedCallback() {
		return new MCallBack() {

			@Override
			public void onCompleted(int result, String msg, HashMap<String, Object> data) {
				// Any nonzero code from order creation fails at once; only 0 goes on to the status
				// query, and data must then carry order_no.
				if (result != 0)
					onFailed(msg, data);
				else
					queryTrade(data);
			}
		};
	}

	private void queryTrade(final HashMap<String, Object> order) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Only order_no is sent; the same creation map is handed to onPayed on both success and
		// failure, so the caller sees the order either way.
		params.put("order_no", order.get("order_no"));
		try {
			HttpRequestFactory.Create().request(IHttpRequest.HTTP_GET,
					ActionUrl.PAY_HOST + "thirdpay/querytrade.aspx", params,
					new IHttpRequest.Response() {

						@Override
						public void OnListener(JSONObject result) {
							JSONObject data = result.optJSONObject("data");
							// A missing data object or any pay_status other than 1 counts as
							// failure with the card-failed string; for example, pay_status 0
							// fails.
							if (data != null && data.optInt("pay_status") == 1)
								onPayed(0, "支付成功", order);
							else
								onFailed(context.getString(R.string.HLS_PAY_CARD_FAILED), order);
						}
					}, new IHttpRequest.ErrorResponse() {

						@Override
						public void OnListener(String msg) {
							// The network error's text is passed on as the failure message.
							onFailed(msg, order);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// This catches a failure while starting the request, and its message may be null.
			onFailed(e.getMessage(), order);
		}
	}

	/** A failed try refreshes the dialog's captcha before the failure is reported. */
	private void onFailed(String msg, HashMap<String, Object> data) {
		// The listener runs first, so the dialog is updated before the result reaches the caller.
		if (failedUIListener != null)
			failedUIListener.onFailed();
		onPayed(UserResultStatus.Failed, msg, data);
	}

	/**
	 * The card way needs no setup or lifecycle work, so this and the following overrides stay
	 * empty.
	 */
	@Override
	public void InitInApplication(Context context) {
	}

	@Override
	public void InitInActivity(Context context) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
