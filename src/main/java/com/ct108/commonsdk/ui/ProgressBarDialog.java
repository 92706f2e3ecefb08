/*
 * Wraps one progress dialog built lazily. The first show() inflates ct108_common_progressbar and
 * creates the dialog through Utility.createAlertDialog; later calls reuse it.
 */
package com.ct108.commonsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.common.Utility;

public class ProgressBarDialog{
	private Context context;
	private Dialog proDialog;
	
	public ProgressBarDialog(Context context){
		this.context = context;
	}
	
	public void show(){
		if(proDialog == null){
			LinearLayout view = (LinearLayout)LayoutInflater.from(context).inflate(PackageUtils.getIdByName(context, "layout", "ct108_common_progressbar"), null);
			proDialog = Utility.createAlertDialog(context, view, true);
		}
		proDialog.show();
	}
	
	/**
	 * Returns null until show() has run once; close() does nothing in that case.
	 */
	public Dialog getProgressBarDialog(){
		return proDialog;
	}
	
	public void close(){
		if(proDialog != null)
			proDialog.cancel();
	}
}
