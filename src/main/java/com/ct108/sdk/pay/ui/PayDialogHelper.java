/*
 * Static entry points that choose which pay dialog to open, plus the orientation flag that
 * DialogCommonPay reads when it picks its layout.
 */
package com.ct108.sdk.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import com.ct108.commonsdk.ui.Ct108Toast;
import com.ct108.sdk.pay.PayConstant;
import com.ct108.sdk.pay.PayData;
import com.ct108.sdk.pay.PayHelper;
import com.ct108.sdk.pay.PaySharedPreferences;
import com.ct108.sdk.pay.PayWayInfo;

public class PayDialogHelper {

    /**
     * Stays at its landscape default until initConfiguration is called with a context.
     */
    public static boolean isLandScape = true;

    public static void initConfiguration(Context context) {
        isLandScape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void showCommonDialog(Activity context, boolean isQuickPayFlag) {
        new DialogCommonPay(context, isQuickPayFlag).show();
    }

    /**
     * Shows the dialog for the last used pay way, or the common dialog if that pay way is unavailable.
     */
    public static void showPreviousPayDialog(Activity context) {
        // The last used pay way id is read from shared preferences under the key "PAYWAY"; if
        // PayHelper cannot resolve it, the common dialog opens without the back-to-quick-pay
        // button.
        int quickPayWay = PaySharedPreferences.GetIntgerValue(context, "PAYWAY");
        PayWayInfo info = PayHelper.getQuickPayWayInfo(context, quickPayWay);
        if (info == null) {
            PayDialogHelper.showCommonDialog(context, false);
        } else {
            new DialogPreivousPay(context, quickPayWay).show();
        }
    }
    
    public static void showCardPayDialog(Activity context){    	
    	new DialogCardPay(context).show();
    }

    @SuppressLint("ShowToast")
	public static void showQuickPayDialog(Activity context, int quickPay) {
        PayWayInfo info;
        if (quickPay > 0) {
            info = PayHelper.getQuickPayWayInfo(context, quickPay);
        } else {
            info = PayHelper.getQuickPayWayInfo(context, PayHelper.CUEEENT_QUICK_QUICKPAY_ID);
        }
        if (info == null) {
            Ct108Toast.makeText(context, PayConstant.UNSUPPORT_PAY_TOAST, Toast.LENGTH_SHORT).show();
            PayData.getInstance().setIsPaying(false);
        } else {
            new DialogCommonPay(context, false).startPay(info);
        }
    }
}
