/*
 * Shows a quick-pay dialog for the single pay way whose id is passed to the constructor. It shows
 * the price, the product info and one pay button labelled with that way's name followed by "支付".
 * If init cannot find the pay way or the pay info, initsucceed stays false and show() at once
 * hands over to DialogCommonPay. From here the user can pay, go back (ending the pay session), or
 * open the common dialog through more_payways. The isGotoOtherPayDialog flag keeps the session
 * open across such switches.
 */
package com.ct108.sdk.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.commonsdk.ui.Ct108Toast;
import com.ct108.sdk.PayUserInfo;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.pay.PayCenter;
import com.ct108.sdk.pay.PayData;
import com.ct108.sdk.pay.PayHelper;
import com.ct108.sdk.pay.PayInfo;
import com.ct108.sdk.pay.PayUtility;
import com.ct108.sdk.pay.PayWayInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogPreivousPay extends DialogBaseLogic implements View.OnClickListener, PayCenter.PayResponse {
    private LinearLayout paylayout;
    private Activity payActivity;
    private Dialog dialog;
    private PayWayInfo quickpaywayinfo;
    private PayUserInfo userInfo;
    private boolean isGotoOtherPayDialog = false;
    /**
     * True only when the pay way id was found and pay info exists; show() reads it after the
     * dialog is displayed.
     */
    private boolean initsucceed = false;
    /**
     * Pay way id to offer; it is matched against PayWayInfo.getId(), not used as a list index.
     */
    private int payway;

    public DialogPreivousPay(Activity activity, int payway) {
        this.payActivity = activity;
        this.payway = payway;
    }

    private void initLayout() {
        int id = PackageUtils.getIdByName(payActivity, "layout", "ct108_quick_pay_frame");
        paylayout = (LinearLayout) LayoutInflater.from(payActivity).inflate(id, null);
        init();
    }

    private void init() {
        ArrayList<PayWayInfo> payWayList = PayHelper.getPayWaysInfo(payActivity);
        // The loop does not stop at the first match, so with duplicate ids the last matching entry
        // wins.
        for (int i = 0; i < payWayList.size(); i++) {
            PayWayInfo info = payWayList.get(i);
            if (info.getId() == payway) {
                quickpaywayinfo = info;
            }
        }
        if (quickpaywayinfo != null) {
            PayInfo payInfo = PayData.getInstance().getPayInfo();
            if (payInfo != null) {
                userInfo = payInfo.getPayUserInfo();
                if (userInfo != null) {
                    PayUtility.setPayUIInfo(payActivity, paylayout, "ctpay_money", "￥"
                            + userInfo.price);

                    String productName = payInfo.getData().get("Product_Name");
                    PayUtility.setPayUIInfo(payActivity, paylayout, "ctpay_tb", productName);

                    
                    String PayTitle = payInfo.getData().get("Pay_Title");
                    String PayContent = payInfo.getData().get("Pay_Content");
                    
                    if(PayTitle!=null&&!PayTitle.equals("")&&PayHelper.getTextLength(PayTitle)<=20){
                        PayUtility.setPayUIInfo(payActivity, paylayout, "pay_title", PayTitle);
                    }
                    if(PayContent!=null&&!PayContent.equals("")&&PayHelper.getTextLength(PayContent)<=80){
                        PayUtility.setPayUIInfo(payActivity, paylayout, "pay_content", PayContent);
                    }else{
                        paylayout.findViewById(
                                PackageUtils.getIdByName(payActivity, "id", "pay_content"))
                                .setVisibility(View.GONE);
                    }
                    
                }
                // The button label and the listeners are set even when the user info is null; only
                // the price and text fields depend on it.
                PayUtility.setPayUIInfo(payActivity, paylayout, "paybuttontext",
                        quickpaywayinfo.getName() + "支付");
                TextView morePayWays = (TextView) paylayout.findViewById(PackageUtils.getIdByName(
                        payActivity, "id", "more_payways"));
                morePayWays.setOnClickListener(this);
                paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "back"))
                        .setOnClickListener(this);
                paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "paynow"))
                        .setOnClickListener(this);

                // more_payways is hidden when hasOtherPayWays finds nothing to switch to.
                if (!hasOtherPayWays()) {
                    morePayWays.setVisibility(View.GONE);
                }
                initsucceed = true;
            }
        }
    }

    public void show() {
        initLayout();
        dialog = PayUtility.createAlertDialog(payActivity, paylayout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isGotoOtherPayDialog)
                    close();
            }
        });
        // The dialog is shown before the fallback check, so on a failed init it appears briefly
        // and is then dismissed by the switch, which passes false so the common dialog has no
        // back-to-quick-pay button.
        dialog.show();
        if (!initsucceed) {
            switchToDialogCommonPay(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (PackageUtils.getIdByName(payActivity, "id", "back") == v.getId()) {
            close();
        } else if (PackageUtils.getIdByName(payActivity, "id", "more_payways") == v.getId()) {
            switchToDialogCommonPay(true);
        } else if (PackageUtils.getIdByName(payActivity, "id", "paynow") == v.getId()) {
            // The pay way is looked up again through PayHelper.getQuickPayWayInfo rather than
            // reusing quickpaywayinfo.
            startPay(PayHelper.getQuickPayWayInfo(payActivity, payway));
        }
    }

    private void startPay(PayWayInfo info) {
        showLoading(payActivity);
        PayCenter.getInstance().startPayWay(payActivity, info, this);
    }

    /**
     * The flag is set before close() so the pay session is not ended; the argument becomes the
     * common dialog's back-button flag.
     */
    public void switchToDialogCommonPay(boolean isQuickPayflag) {
        isGotoOtherPayDialog = true;
        close();
        PayDialogHelper.showCommonDialog(payActivity, isQuickPayflag);
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (!isGotoOtherPayDialog)
            PayCenter.getInstance().closePay();
    }

    /**
     * Only dismisses the dialog; it does not call PayCenter.closePay itself.
     */
    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Another pay way, or the card form where the common dialog offers it, counts as an alternative. */
    private boolean hasOtherPayWays() {
        // Example: with exactly one pay way and the card switch off, this is false.
        return PayHelper.getPayWaysInfo(payActivity).size() > 1
                || ConfigReader.getInstance().getshowSwitchToCardPay();
    }

    @SuppressLint("ShowToast")
	@Override
    public void onPayed(int result, String msg, HashMap<String, Object> data) {
        hideLoading();
        if (result == 0) {
            closeDialog();
            Ct108Toast.makeText(payActivity, "支付成功", Toast.LENGTH_SHORT).show();
        } else {
            // On failure with alternatives, the user moves to the common dialog with a
            // back-to-quick-pay button. With none, this dialog stays open for a retry.
            if (hasOtherPayWays()) {
                switchToDialogCommonPay(true);
            }
            Ct108Toast.makeText(payActivity, msg, Toast.LENGTH_LONG).show();
        }
    }

}
