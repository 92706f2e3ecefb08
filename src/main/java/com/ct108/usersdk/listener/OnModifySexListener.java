/*
 * Reports whether changing the user's sex succeeded, with a message.
 */
package com.ct108.usersdk.listener;

public interface OnModifySexListener {
	public void onModifySexCompleted(boolean successed, String msg);
}
