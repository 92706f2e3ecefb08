package com.ct108.usersdk.tools;

import android.os.Handler;
import android.os.Looper;

import com.ct108.usersdk.listener.OnCountdownListener;

import java.util.HashMap;

/**
 * Countdown after a code was sent, one per code type: while it runs, a new code for the same target
 * (phone number or user id) is refused. It ticks each second on the main thread.
 */
public class Countdown {
	private static final int SECONDS = 60;
	/**
	 * Kept statically, so a running countdown outlives the screen that started it.
	 */
	private static final HashMap<Integer, Countdown> countdowns = new HashMap<Integer, Countdown>();
	/**
	 * Ticks run on the main looper, so listeners are always called on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private int count;
	private final String lastOperationInfo;
	private OnCountdownListener onCountDownListener;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The first decrement comes one second after start, so the listener sees 60, 59, ...
			// 1, then 0.
			count--;
			if (count > 0) {
				notifyCount();
				handler.postDelayed(this, 1000);
			} else {
				// A local copy, because destoryCountDown may clear the field between the check and
				// the call.
				OnCountdownListener listener = onCountDownListener;
				if (listener != null) {
					listener.onCount(0, "重新获取");
					listener.onCountDownFinished();
				}
			}
		}
	};

	private Countdown(OnCountdownListener listener, String operator) {
		this.onCountDownListener = listener;
		this.lastOperationInfo = operator;
		this.count = SECONDS;
	}

	/**
	 * Null when no countdown was created for the type or it was destroyed; a finished one stays,
	 * and isOverTime tells.
	 */
	public static synchronized Countdown get(int type) {
		return countdowns.get(type);
	}

	/** Starts a new countdown for the type, replacing a running one. */
	public static synchronized Countdown createCountDown(OnCountdownListener listener, int type,
			String operator) {
		// The old countdown's ticks are removed and its listener cleared, so it fires nothing
		// more.
		destoryCountDown(type);
		final Countdown countdown = new Countdown(listener, operator);
		countdowns.put(type, countdown);
		// Posted, so the first notification also lands on the main thread when this is called from
		// elsewhere.
		handler.post(new Runnable() {
			@Override
			public void run() {
				countdown.notifyCount();
				handler.postDelayed(countdown.tick, 1000);
			}
		});
		return countdown;
	}

	/** Stops and forgets the countdown of the type, so a new code may be sent at once. */
	public static synchronized void destoryCountDown(int type) {
		Countdown countdown = countdowns.remove(type);
		if (countdown != null) {
			handler.removeCallbacks(countdown.tick);
			countdown.onCountDownListener = null;
		}
	}

	private void notifyCount() {
		OnCountdownListener listener = onCountDownListener;
		if (listener != null) {
			listener.onCount(count, count + "秒后重新获取");
		}
	}

	public boolean isOverTime() {
		return count <= 0;
	}

	/** Whether the code is now asked for another target than the running countdown's. */
	public boolean isChangeOperator(String operator) {
		// A null last target matches only a null operator.
		return lastOperationInfo == null ? operator != null : !lastOperationInfo.equals(operator);
	}

	public int getCount() {
		return count;
	}

	/** A count of 0 or less ends the countdown at its next tick. */
	public void setCount(int count) {
		this.count = count;
	}

	public String getLastOperationInfo() {
		return lastOperationInfo;
	}

	public void setOnCountDownListener(OnCountdownListener listener) {
		this.onCountDownListener = listener;
	}
}
