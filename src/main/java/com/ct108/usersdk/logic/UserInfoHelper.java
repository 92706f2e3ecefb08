/*
 * Updates the current user's name, gender, birthday and area on the server. Each update stores the
 * new value in a field and posts it through UserTask with its own inner callback. On status 0,
 * that callback copies the stored value into the UserData singleton, and for a name change also
 * into the saved account. It then notifies the optional listener and reports to UserSdkData under
 * action 3 for name, 2 for sex, 16 for birthday and 17 for area. The callbacks read the field when
 * the reply arrives, so overlapping updates of one field on a single helper apply the latest
 * value.
 */
package com.ct108.usersdk.logic;

import com.ct108.sdk.Ct108UserUtils;
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserResultStatus;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.commom.UserContext;
import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.listener.OnModifySexListener;
import com.ct108.usersdk.listener.OnModifyUsernameListener;
import com.ct108.usersdk.listener.OnUpdateAreaListener;
import com.ct108.usersdk.listener.OnUpdateBirthdayListener;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserInfoHelper {

	/**
	 * These constants are not enforced; updateUserGender posts any int it receives.
	 */
	public static final int SEX_MALE = 0;
	public static final int SEX_FEMALE = 1;

	private String name;
	private int	   sex;
	private String birthday;
	private String area;

	private OnModifyUsernameListener namelistener;
	private OnModifySexListener		 sexlistener;
	private OnUpdateBirthdayListener updateBirthdayListener;
	private OnUpdateAreaListener	 updateAreaListener;

	/**
	 * An area must be exactly 6 characters; for example, "1234" is rejected locally and no request
	 * is sent.
	 */
	private static final int AREA_STRING_LENGTH = 6;

	/**
	 * The name and sex listeners are passed with each call, while the birthday and area listeners
	 * are set separately and stay in place.
	 */
	public void updateUsername(String name, OnModifyUsernameListener listener) {
		this.name = name;
		this.namelistener = listener;
		Map<String, Object> postData = new HashMap<String, Object>();
		// The user id and the old name both come from the UserData currently held.
		postData.put("UserID", UserData.getInstance().getUserId());
		postData.put("OldUserName", UserData.getInstance().getUserName());
		postData.put("NewUserName", name);
		UserTask.updateUserName(postData, new UserNameCallBack());
	}

	public void updateUserGender(int sex, OnModifySexListener listener) {
		this.sexlistener = listener;
		this.sex = sex;
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("UserID", UserData.getInstance().getUserId());
		postData.put("Sex", sex);
		UserTask.updateSex(postData, new SexCallBack());
	}

	public void setOnUpdateBirthdayListener(
			OnUpdateBirthdayListener updateBirthdayListener) {
		this.updateBirthdayListener = updateBirthdayListener;
	}

	public void updateBirthday(String birthday) {
		this.birthday = birthday;
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("UserID", UserData.getInstance().getUserId());
		postData.put("Birthday", birthday);
		UserTask.updateBirthday(postData, new BirthdayCallBack());
	}

	public void setOnUpdateAreaListener(
			OnUpdateAreaListener updateAreaListener) {
		this.updateAreaListener = updateAreaListener;
	}

	public void updateArea(String area) {
		// The local rejection builds a status map with StatusCode set to Exception, in the same
		// shape the listener gets from the server, and also reports action 17.
		if (area.length() != AREA_STRING_LENGTH) {
			if(updateAreaListener != null) {
				HashMap<String, Object> status = new HashMap<String, Object>();
				status.put("StatusCode", UserResultStatus.Exception);
				updateAreaListener.onUpdateAreaCompleted(false, "请求数据不合法", status);
			}
			UserSdkData.getInstance().onActionCallback(17, UserResultStatus.Exception, "请求数据不合法");
			return;
		}
		this.area = area;
		Map<String, Object> postData = new HashMap<String, Object>();
		// Unlike the other updates, this request carries no UserID.
		postData.put("Area", area);
		UserTask.updateArea(postData, new UpdateAreaCallBack());
	}

	private class UpdateAreaCallBack implements MCallBack {

		@Override
		public void onCompleted(int statusCode, String msg,
				HashMap<String, Object> data) {
			if (statusCode == 0) {
				UserData.getInstance().getUserArea().setUserArea(area);
			}
			if(updateAreaListener != null) {
				updateAreaListener.onUpdateAreaCompleted(statusCode == 0, msg, data);
			}
			UserSdkData.getInstance().onActionCallback(17, statusCode, msg);
		}

	}

	private class BirthdayCallBack implements MCallBack {

		@Override
		public void onCompleted(int statusCode, String msg, HashMap<String, Object> data) {
			if (statusCode == 0) {
				UserData.getInstance().setBirthday(birthday);
			}
			if(updateBirthdayListener != null) {
				updateBirthdayListener.onUpdateBirthdayCompleted(statusCode == 0, msg, data);
			}
			UserSdkData.getInstance().onActionCallback(16, statusCode, msg);
		}

	}

	private class SexCallBack implements MCallBack {

		@Override
		public void onCompleted(int statusCode, String msg, HashMap<String, Object> data) {
			// The sex listener gets only a success flag and message, not the response data.
			boolean issucceed = false;
			if (statusCode == 0) {
				issucceed = true;
				UserData.getInstance().setSex(sex);
			}
			if(sexlistener != null) {
				sexlistener.onModifySexCompleted(issucceed, msg);
			}
			UserSdkData.getInstance().onActionCallback(2, statusCode, msg);
		}

	}

	private class UserNameCallBack implements MCallBack {

		@Override
		public void onCompleted(int statusCode, String msg, HashMap<String, Object> data) {
			boolean issucceed = false;
			if (statusCode == 0) {
				issucceed = true;
				int userid = UserData.getInstance().getUserId();
				// When the saved account for this user id is found, it is renamed and saved again
				// so the stored login matches the new name. UserData is updated whether or not
				// that account is found.
				UserInfo userInfo = UserContext.getUserByUserID(userid);
				if (userInfo != null) {
					userInfo.setName(name);
					Ct108UserUtils.setUserNameAndPassword(userInfo);
				}
				UserData.getInstance().setUserName(name);
			}

			if(namelistener != null) {
				namelistener.onModifyUsernameCompleted(issucceed, msg);
			}
			UserSdkData.getInstance().onActionCallback(3, statusCode, msg);
		}
	}
}
