/*
 * Hosts one payment: it reads the chosen pay way, card data and failure listener from the PayData
 * singleton, builds the matching PayMethod by class name, and starts it with the stored order map.
 * The activity serves as both the method's Context and its PayResponse, so each result closes the
 * activity and is passed on to PayCenter.
 */
package com.ct108.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ct108.sdk.PayCardInfo;
import com.ct108.sdk.PayUserInfo;
import com.ct108.sdk.user.UserResultStatus;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class PayMethodActivity extends Activity implements PayCenter.PayResponse {
	private PayWayInfo payWayInfo;
	private PayMethod payMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before any content is set, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		startPay();
	}

	private void startPay() {
		// 根据不同的支付方式调用不同的支付控件
		payWayInfo = PayData.getInstance().getPayWayInfo();
		// With no pay way selected, the activity closes and the caller gets -3.
		if (payWayInfo == null) {
			finish();
			PayCenter.getInstance().onCallBack(UserResultStatus.Exception, "调用支付控件失败", null);
		} else {
			// 动态加载
			try {
				// The named class must be a PayMethod subclass with a public (Context,
				// PayCenter.PayResponse) constructor; a missing class, a missing constructor or a
				// wrong type lands in the catch below.
				Class<?> classType = Class.forName(payWayInfo.getPayMethod());
				Constructor<?> constructor = classType
						.getConstructor(Context.class,
								PayCenter.PayResponse.class);
				payMethod = (PayMethod) constructor.newInstance(this, this);
				PayCardInfo cardInfo = PayData.getInstance().getPayCardInfo();
				if (cardInfo != null) {
					payMethod.setCardInfo(cardInfo);
				}
				PayMethod.OnFailedUIListener failedUIListener = PayData
						.getInstance().getFailedUIListener();
				if (failedUIListener != null)
					payMethod.failedUIListener = failedUIListener;
				// Throws if PayData holds no PayInfo; the catch below closes the activity with the
				// -3 failure callback.
				PayUserInfo userInfo = PayData.getInstance().getPayInfo()
						.getPayUserInfo();
				// The chosen pay way's version is written into the PayUserInfo object held by
				// PayInfo before the method receives it.
				userInfo.version = payWayInfo.getVersion();
				payMethod.setPayInfo(userInfo);
				payMethod.doPay(PayData.getInstance().getPayInfo().getData());
			} catch (Exception ex) {
				ex.printStackTrace();
				finish();
				PayCenter.getInstance().onCallBack(UserResultStatus.Exception,
						"调用支付控件失败", null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (payMethod != null)
			payMethod.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (payMethod != null)
			payMethod.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPayed(int result, String msg, HashMap<String, Object> data) {
		// The activity is finished before PayCenter hears the result.
		finish();
		PayCenter.getInstance().onCallBack(result, msg, data);
	}
}
