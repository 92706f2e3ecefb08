/*
 * Holds a single process-wide set of pay-session fields that the pay dialogs, PayCenter and
 * PayMethodActivity read and write by plain getters and setters. PayCenter.startPay replaces
 * payInfo and sets isPaying; the chosen way stays until startPayWay replaces it.
 */
package com.ct108.sdk.pay;

import com.ct108.sdk.PayCardInfo;

/**
 * The pay session's state shared by the dialogs, PayCenter and PayMethodActivity.
 */
public class PayData {
	private static PayData payData;
	private PayInfo payInfo;
	private PayWayInfo payWayInfo;
	private PayCardInfo payCardInfo;
	private PayMethod.OnFailedUIListener failedUIListener;
	/**
	 * Set true by PayCenter.startPay; PayCenter.endPay acts only while it is true and clears it,
	 * so a session reports its result once.
	 */
	private boolean isPaying = false;

	/**
	 * Only creation is locked; the fields themselves are read and written without locking.
	 */
	public static synchronized PayData getInstance() {
		if (payData == null)
			payData = new PayData();
		return payData;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	public PayWayInfo getPayWayInfo() {
		return payWayInfo;
	}

	public void setPayWayInfo(PayWayInfo payWayInfo) {
		this.payWayInfo = payWayInfo;
	}

	public PayCardInfo getPayCardInfo() {
		return payCardInfo;
	}

	public void setPayCardInfo(PayCardInfo payCardInfo) {
		this.payCardInfo = payCardInfo;
	}

	public PayMethod.OnFailedUIListener getFailedUIListener() {
		return failedUIListener;
	}

	public void setFailedUIListener(PayMethod.OnFailedUIListener failedUIListener) {
		this.failedUIListener = failedUIListener;
	}

	public boolean isPaying() {
		return isPaying;
	}

	public void setIsPaying(boolean isPaying) {
		this.isPaying = isPaying;
	}
}
