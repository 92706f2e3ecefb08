/*
 * Shows a card payment form in a dialog over the given activity and starts a card payment from it.
 * init inflates the layout by resource name and wires the clear buttons, and show opens the dialog
 * and loads a verify image. The pay button puts the card number, password, code and code key into
 * PayData, then asks PayCenter to start the fixed card pay way with this object as the response. A
 * failure listener stored alongside reloads the image and clears the typed code, and onPayed shows
 * a toast on success or the message in the error text.
 */
package com.ct108.sdk.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.commonsdk.ui.Ct108Toast;
import com.ct108.sdk.PayCardInfo;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.UnicodeHelper;
import com.ct108.sdk.pay.PayCenter;
import com.ct108.sdk.pay.PayData;
import com.ct108.sdk.pay.PayMethod;
import com.ct108.sdk.pay.PayUtility;
import com.ct108.sdk.pay.PayWayInfo;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserTask;

import java.util.HashMap;

public class DialogCardPay extends DialogBaseLogic implements View.OnClickListener,
		PayCenter.PayResponse {

	private Dialog dialog;
	private LinearLayout paylayout;
	private EditText cardId;
	private EditText cardPassword;
	private EditText cardVerifyCode;

	private TextView errortext;
	private PayWayInfo info;
	private Activity payActivity;
	private ImageView verifyImage;
	/**
	 * Key that came with the last verify image; it stays null until a load succeeds, and onClick
	 * sends it with the card data.
	 */
	private String verifyCodeKey = null;

	PayMethod.OnFailedUIListener failedUIListener;

	public DialogCardPay(Activity context) {
		this.payActivity = context;
		init();
	}

	private ImageButton cardIDClear;
	private ImageButton cardPasswordClear;
	/**
	 * Resource ids of the two clear buttons, looked up once in init and compared in onClick.
	 */
	private int id_cardIDclear;
	private int id_cardPasswordclear;

	public void init() {
		setCardPayWayInfo();

		LayoutInflater inflater = LayoutInflater.from(payActivity);
		paylayout = (LinearLayout) inflater.inflate(PackageUtils.getIdByName(
				payActivity, "layout", "ctyct108_fragment"), null);
		paylayout.findViewById(
				PackageUtils.getIdByName(payActivity, "id", "pay_now"))
				.setOnClickListener(this);
		paylayout.findViewById(
				PackageUtils.getIdByName(payActivity, "id", "back"))
				.setOnClickListener(this);

		verifyImage = (ImageView) paylayout.findViewById(PackageUtils
				.getIdByName(payActivity, "id", "acquire_verify_image"));
		verifyImage.setOnClickListener(this);

		cardId = (EditText) paylayout.findViewById(PackageUtils.getIdByName(
				payActivity, "id", "cardId"));
		cardPassword = (EditText) paylayout.findViewById(PackageUtils
				.getIdByName(payActivity, "id", "password"));
		cardVerifyCode = (EditText) paylayout.findViewById(PackageUtils
				.getIdByName(payActivity, "id", "verify_code"));

		id_cardIDclear = PackageUtils.getIdByName(payActivity, "id",
				"cardId_clear");
		cardIDClear = (ImageButton) paylayout.findViewById(id_cardIDclear);
		cardIDClear.setOnClickListener(this);

		id_cardPasswordclear = PackageUtils.getIdByName(payActivity, "id",
				"cardPassword_clear");
		cardPasswordClear = (ImageButton) paylayout
				.findViewById(id_cardPasswordclear);
		cardPasswordClear.setOnClickListener(this);

		errortext = (TextView) paylayout.findViewById(PackageUtils.getIdByName(
				payActivity, "id", "errorLogin"));

		cardId.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear button shows only while the field is focused and non-empty.
				if (hasFocus
						&& !cardId.getText().toString().equals("")) {
					cardIDClear.setVisibility(View.VISIBLE);
				} else
					cardIDClear.setVisibility(View.GONE);
			}
		});
		cardId.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// After each edit the button follows only whether the text is empty, so clearing
				// the field hides it.
				if (cardId.getText().toString().equals(""))
					cardIDClear.setVisibility(View.GONE);
				else
					cardIDClear.setVisibility(View.VISIBLE);
			}
		});

		cardPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus
						&& !cardPassword.getText().toString().equals(""))
					cardPasswordClear.setVisibility(View.VISIBLE);
				else
					cardPasswordClear.setVisibility(View.GONE);
			}
		});

		cardPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (cardPassword.getText().toString().equals(""))
					cardPasswordClear.setVisibility(View.GONE);
				else
					cardPasswordClear.setVisibility(View.VISIBLE);
			}
		});

	}

	private void setCardPayWayInfo() {
		info = new PayWayInfo();
		// This pay way, with id 5 and a fixed PayMethod class name, is passed to
		// PayCenter.startPayWay on every pay tap.
		info.setId(5);
		info.setName("示例一卡通");
		info.setPayMethod("com.ct108.sdk.pay.card.CardPayMethod");
	}

	@Override
	public void show() {
		dialog = PayUtility.createAlertDialog(payActivity, paylayout);
		// Any dismissal runs close, so PayCenter.closePay is reached however the dialog goes away.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				close();
			}
		});
		dialog.show();
		// A fresh verify image is requested every time the dialog is shown.
		doGetVerifyImage(verifyImage);
	}

	public boolean checkPayInfo() {
		boolean res = false;
		String strCardId = cardId.getText().toString();
		String strCardPwd = cardPassword.getText().toString();
		String code = cardVerifyCode.getText().toString();
		// Empty fields are checked first, so the UTF-8 checks only see non-empty input, with bytes
		// taken in the platform default charset. Returns true only when all three fields are
		// filled and both checks pass, after hiding any old error.
		if (strCardId.equals("") || strCardPwd.equals("") || code.equals(""))
			showErrorMsg("卡号、密码、验证码均不能为空");
		else {
			if (!UnicodeHelper.isUTF8(strCardId.getBytes()))
				showErrorMsg("卡号不合法，请重新输入！");
			else if (!UnicodeHelper.isUTF8(strCardPwd.getBytes()))
				showErrorMsg("密码不合法，请重新输入！");
			else {
				hideErrorMsg();
				res = true;
			}
		}
		return res;
	}

	public PayMethod.OnFailedUIListener getFailedUIListener() {
		// Made once and reused, so the same listener is stored in PayData on every pay tap.
		if (failedUIListener == null) {
			failedUIListener = new PayMethod.OnFailedUIListener() {

				@Override
				public void onFailed() {// 失败回调方法，每次支付失败都会刷新验证码
					doGetVerifyImage(verifyImage);
					cardVerifyCode.setText("");
				}
			};
		}
		return failedUIListener;
	}

	@Override
	public void onClick(View v) {
		int weidgetId = v.getId();
		// Ids are looked up by resource name on each click and compared with the tapped view's id.
		if (PackageUtils.getIdByName(payActivity, "id", "pay_now") == weidgetId) {
			InputMethodManager iMethodManager = (InputMethodManager) payActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);// 收起键盘
			iMethodManager.hideSoftInputFromWindow(
					cardVerifyCode.getWindowToken(), 0);

			// The typed values go into PayData as they are, empty strings included, together with
			// the current code key, which may still be null.
			PayCardInfo cardInfo = new PayCardInfo();
			cardInfo.cardNumber = cardId.getText().toString();
			cardInfo.cardPwd = cardPassword.getText().toString();
			cardInfo.verifyCode = cardVerifyCode.getText().toString();
			cardInfo.verifyCodeKey = getVerifyCodeKey();
			
			PayData.getInstance().setPayCardInfo(cardInfo);
			// PayMethodActivity reads both the card data and this listener back from PayData and
			// hands them to the PayMethod it creates.
			PayData.getInstance().setFailedUIListener(getFailedUIListener());
			PayCenter.getInstance().startPayWay(payActivity, info,
					DialogCardPay.this);

		} else if (PackageUtils.getIdByName(payActivity, "id",
				"acquire_verify_image") == weidgetId)
			doGetVerifyImage(verifyImage);
		else if (PackageUtils.getIdByName(payActivity, "id", "back") == v
				.getId()) {
			close();
		} else if (id_cardIDclear == weidgetId) {
			cardId.setText("");
		} else if (id_cardPasswordclear == weidgetId) {
			cardPassword.setText("");
		}
	}

	public void showErrorMsg(String msg) {
		errortext.setText(msg);
		errortext.setVisibility(View.VISIBLE);
	}

	private void hideErrorMsg() {
		errortext.setText("");
		errortext.setVisibility(View.INVISIBLE);
	}

	private void doGetVerifyImage(final ImageView imageView) {
		showLoading(payActivity);
		UserTask.getVerifyImage(new MCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void onCompleted(int result, String message,
					HashMap<String, Object> data) {
				// Loading is hidden first whatever the result. A success with a null data map ends
				// in the caught NullPointerException and shows the same error as a failed request,
				// while a missing image only clears the view.
				hideLoading();
				if (result == 0) {
					try {
						setVerifyCodeKey((String) data.get("verify_code_key"));
						Bitmap bmp = (Bitmap) data.get("VerifyImage");
						imageView.setImageBitmap(bmp);
					} catch (NullPointerException e) {
						showErrorMsg("获取验证码失败");
					}
				} else
					showErrorMsg("获取验证码失败");
			}
		});
	}

	public String getVerifyCodeKey() {
		return verifyCodeKey;
	}

	public void setVerifyCodeKey(String verifyCodeKey) {
		this.verifyCodeKey = verifyCodeKey;
	}

	@Override
	public void close() {
		// Nulling the field makes later calls skip the dismiss, but PayCenter.closePay runs on
		// every call.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		PayCenter.getInstance().closePay();
	}

	@Override
	public void onPayed(int result, String message,
			HashMap<String, Object> data) {
		// Any non-zero result puts the message in the form's error text and leaves the dialog open
		// for another try.
		hideLoading();
		if (result == 0) {
			Ct108Toast.makeText(payActivity, "支付成功", Toast.LENGTH_SHORT).show();
		} else {
			showErrorMsg(message);
		}
	}
}
