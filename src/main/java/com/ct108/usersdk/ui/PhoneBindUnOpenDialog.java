/*
 * Shows the bound mobile, masked, and, after asking the server whether login by that mobile is
 * already on, offers to change the number or turn that login on. init() builds the view and calls
 * UserTask.IsOpenMobileLoginByMobile. Its callback switches between the enable button and an error
 * text, hides loading and calls show() itself, so constructing the dialog is enough to display it.
 * Every button click closes this dialog, and all buttons except the close button then open another
 * one through DialogHelper, passing a map that names this dialog as the source.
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
import com.uc108.mobile.reportdata.tools.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.control.DialogHelper;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;

import java.util.HashMap;

public class PhoneBindUnOpenDialog  extends BaseDialog implements View.OnClickListener{
	
	/**
	 * Static and shared by every instance; only the dismiss listener resets it.
	 */
	private static boolean isShowing = false;
	private View view;
	private Dialog dialog;
	private int Button_alterPhone;
	private int Button_openPhone;
	private int Button_back;
	private int Button_shutdown_button;
	
	public PhoneBindUnOpenDialog(Context _context,String dialogString) {
		super(_context,dialogString);
		init();
	}

	private void  init() {
		view = LayoutInflater.from(context)
				.inflate(PackageUtils.getIdByName(context,
						"layout", "ct108_phone_bind_unopen"), null);
		((TextView) view.findViewById(PackageUtils.getIdByName(context,
				"id", "phoneNumber"))).setText(UserData.getHidePhone(UserData.getInstance().getMobile()));
		Button_alterPhone =PackageUtils.getIdByName(context, "id", "alterPhone");
		Button_openPhone =PackageUtils.getIdByName(context, "id", "openPhone");
		Button_back =PackageUtils.getIdByName(context, "id", "back");
		Button_shutdown_button = PackageUtils.getIdByName(context, "id", "shutdown_button");
		view.findViewById(this.Button_alterPhone).setOnClickListener(this);
		view.findViewById(this.Button_openPhone).setOnClickListener(this);
		view.findViewById(this.Button_shutdown_button).setOnClickListener(this);
		view.findViewById(this.Button_back).setOnClickListener(this);

		// Hidden until the server's answer decides whether the enable button applies.
		view.findViewById(this.Button_openPhone).setVisibility(View.INVISIBLE);
		showLoading();
		if(!needBackButton()){
			findViewByName(view, "back").setVisibility(View.INVISIBLE);
		}
		// Asynchronous: the dialog is not shown until this callback runs.
		UserTask.IsOpenMobileLoginByMobile(UserData.getInstance().getMobile(), new MCallBack() {
			@Override
			public void onCompleted(int code, String message, HashMap<String, Object> data) {
				// Code 0 hides the enable button and shows errorText; any other code shows the
				// button and hides the text.
				if (code == 0) {
					findViewByName(view, "openPhone").setVisibility(View.GONE);
					findViewByName(view, "errorText").setVisibility(View.VISIBLE);
				}else {
					findViewByName(view, "openPhone").setVisibility(View.VISIBLE);
					findViewByName(view, "errorText").setVisibility(View.GONE);
				}
				hideLoading();
				// Reached even if a caller has already shown the dialog; the isShowing check then
				// makes this call a no-op.
				show();
			}
		});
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
			// The back key closes this dialog and reopens the user center only when
			// needBackButton() is false; it returns true in both cases.
			dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
				@Override
				public boolean onBackKeyClicked() {
					close();
					if(!needBackButton()){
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
		HashMap<String,Object> data = new HashMap<String,Object>();
		// The map tells the next dialog which dialog it was opened from.
		data.put("DialogString", "DIALOG_USER_MOBILEBINDED_AND_UNOPEN");
		if (this.Button_back == id) {
			DialogHelper.showUserDialog("DIALOG_USER_CENTER");
			
		}else if (this.Button_alterPhone == id) {
			// IsFromUserCenter is added only when this dialog was itself opened from the user
			// center; the enable branch never adds it.
			if (this.dialogString!= null && this.dialogString.equals("DIALOG_USER_CENTER")) {
				data.put("IsFromUserCenter", "YES");
			}
			DialogHelper.showUserDialog("VERIFY_HADBIND_MOBILE",data);
			
		}else if (this.Button_openPhone == id) {
			DialogHelper.showUserDialog("DIALOG_BIND_OPENING", data);
		}
	}

	private boolean isopenMobileLogin(){
		return false;
	}

	@Override
	public void close() {
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}		
	}

}
