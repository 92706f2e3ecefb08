/*
 * Shows a payment dialog with one image button per pay way from PayHelper.getPayWaysInfo. It fills
 * in the price, the product name and an optional title and content from the shared PayData pay
 * info, and starts payment through PayCenter when a button is tapped. show() must run first: it
 * inflates the landscape or portrait layout, wires the click listeners and builds the dialog. The
 * isGotoOtherPayDialog flag ties close(), the dismiss listener and the two switch methods
 * together, so moving to the quick-pay or card dialog dismisses this one without calling
 * PayCenter.closePay(). PayCenter reports the outcome back through onPayed.
 */
package com.ct108.sdk.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class DialogCommonPay extends DialogBaseLogic implements View.OnClickListener, PayCenter.PayResponse {
    private LinearLayout paylayout;
    private boolean isLandScape;
    private Activity payActivity;
    private Dialog dialog;
    private PayUserInfo userInfo;
    /**
     * True when opened from the quick-pay dialog; it decides whether the backPay button that
     * returns there is visible.
     */
    private boolean isQuickPayflag = false;
    /**
     * Set just before switching to another dialog, so close() and the dismiss listener skip
     * closePay and the pay session stays open for the next dialog.
     */
    private boolean isGotoOtherPayDialog = false;
    /**
     * Pay ways in button order: index i is bound to view id payway_i, and onClick maps those ids
     * back to the same indices, so only indices 0 to 3 can start a payment.
     */
    private ArrayList<PayWayInfo> payWayList;

    public DialogCommonPay(Activity activity, boolean QuickPayflag) {
        this.payActivity = activity;
        isQuickPayflag = QuickPayflag;
    }

    private void initLayout() {
        int id = 0;
        // Orientation comes from the static flag set by PayDialogHelper.initConfiguration, not
        // from the activity's current configuration, and it defaults to landscape.
        isLandScape = PayDialogHelper.isLandScape;
        if (isLandScape) {
            id = PackageUtils.getIdByName(payActivity, "layout", "ct108_pay_frame");
        } else {
            id = PackageUtils.getIdByName(payActivity, "layout", "ct108_pay_frame_v");
        }
        // Inflated without a parent because show() hands the view to PayUtility.createAlertDialog
        // as the dialog content.
        paylayout = (LinearLayout) LayoutInflater.from(payActivity).inflate(id, null);
        init();
    }

    private void init() {
        PayInfo payInfo = PayData.getInstance().getPayInfo();
        // Without pay info nothing is filled in and no listener is attached, so the dialog shows
        // the bare layout.
        if (payInfo != null) {
            userInfo = payInfo.getPayUserInfo();
            if (userInfo != null) {
                PayUtility.setPayUIInfo(payActivity, paylayout, "ctpay_money", "￥"
                        + userInfo.price);

                String productName = payInfo.getData().get("Product_Name");
                PayUtility.setPayUIInfo(payActivity, paylayout, "ctpay_tb", productName);

                String PayTitle = payInfo.getData().get("Pay_Title");
                String PayContent = payInfo.getData().get("Pay_Content");
                
                // The title is replaced only when it is non-empty and PayHelper.getTextLength
                // gives at most 20; otherwise the layout's own title text stays.
                if(PayTitle!=null&&!PayTitle.equals("")&&PayHelper.getTextLength(PayTitle)<=20){
                    PayUtility.setPayUIInfo(payActivity, paylayout, "pay_title", PayTitle);
                }
                // Content allows up to 80 by PayHelper.getTextLength, and unlike the title,
                // content that is missing, empty or too long hides the view entirely.
                if(PayContent!=null&&!PayContent.equals("")&&PayHelper.getTextLength(PayContent)<=80){
                    PayUtility.setPayUIInfo(payActivity, paylayout, "pay_content", PayContent);
                }else{
                    paylayout.findViewById(
                            PackageUtils.getIdByName(payActivity, "id", "pay_content"))
                            .setVisibility(View.GONE);
                }
            }
            // Pay ways are loaded even when the user info is null, so the buttons still work
            // without the price fields.
            payWayList = PayHelper.getPayWaysInfo(payActivity);
            // In portrait the secondrow view is made visible only for three or more pay ways; in
            // landscape it is left as the layout defines it.
            if (payWayList.size() > 2 && !isLandScape) {
                View v = paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id",
                        "secondrow"));
                if (v != null)
                    v.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < payWayList.size(); i++) {
                PayWayInfo info = payWayList.get(i);
                int id = PackageUtils.getIdByName(payActivity, "id", "payway_" + i);
                ImageButton iButton = (ImageButton) paylayout.findViewById(id);
                // The button image is chosen by the pay way id, for example id 5 resolves the
                // drawable ct108_button_5.
                int drawableid = PackageUtils.getIdByName(payActivity, "drawable", "ct108_button_" + info.getId());
                iButton.setBackgroundDrawable(payActivity.getResources().getDrawable(drawableid));
                iButton.setVisibility(View.VISIBLE);
                iButton.setOnClickListener(this);

            }

            paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "back")).setOnClickListener(this);
            int id_back = PackageUtils.getIdByName(payActivity, "id", "backPay");
            ImageButton backButton = (ImageButton)paylayout.findViewById(id_back);
            // The back-to-quick-pay button is shown only for dialogs opened from quick pay, though
            // its listener is attached either way.
            if(isQuickPayflag == true)
            	backButton.setVisibility(View.VISIBLE);
            else
            	backButton.setVisibility(View.GONE);
            backButton.setOnClickListener(this);
            // The card-pay entry is shown and wired only when the config switch enables it.
            if(ConfigReader.getInstance().getshowSwitchToCardPay()) {
            	paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "gotocardpay")).setVisibility(View.VISIBLE);
            	paylayout.findViewById(PackageUtils.getIdByName(payActivity, "id", "gotocardpay")).setOnClickListener(this);
            }
        }
    }

    public void show() {
        initLayout();
        dialog = PayUtility.createAlertDialog(payActivity, paylayout);
        // Dismissals that do not go through close() also end the pay session, unless the user is
        // moving to another dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isGotoOtherPayDialog)
                    close();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by resource name on each click and compared with the clicked
        // view's id.
        if (PackageUtils.getIdByName(payActivity, "id", "back") == v.getId()) {
            close();
        } else if (PackageUtils.getIdByName(payActivity, "id", "payway_0") == v.getId()) {
            startPay(payWayList.get(0));
        } else if (PackageUtils.getIdByName(payActivity, "id", "payway_1") == v.getId()) {
            startPay(payWayList.get(1));
        } else if (PackageUtils.getIdByName(payActivity, "id", "payway_2") == v.getId()) {
            startPay(payWayList.get(2));
        } else if (PackageUtils.getIdByName(payActivity, "id", "payway_3") == v.getId()) {
            startPay(payWayList.get(3));
        } else if (PackageUtils.getIdByName(payActivity, "id", "backPay") == v.getId()) {
        	switchToDialogQuickPay();
        } else if (PackageUtils.getIdByName(payActivity, "id", "gotocardpay") == v.getId()) {
        	switchToDialogCardPay();
        }
    }

    /**
     * The flag is set before close() so the session survives; PayDialogHelper then shows the
     * last-used pay way's dialog, or this common dialog again if that way is unavailable.
     */
    private void switchToDialogQuickPay() {
    	isGotoOtherPayDialog = true;
    	close();
		PayDialogHelper.showPreviousPayDialog(payActivity);
	}
    
	private void switchToDialogCardPay() {
    	isGotoOtherPayDialog = true;
    	close();
		PayDialogHelper.showCardPayDialog(payActivity);
	}

	/**
	 * Public so PayDialogHelper.showQuickPayDialog can pay through an instance that never called
	 * show(), in which case dialog stays null. The loading indicator stays up until onPayed hides
	 * it.
	 */
	public void startPay(PayWayInfo info) {
        showLoading(payActivity);
        PayCenter.getInstance().startPayWay(payActivity, info, this);
    }

    /**
     * Calling it twice is harmless for the dialog because the field is cleared after the first
     * dismiss.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (!isGotoOtherPayDialog)
            PayCenter.getInstance().closePay();
    }

    /**
     * Dismisses the dialog without calling PayCenter.closePay itself.
     */
    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @SuppressLint("ShowToast")
	@Override
    public void onPayed(int result, String msg, HashMap<String, Object> data) {
        hideLoading();
        if (result == 0) {
            closeDialog();
            Ct108Toast.makeText(payActivity, "支付成功", Toast.LENGTH_SHORT).show();
        } else {
            if (dialog == null) {
                PayCenter.getInstance().closePay();
            }
            Ct108Toast.makeText(payActivity, msg, Toast.LENGTH_LONG).show();
        }
    }

}
