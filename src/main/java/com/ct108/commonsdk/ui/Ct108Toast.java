/*
 * Builds a toast whose view is the app's ct108_toast layout, found by name at run time, with the
 * given text put into that layout's message view.
 */
package com.ct108.commonsdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.PackageUtils;

public class Ct108Toast extends Toast{
	
	public Ct108Toast(Context context){
		super(context);
	}

	public static Toast makeText(Context context,CharSequence text,int duration){
		
		// The result is a plain Toast, not a Ct108Toast; the caller must still call show(). The
		// toast sits at the bottom, raised 100 pixels.
		Toast result = new Toast(context);
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(PackageUtils.getIdByName(context, "layout", "ct108_toast"), null);
		TextView tv = (TextView) ll.findViewById(PackageUtils.getIdByName(context, "id", "message"));
		tv.setText(text);
		result.setView(ll);
		result.setGravity(Gravity.BOTTOM, 0, 100);
		result.setDuration(duration);
		
		return result;
	}
}
