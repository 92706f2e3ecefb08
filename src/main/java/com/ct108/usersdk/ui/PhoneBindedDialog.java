/*
 * Shows the masked bound mobile with options to change it, unbind it or contact customer service,
 * plus back and close buttons. Unlike the unopened variant, it shows nothing when constructed.
 * init() only inflates the view and resolves ids by resource name, and the caller must call
 * show(). Each click closes the dialog first. It then either opens another dialog through
 * DialogHelper with a map built by getStringObjectHashMap, or reports an action to UserSdkData.
 */
package com.ct108.usersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.commom.UserSdkData;
import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;

import java.util.HashMap;

public class PhoneBindedDialog extends BaseDialog implements View.OnClickListener{

	/**
	 * Static, so while any instance is showing, show() on another does nothing; only the dismiss
	 * listener clears it.
	 */
	private static boolean isShowing = false;
	private View view;
	private Dialog dialog;
	private int Button_alterPhone;
	private int Button_back;
	private int Button_tcy_customer_service;
	private int Button_shutdown_button;
	private int Button_unbind_phone;

	public PhoneBindedDialog(Context _context,String dialogString) {
		super(_context,dialogString);
		init();
	}

	private void  init() {
		view = LayoutInflater.from(context)
				.inflate(PackageUtils.getIdByName(context,
						"layout", "ct108_phone_binded"), null);
		((TextView) view.findViewById(PackageUtils.getIdByName(context,
				"id", "phoneNumber"))).setText(UserData.getHidePhone(UserData.getInstance().getMobile()));
		Button_alterPhone =PackageUtils.getIdByName(context, "id", "alterPhone");
		Button_back =PackageUtils.getIdByName(context, "id", "back");
		Button_tcy_customer_service =PackageUtils.getIdByName(context, "id", "tcy_customer_service");
		Button_shutdown_button = PackageUtils.getIdByName(context, "id", "shutdown_button");
		Button_unbind_phone = PackageUtils.getIdByName(context, "id", "unBindPhoneButton");
		view.findViewById(this.Button_alterPhone).setOnClickListener(this);
		view.findViewById(this.Button_tcy_customer_service).setOnClickListener(this);
		view.findViewById(this.Button_shutdown_button).setOnClickListener(this);
		view.findViewById(this.Button_back).setOnClickListener(this);
		view.findViewById(this.Button_unbind_phone).setOnClickListener(this);
		// The back view stays in the layout but is made invisible when needBackButton() is false.
		if(!needBackButton()){
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
	}
	public void show(){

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
			// Here the back key reopens the user center only when needBackButton() is true, and
			// returns true in both cases.
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
				@Override
				public boolean onBackKeyClicked() {
					close();
					if(needBackButton()){
						DialogHelper.showUserDialog("DIALOG_USER_CENTER");
					}
					return true;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Closes for every button, so the shutdown button needs no branch of its own.
		close();
		if (this.Button_back == id) {
			DialogHelper.showUserDialog("DIALOG_USER_CENTER");
			
		}else if (this.Button_alterPhone == id) {
			HashMap<String, Object> data = getStringObjectHashMap();
			DialogHelper.showUserDialog("VERIFY_HADBIND_MOBILE", data);
			
		}else if (this.Button_tcy_customer_service == id) {
			// Passes the customer-service request to UserSdkData as an action callback; no dialog
			// is opened afterwards.
			UserSdkData.getInstance().onActionCallback(11, 0, null);

		}else if (this.Button_unbind_phone == id) {
			HashMap<String, Object> data = getStringObjectHashMap();
			DialogHelper.showUserDialog("DIALOG_USER_MOBILEUNBIND", data);

		}
	}

	/**
	 * Both the change and unbind paths use this map. DialogString names this dialog as the source,
	 * and IsFromUserCenter is set to YES only when dialogString equals DIALOG_USER_CENTER; with a
	 * null dialogString, for example, the map holds just the one entry.
	 */
	private HashMap<String, Object> getStringObjectHashMap() {
		HashMap<String,Object> data = new HashMap<String,Object>();
		data.put("DialogString", "DIALOG_USER_MOBILEBINDED");
		if (this.dialogString!= null && this.dialogString.equals("DIALOG_USER_CENTER")) {
			data.put("IsFromUserCenter", "YES");
		}
		return data;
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
