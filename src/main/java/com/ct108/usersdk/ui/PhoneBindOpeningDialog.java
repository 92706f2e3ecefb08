/*
 * Shows a dialog that checks the user's stored mobile number with an SMS code and, on commit,
 * turns on login by that mobile. show() wraps the view built in init() in an alert dialog and
 * requests a code straight away. SmsCodeSender reports back through the OnSendSmsCodeListener
 * callbacks and updates the acquire button's label through a countdown listener. onCommit passes
 * the number and the typed code to UserMobileHelper, whose result arrives in OnMobileCompleted.
 * The static isShowing flag is shared by all instances, so only one of these dialogs is up at a
 * time until the dismiss listener clears it.
 */
package com.ct108.usersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.Utility;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.listener.OnCountdownListener;
import com.ct108.usersdk.listener.OnMobileLoginListener;
import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.ct108.usersdk.logic.SmsCodeSender;
import com.ct108.usersdk.logic.UserMobileHelper;
import com.ct108.usersdk.tools.Countdown;
import com.ct108.commonsdk.ui.Ct108Toast;
import com.ct108.usersdk.tools.InjectHandlerEvent;

import java.util.HashMap;

public class PhoneBindOpeningDialog  extends BaseDialog  implements View.OnClickListener ,OnSendSmsCodeListener , OnMobileLoginListener{
	/**
	 * Static, so it guards every instance: show() sets it, and only the dismiss listener clears
	 * it.
	 */
	private static boolean isShowing = false;
	private View view;
	private Dialog dialog;
	private EditText verify_code;
	private TextView errorinputtext;
	private TextView get_verify_code;
	private TextView phone_num;
	private boolean isbuttonclickable = true;
	/**
	 * Only the three-argument constructor sets this; when true, a successful bind reopens the user
	 * center dialog.
	 */
	private boolean isFromUserCenter = false;

	public PhoneBindOpeningDialog(Context _context,String dialogString) {
		super(_context,dialogString);
		init();
	}

	public PhoneBindOpeningDialog(Context _context, String dialogString, boolean isFromUserCenter) {
		super(_context, dialogString);
		init();
		// Assigned after init() because init() never reads it.
		this.isFromUserCenter = isFromUserCenter;
	}

	private void  init() {
		view = findFrameLayoutByName("ct108_phone_bind_opening");
		setOnClickListener(view, "commit", this);
		get_verify_code = (TextView) setOnClickListener(view, "acquire_verify_bind", this);
		phone_num = (TextView) findViewByName(view, "phoneNumber");
		verify_code = (EditText) findViewByName(view, "phone_find_verify_code");
		errorinputtext = (TextView) findViewByName(view, "errortext");
		setOnClickListener(view, "shutdown_button", this);
		setOnClickListener(view, "back",this);
		if(!needBackButton()){
			// INVISIBLE rather than GONE keeps the layout's spacing when needBackButton() is
			// false.
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
		// The number shown is the masked form of the mobile already stored in UserData; nothing
		// typed here replaces it.
		phone_num.setText(UserData.getHidePhone(UserData.getInstance().getMobile()));
	}

	public void show(){
		// A second call while any instance is showing does nothing, including not sending another
		// SMS code.
		if (!isShowing) {
			isShowing = true;
			dialog = Utility.createAlertDialog(context, view);
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isShowing = false;
				}
			});
			// With a back button, the back key acts like that button (close, then reopen the
			// dialog named by dialogString) and returns true; otherwise it only closes and returns
			// false.
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

				@Override
				public boolean onBackKeyClicked() {
					if(needBackButton()){
						onBack();
						return true;
					}
					close();
					return false;
				}
			});
			// Showing the dialog sends a code at once, so the user need not press the acquire
			// button first.
			sendSmsCode();
		}
	}

	public  View getview() {
		return view;
	}

	/**
	 * set error notice text
	 * @param issetting:  whether has error
	 * @param errortext: text
	 */
	private void SetErrorHint(boolean issetting,String errortext) {
		if (issetting) {
			errorinputtext.setText(errortext);
			errorinputtext.setVisibility(View.VISIBLE);
		}else {
			errorinputtext.setText("");
			errorinputtext.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reset the countdown when the phone number changes
	 */
	public void onPhoneNumChanged(String phonenum){
		// The countdown is looked up by the bind-phone type, the same type the SMS sender here
		// works with.
		Countdown countDown = Countdown.get(SmsCodeSender.TYPE_BINDPHONE);
		if(countDown!= null){
			// The text is compared, so only another number resets the countdown.
			if(!TextUtils.equals(countDown.getLastOperationInfo(), phonenum)){
				countDown.setCount(-1);
			}
		}
	}

	@InjectHandlerEvent(name = "shutdown_button")
	private void shutdown(){
		close();
	}

	@InjectHandlerEvent(name = "back")
	private void onBack(){
		// Dismisses this dialog before the dialog named by dialogString is shown.
		close();
		DialogHelper.showUserDialog(this.dialogString);
	}


	@InjectHandlerEvent(name = "commit")
	private void  onCommit() {
		// The number checked is the stored mobile, not user input, so the phone-format hint
		// appears only if the stored value fails the format check.
		String phonenum = UserData.getInstance().getMobile();
		String verify_Code = verify_code.getText().toString();
		/**phone number check*/
		if (!com.ct108.usersdk.tools.Utility.isVaildPhonenumber(phonenum)) {
			SetErrorHint(true,"手机号不符合规范");
			return;
		}else if (verify_Code.equals("")) {
			SetErrorHint(true,"验证码不符合规范");
			return;
		}
		// Clears an earlier hint before the request, so an old message does not stay visible
		// during loading.
		SetErrorHint(false,null);
		showLoading();
		// The helper receives the live Dialog; its result comes back through OnMobileCompleted,
		// which hides the loading indicator.
		UserMobileHelper  mobileLogin = new UserMobileHelper(this.context,this.dialog);
		mobileLogin.setOnMobileLoginListener(this);
		mobileLogin.openMobileLogin(phonenum, verify_Code);
	}

	@InjectHandlerEvent (name = "acquire_verify_bind")
	private void onSendSmsCode(){
		sendSmsCode();
	}

	private void setButtonClickable(boolean isclick){
		isbuttonclickable = isclick;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Dispatch goes through the base class by view id; the views registered in init() carry
		// the same names as the @InjectHandlerEvent handlers above.
		onExcuteClick(this, id);
	}

	@Override
	public void onSendSmsCodeCompleted(boolean succeed, String msg,int statuscode) {
		hideLoading();
		if (!succeed) {
			// A null or empty failure message is replaced with a generic unknown-error text, so
			// the hint is never blank.
			if(msg == null || msg.equals(""))msg = "未知错误";
			SetErrorHint(true,msg);
		}
	}

	@Override
	public void onRequestStartSendSms() {
		// onRequestStartSendSms shows the loading indicator, and onBerforSendSms and
		// onSendSmsCodeCompleted hide it again.
		showLoading();
	}

	@Override
	public void onBerforSendSms() {
		hideLoading();
	}

	@Override
	public void OnMobileCompleted(boolean succeed, String message,HashMap<String, Object> hashMap) {
		hideLoading();
		if (succeed) {
			// Closes first; when opened from the user center, that dialog is shown again before
			// the success toast.
			close();
			if (isFromUserCenter) {
				DialogHelper.showUserDialog("DIALOG_USER_CENTER");
			}
			Ct108Toast.makeText(context,"绑定成功，手机号可用来登录",Toast.LENGTH_LONG).show();
		}else {
			SetErrorHint(true,message);
		}
	}

	/**
	 * send sms verification code
	 */
	private void sendSmsCode() {
		String phonenum = UserData.getInstance().getMobile();
		/**mobile check*/
		if (!com.ct108.usersdk.tools.Utility.isVaildPhonenumber(phonenum)) {
			SetErrorHint(true,"手机号不符合规范");
			return;
		}

		SmsCodeSender sender = new SmsCodeSender(new OnCountdownListener() {
			@Override
			public void onCount(int Seconds, String message) {
				// Each tick writes the countdown message into the acquire button's text;
				// isbuttonclickable goes false on the first tick and back to true when the
				// countdown finishes.
				get_verify_code.setText(message);
				if (isbuttonclickable) {
					setButtonClickable(false);
				}
			}

			@Override
			public void onCountDownFinished() {
				setButtonClickable(true);
			}
		});
		sender.setOnSendSmsCodeListener(this);
		// Sends for the stored mobile, with the user id as text; loading and result events come
		// back to this dialog through the listener set just above.
		sender.sendSmsCode(true,16,phonenum,UserData.getInstance().getUserId()+"");
	}

	@Override
	public void close() {
		// Nulling the field makes a second close() do nothing; isShowing is reset by the dismiss
		// listener, not here.
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}		
	}
}
