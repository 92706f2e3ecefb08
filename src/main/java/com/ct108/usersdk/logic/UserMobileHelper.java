/*
 * Sends phone-number requests through UserTask: bind, unbind, rebind, turning phone login on,
 * changing it or cancelling it, and verifying the bound number. Each request has its own callback
 * class. On success a callback updates UserData's bind, mobile and phone-login state, may rewrite
 * the saved UserInfo, stops the matching Countdown and cancels the dialog. It then notifies its
 * listener and, in every class except VerifyCallBack, UserSdkData. The phoneNumber field carries
 * the requested number from the request to its callback. verifyHadBindMobile stores the SmsToken
 * that modifyMobileLogin later sends, so verify must succeed first, and modifyBindPhone chains an
 * unbind into bindPhone.
 */
package com.ct108.usersdk.logic;

import android.app.Dialog;
import android.content.Context;

import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.commom.UserContext;
import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.listener.OnBindPhoneListener;
import com.ct108.usersdk.listener.OnMobileLoginListener;
import com.ct108.usersdk.listener.OnUnBindPhoneListener;
import com.ct108.usersdk.tools.Countdown;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置手机号类，用于登录，绑定，解绑定，修改绑定等。
 */
public class UserMobileHelper {
    /**
     * Set just before a bind, open or modify request and read when that callback succeeds; a
     * second request before the first returns overwrites it.
     */
    private String phoneNumber;
    private Context context;
    /**
     * Optional; every callback class cancels it on success.
     */
    private Dialog dialog;
    private OnBindPhoneListener onBindListener;
    private OnUnBindPhoneListener onUnbindListener;
    private OnMobileLoginListener onMobileLoginListener;
    /**
     * Resolved by resource name during field initialisation, before the constructor body runs;
     * used when the current mobile is not a valid number.
     */
    private final String UNBIND_MODIFY_ILLEGAL = getStringByName("ct108_java_unbind_modify_illegal");

    /**
     * 构造函数
     * @param context
     * @param dialog
     */
    public UserMobileHelper(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * 绑定监听
     * @param listener
     */
    public void setOnBindPhoneListener(OnBindPhoneListener listener) {
        onBindListener = listener;
    }

    /**
     * 手机登录监听
     * @param listener
     */
    public void setOnMobileLoginListener(OnMobileLoginListener listener) {
        onMobileLoginListener = listener;
    }

    /**
     * 解绑监听
     * @param listener
     */
    public void setOnUnBindPhoneListener(OnUnBindPhoneListener listener) {
        onUnbindListener = listener;
    }
    
    /**
     * 绑定手机号
     * @param mobile
     * @param vercode
     */
    public void bindPhone(String mobile, String vercode) {
        phoneNumber = mobile;

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("UserID", UserData.getInstance().getUserId());
        data.put("Mobile", mobile);

        // 验证码类型：绑定手机
        data.put("VerifyCodeType", 7);     
        data.put("VerifyCode", vercode);

        // This Utility is the com.ct108.sdk.common one, not the tools class used for phone
        // validation.
        data.put("UserIP", Utility.getIpAddress(context));
        
        UserTask.bindMobile(data, new BindCallBack());
    }

    /**
     * 开启手机登录
     * @param mobile
     * @param vercode
     */
	public void openMobileLogin(String mobile, String vercode) {
        phoneNumber = mobile;

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("UserID", UserData.getInstance().getUserId());
        data.put("Mobile", mobile);
		// 验证码类型：手机登录
        data.put("VerifyCodeType", 16);     
        data.put("VerifyCode", vercode);
        data.put("UserIP", Utility.getIpAddress(context));

        // Success sets bound, mobile and phone-login state together in OpenCallBack.
        UserTask.openMobileLogin(data, new OpenCallBack());
	}

    /**
     * 修改手机登录
     * @param mobile
     * @param vercode
     */
	public void modifyMobileLogin(String mobile, String vercode) {
        phoneNumber = mobile;

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("UserID", UserData.getInstance().getUserId());
        data.put("Mobile", mobile);
		// 验证码类型：手机登录
        data.put("VerifyCodeType", 16);
        data.put("VerifyCode", vercode);
        // Token saved by a successful verifyHadBindMobile; without one, whatever UserData
        // currently holds is sent.
        data.put("SmsToken", UserData.getInstance().getSmsToken());
        data.put("UserIP", Utility.getIpAddress(context));

        UserTask.modifyMobileLogin(data, new ModifyCallBack());
	}

	/**
	 * 验证已绑定的手机号
	 * @param vercode
	 */
	public void verifyHadBindMobile(String vercode) {
        // Sends only the user ID and code; the mobile is not passed.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("UserID", UserData.getInstance().getUserId());
        data.put("VerifyCode", vercode);
        
        UserTask.VerifyHadBindMobile(data, new VerifyCallBack());
	}

	/**
	 * 取消手机登录
	 * @param vercode
	 */
	public void cancelMobileLogin(String vercode) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("UserID", UserData.getInstance().getUserId());
        // Uses the mobile stored in UserData rather than a caller value.
        data.put("Mobile", UserData.getInstance().getMobile());
        data.put("VerifyCode", vercode);

        UserTask.CancelMobileLogon(data, new CancelCallBack());
	}

    /**
     * 修改绑定，先解绑，成功后再绑定
     * @param olderMobileVercode
     * @param newMobile
     * @param newMobileVercode
     */
    public void modifyBindPhone(final String olderMobileVercode, final String newMobile, final String newMobileVercode) {
        String mobile = UserData.getInstance().getMobile();
		// After an unbind the stored mobile is "", which fails this check, so the rebind stops
		// with a bind-listener failure.
		if(!com.ct108.usersdk.tools.Utility.isVaildPhonenumber(mobile))
		{
			doBindListener(false, UNBIND_MODIFY_ILLEGAL);
			return;
		}
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("UserID", UserData.getInstance().getUserId());
        data.put("UserIP", Utility.getIpAddress(context));
        data.put("Mobile", mobile);
        data.put("VerifyCode", olderMobileVercode);
        // 验证码类型：解绑手机
        data.put("VerifyCodeType", 4);

        UserTask.unBindMobile(data, new MCallBack() {
            @Override
            public void onCompleted(int state, String message, HashMap<String, Object> data) {
                // Success needs state 0 and StatusCode 0; unboxing requires StatusCode in the data
                // whenever state is 0.
                if (state == 0 && (Integer) data.get("StatusCode") == 0) {
                    UserData.getInstance().setBindMobile(false);
                    
                    UserData.getInstance().setMobile("");
                    UserData.getInstance().setOpenMobileLogon(false);
                    
                    UserInfo userInfo = UserContext.getUserByUserID(UserData.getInstance().getUserId());
                    if (userInfo != null) {
                    	userInfo.setPhoneNum("");
                    	Ct108UserUtils.setUserNameAndPassword(userInfo);
					}
                    
                    Countdown.destoryCountDown(SmsCodeSender.TYPE_UNBINDPHONE);
                    
                    // Reports action 8 for the unbind step; bindPhone's BindCallBack then reports
                    // 7, so one rebind yields two action callbacks.
                    UserSdkData.getInstance().onActionCallback(8, state, message);
                    
                    // 解绑成功后绑定新手机号
                    bindPhone(newMobile, newMobileVercode);
                } else {
                    // A failed unbind is reported to the bind listener, not the unbind listener,
                    // and bindPhone is not called.
                    doBindListener(false, message);
                    return;
                }
            }
        });
    }

    private void doBindListener(boolean succeed, String message) {
        if (onBindListener != null) {
            onBindListener.OnBindPhoneCompleted(succeed, message);
        }
    }

    /**
     * 解绑
     * @param mobile
     * @param vercode
     */
    public void unBindPhone(String mobile, String vercode) {
        // Unlike modifyBindPhone, the mobile comes from the caller and is not validated here.
        Map<String, Object> parm = new HashMap<String, Object>();
        parm.put("UserID", UserData.getInstance().getUserId());
        parm.put("UserIP", Utility.getIpAddress(context));
        parm.put("Mobile", mobile);
        parm.put("VerifyCode", vercode);
        parm.put("VerifyCodeType", 4);

        UserTask.unBindMobile(parm, new UnbindCallBack());
    }

	private String getStringByName(String name)
	{
		return PackageUtils.findStringByName(name);
	}

    /**
     * 根据手机号获取是否开启手机登录
     * @param mobile
     * @param callback
     */
	public static void isOpenMobileLoginByMobile(String mobile, MCallBack callback){
		// Static; uses no helper state, and the result goes straight to the caller's callback.
		UserTask.IsOpenMobileLoginByMobile(mobile, callback);
	}    
    
	/**
	 * 解绑回调处理
	 */
    private class UnbindCallBack implements MCallBack {
        @Override
        public void onCompleted(int state, String message, HashMap<String, Object> data) {
            // Stays false unless both the state and StatusCode checks pass.
            boolean result = false;
            
            if (state == 0 && (Integer) data.get("StatusCode") == 0) {
                result = true;
                UserData.getInstance().setBindMobile(false);
                
                // 解绑了手机号码，那么手机登录状态也清空
                UserData.getInstance().setMobile("");
                UserData.getInstance().setOpenMobileLogon(false);
                
                UserInfo userInfo = UserContext.getUserByUserID(UserData.getInstance().getUserId());
                if (userInfo != null) {
                	userInfo.setPhoneNum("");
                	Ct108UserUtils.setUserNameAndPassword(userInfo);
				}
                
                Countdown.destoryCountDown(SmsCodeSender.TYPE_UNBINDPHONE);
               
                if (dialog != null)
                    dialog.cancel();
            }

            // Listener and action callback run on success and failure alike.
            if (onUnbindListener != null) {
                onUnbindListener.onUnBindPhoneCompleted(result, message);
            }

            UserSdkData.getInstance().onActionCallback(8, state, message);
        }
    }

    /**
     * 绑定手机回调
     */
    private class BindCallBack implements MCallBack {
        @Override
        public void onCompleted(int state, String message, HashMap<String, Object> data) {
            // Only state is checked here; StatusCode is not read.
            if (state == 0 ) {
                // 绑定手机完成回调
                UserData.getInstance().setBindMobile(true);
                
                UserData.getInstance().setMobile(phoneNumber);
                
                Countdown.destoryCountDown(SmsCodeSender.TYPE_BINDPHONE);
                if (dialog != null)
                    dialog.cancel();
            }
            
            if (onBindListener != null){
            	boolean result = (state == 0);
                onBindListener.OnBindPhoneCompleted(result, message);
            }

            UserSdkData.getInstance().onActionCallback(7, state, message);
        }
    }

    /**
     * 取消手机登录回调处理
     */
    private class CancelCallBack implements MCallBack {
        @Override
        public void onCompleted(int state, String message, HashMap<String, Object> data) {
            // Cancelling phone login clears the bound flag, the mobile and the phone-login flag
            // together.
            if (state == 0 ) {
                UserData.getInstance().setBindMobile(false);
                
                UserData.getInstance().setMobile("");
                UserData.getInstance().setOpenMobileLogon(false);
                
                Countdown.destoryCountDown(SmsCodeSender.TYPE_CANCEL);
                if (dialog != null)
                    dialog.cancel();
            }
            
            if (onMobileLoginListener != null){
            	boolean result = (state == 0);
            	onMobileLoginListener.OnMobileCompleted(result, message, data);
            }

            UserSdkData.getInstance().onActionCallback(8, state, message);
        }
    }

    /**
     * Reports only to the phone-login listener and never calls onActionCallback.
     */
    private class VerifyCallBack implements MCallBack {
		@Override
		public void onCompleted(int state, String message, HashMap<String, Object> data) {
            if (state == 0 ) {
                // Requires SmsToken in the data on success; the stored value feeds
                // modifyMobileLogin.
                UserData.getInstance().setSmsToken(data.get("SmsToken").toString());
                Countdown.destoryCountDown(SmsCodeSender.TYPE_VERFYBIND);
                if (dialog != null)
                    dialog.cancel();
            }
            
            if (onMobileLoginListener != null) {
            	boolean result = (state == 0);
            	onMobileLoginListener.OnMobileCompleted(result, message, data);
			}
		}
    }

    /**
     * 修改手机登录回调处理
     */
    private class ModifyCallBack implements MCallBack {
        @Override
        public void onCompleted(int state, String message, HashMap<String, Object> data) {
            if (state == 0) {
                UserData.getInstance().setBindMobile(true);
                
                UserData.getInstance().setMobile(phoneNumber);
                UserData.getInstance().setOpenMobileLogon(true);
                
                UserInfo userInfo = Ct108UserUtils.getLastUserInfo();
                // Saved phone is replaced only when it already holds a valid number; e.g. a saved
                // "" stays "".
                if(userInfo != null && com.ct108.usersdk.tools.Utility.isVaildPhonenumber(userInfo.getPhoneNum()))
                {
                    userInfo.setPhoneNum(phoneNumber);
                	Ct108UserUtils.setUserNameAndPassword(userInfo);
                }
                
                Countdown.destoryCountDown(SmsCodeSender.TYPE_MOBILELOGIN);
                if (dialog != null)
                    dialog.cancel();
            }
            
            if (onMobileLoginListener != null){
            	boolean result = (state == 0);
                onMobileLoginListener.OnMobileCompleted(result, message, data);
            }

            UserSdkData.getInstance().onActionCallback(7, state, message);
        }
    }

    /**
     * 开启手机登录回调处理
     */
    private class OpenCallBack implements MCallBack {
        @Override
        public void onCompleted(int state, String message, HashMap<String, Object> data) {
            // Same state changes as ModifyCallBack except the saved UserInfo is not rewritten.
            if (state == 0) {
                UserData.getInstance().setBindMobile(true);
                
                UserData.getInstance().setMobile(phoneNumber);
                UserData.getInstance().setOpenMobileLogon(true);
                
                Countdown.destoryCountDown(SmsCodeSender.TYPE_MOBILELOGIN);
                if (dialog != null)
                    dialog.cancel();
            }
            
            if (onMobileLoginListener != null){
            	boolean result = (state == 0);
                onMobileLoginListener.OnMobileCompleted(result, message, data);
            }

            UserSdkData.getInstance().onActionCallback(7, state, message);
        }
    }
}
