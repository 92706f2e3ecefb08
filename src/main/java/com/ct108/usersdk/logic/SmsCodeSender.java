/*
 * Sends SMS verification codes and blocks resends per type through the shared Countdown registry,
 * which is keyed by smsType. sendSmsCode maps an external code type to an internal smsType and an
 * operator, while SendRegisterSmsCode and SendMobileSmsCode fix smsType directly. A running,
 * unexpired countdown for the same type and operator refuses the request with the seconds left;
 * otherwise UserTask sends it with this object as callback. onCompleted starts a countdown on
 * success and routes the result by the current smsType. Because smsType and operator are instance
 * fields read in the reply, each sender should have only one request in flight at a time.
 */
package com.ct108.usersdk.logic;

import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.usersdk.listener.OnCountdownListener;
import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.ct108.usersdk.listener.OnSendSmsLoginListener;
import com.ct108.usersdk.tools.Countdown;
import com.ct108.usersdk.tools.Utility;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一短信验证码处理
 */
public class SmsCodeSender implements MCallBack {

	/**
	 * The TYPE_ constants are local countdown keys, not the VerifyCodeType values sent to the
	 * server; paserSmsType maps, for example, code 7 to TYPE_BINDPHONE (0).
	 */
	public static final int TYPE_BINDPHONE = 0;// 绑定手机
	public static final int TYPE_UNBINDPHONE = 1;// 解绑手机
	public static final int TYPE_MODIFYPASSWORD = 2;// 修改密码

	public static final int TYPE_REGISTER = 3;// 注册
	public static final int TYPE_MOBILELOGIN = 4;// 手机绑定的帐号登陆

	public static final int TYPE_VERFYBIND = 5;// 手机解绑短信验证
	public static final int TYPE_CANCEL = 6;// 帐户注销
	public static final int TYPE_MobileSMS = 7;//手机短信验证码

	/**
	 * This sender's current type, so a send from another instance does not change how this
	 * sender's reply is handled in onCompleted.
	 */
	private int smsType = -1;
	private String operator;// 操作的标示（如手机号或用户ID）
	/**
	 * This listener is given to each new Countdown and is rebound to a running one when a resend
	 * is blocked.
	 */
	private OnCountdownListener onCountDownListener;
	private OnSendSmsCodeListener onSendSmsCodeListener;//统一短信验证(部分)
	private OnSendSmsLoginListener onSendSmsLoginListener;//手机短信登录（部分）

	public void setOnSendSmsCodeListener(
			OnSendSmsCodeListener onSendSmsCodeListener) {
		this.onSendSmsCodeListener = onSendSmsCodeListener;
	}

	public void setOnSendSmsLoginCodeListener(
			OnSendSmsLoginListener onSendSmsLoginListener) {
		this.onSendSmsLoginListener = onSendSmsLoginListener;
	}
	
	// 统一短信验证(部分)
	private void doCompleted(boolean successed, String msg, int statuscode) {
		if (onSendSmsCodeListener != null) {
			onSendSmsCodeListener.onSendSmsCodeCompleted(successed, msg,
					statuscode);
		}
	}

	// 手机短信登录（部分）
	private void doCompleted(boolean successed, String msg,
			HashMap<String, Object> statuscode) {
		// This overload is reached whenever the third argument is a map or a bare null, since null
		// cannot bind to an int. SendMobileSmsCode relies on that to reach the login listener.
		if (onSendSmsLoginListener != null) {
			onSendSmsLoginListener.onSendSmsCodeCompleted(successed, msg,
					statuscode);
		}
	}
	
	public SmsCodeSender(OnCountdownListener listener) {
		this.onCountDownListener = listener;
	}

	/**
	 * 统一发送短信验证码
	 */
	public void sendSmsCode(boolean isLogined, int smsCodeType, String mobile,String userid) {
		// A null user id is rejected before any state changes, with local status -3.
		if (userid == null) {
			if (onSendSmsCodeListener != null) {
				onSendSmsCodeListener.onSendSmsCodeCompleted(false, "未找到用户信息",
						-3);
			}
			return;
		}

		// Codes not in paserSmsType set smsType to -1.
		paserSmsType(smsCodeType);

		if (smsType == -1) {
			if (onSendSmsCodeListener != null) {
				onSendSmsCodeListener.onSendSmsCodeCompleted(false, "操作类型不存在",
						-3);
			}
			return;
		}

		// The operator is the identity the cooldown is tied to: the user id for codes 13 and 4,
		// and the mobile number for every other code.
		paserOperator(smsCodeType,mobile, userid);

		// 发送短信验证码前的的监听
		if (onSendSmsCodeListener != null) {
			onSendSmsCodeListener.onBerforSendSms();
		}

		// 判断是否有该smstype的在倒计时的CountDown对象
		Countdown countDown = Countdown.get(smsType);
		// A send happens when there is no countdown for the type, when it has expired, or when it
		// belongs to another operator. Example: code 7 for a new number while a bind countdown
		// runs for a different number still sends.
		if (countDown == null || countDown.isOverTime()
				|| countDown.isChangeOperator(this.operator)) {
			doSend(isLogined, smsCodeType, mobile,userid);
		} else if (countDown != null) {
			// sendSmsType对应的CountDown对象存在且未超时，则属于正在倒计时当中
			doCompleted(
					false,
					"请等待" + countDown.getCount() + "秒重新获取短信验证码",
					-1);
			// Rebinding lets the current caller receive the ticks of the countdown that is already
			// running.
			countDown.setOnCountDownListener(onCountDownListener);
		}
	}

	/**
	 * 注册时发送短信验证码
	 */
	public void SendRegisterSmsCode(String mobile) {
		// smsType is set before the number is validated, so even a rejected number leaves this
		// sender in register mode.
		smsType = TYPE_REGISTER;
		Countdown countDown = Countdown.get(smsType);
		if (countDown == null || countDown.isOverTime()
				|| countDown.isChangeOperator(mobile)) {
			// The number is only validated when a send is about to happen; while the same number
			// is cooling down, the caller gets the wait message instead.
			if (!(Utility.isVaildPhonenumber(mobile))) {
				doCompleted(false, "手机号格式不正确", -3);
				return;
			}
			operator = mobile;
			if (onSendSmsCodeListener != null) {
				// 发送短信验证码前的的监听
				onSendSmsCodeListener.onBerforSendSms();
				
				// 发送短信验证码的时机监听
				onSendSmsCodeListener.onRequestStartSendSms();
			}
			Map<String, Object> postData = new HashMap<String, Object>();
			postData.put("RegFrom", AppDataCenter.getInstance().getAppID());// 用户注册来源
			postData.put("Mobile", mobile);
			UserTask.registerSendSmsCode(postData, this);
		} else if (countDown != null) {
			// sendSmsType对应的CountDown对象存在且未超时，则属于正在倒计时当中
			doCompleted(
					false,
					"请等待" + countDown.getCount() + "秒重新获取短信验证码",
					-1);
			countDown.setOnCountDownListener(onCountDownListener);
		}
	}
	
	/**
	 * 登录时发送短信校验码
	 * @param smsPhone
	 */
	public void SendMobileSmsCode(String smsPhone) {
		// smsType is set to TYPE_MobileSMS here, which is what makes onCompleted route the reply
		// to the login listener.
		smsType = TYPE_MobileSMS;
		Countdown countDown = Countdown.get(smsType);
		if (countDown == null || countDown.isOverTime()
				|| countDown.isChangeOperator(smsPhone)) {
			if (!(Utility.isVaildPhonenumber(smsPhone))) {
				// This failure goes to the login listener, as all other results of this method do.
				doCompleted(false, "手机号格式不正确", null);
				return;
			}
			operator = smsPhone;
			if (onSendSmsLoginListener != null) {
				// 发送短信验证码前的的监听
				onSendSmsLoginListener.onBerforSendSms();
				// 发送短信验证码的时机监听
				onSendSmsLoginListener.onRequestStartSendSms();
			}
			Map<String, Object> postData = new HashMap<String, Object>();
			postData.put("RegFrom", AppDataCenter.getInstance().getAppID());// 用户注册来源
			postData.put("Mobile", smsPhone);
			UserTask.SendLoginOrRegisterSmsCode(postData, this);
		} else if (countDown != null) {
			// sendSmsType对应的CountDown对象存在且未超时，则属于正在倒计时当中
			doCompleted(
					false,
					"请等待" + countDown.getCount() + "秒重新获取短信验证码",null);
			countDown.setOnCountDownListener(onCountDownListener);
		}
	}

	/**
	 * 发送短信验证码请求
	 */
	private void doSend(boolean isLogined, int smsCodeType, String mobile,String userid) {
		// 发送短信验证码的时机监听
		if (onSendSmsCodeListener != null) {
			onSendSmsCodeListener.onRequestStartSendSms();
		}
		// VerifyCodeType carries the caller's raw code, not the mapped smsType.
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("Mobile", mobile);
		postData.put("AppId", AppDataCenter.getInstance().getAppID());
		postData.put("VerifyCodeType", smsCodeType);
		postData.put("UserID", userid);

		// The first argument is 1 when the user is logged in and 0 otherwise.
		UserTask.sendSmsCode(isLogined ? 1 : 0, postData, this);
	}

	private void paserOperator(int smsCodeType,String mobile, String userid) {

		switch (smsCodeType) {
		case 13:
		case 4:
			operator = userid;
			break;
		default:
			operator = mobile;
			break;
		}
	}

	/**
	 * This is public and writes the field it returns, so calling it from outside changes how the
	 * next reply is routed and keyed.
	 */
	public int paserSmsType(int smsCodeType) {
		switch (smsCodeType) {
		case 7:
			smsType = TYPE_BINDPHONE;
			break;
		case 4:
			smsType = TYPE_UNBINDPHONE;
			break;
		case 13:
			smsType = TYPE_MODIFYPASSWORD;
			break;
		case 18:
			smsType = TYPE_CANCEL;
			break;
		case 16:
			smsType = TYPE_MOBILELOGIN;
			break;
		case 15:
			smsType = TYPE_VERFYBIND;
			break;
		default:
			smsType = -1;
			break;
		}
		return smsType;
	}

	@Override
	public void onCompleted(int statusCode, String msg,HashMap<String, Object> data) {
		// Only success creates a Countdown, keyed by the current smsType and operator, which
		// throttles later sends of that type. A failure creates none, so the user can retry at
		// once.
		if (statusCode == 0) {
			
			if(smsType == TYPE_MobileSMS){
				doCompleted(true, msg, data);
			}else{
				doCompleted(true, msg, statusCode);
			}
			// 创建Countdown对象
			Countdown
					.createCountDown(onCountDownListener, smsType, operator);
		} else {
			if(smsType == TYPE_MobileSMS){
				doCompleted(false, msg, data);
			}else{
				doCompleted(false, msg, statusCode);
			}
		}
	}

	/**
	 * This is static and clears the countdown for the given type, whichever sender started it.
	 */
	public static void onDestroy(int smsType) {
		Countdown.destoryCountDown(smsType);
	}
}
