package com.ct108.usersdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ct108.usersdk.tools.InjectHandlerEvent;

/**
 * Tells that the account must be activated before it can log in; its button opens the activation
 * page.
 */
public class AccountToActive extends LayoutDialog {
	private String url;

	public AccountToActive(Context context, String url) {
		// No dialogString, so this dialog has no back button.
		super(context, null, "ct108_account_to_active");
		this.url = url;
	}

	public void Show() {
		show();
	}

	@InjectHandlerEvent(name = "go_active")
	private void onGoActive() {
		// Closes before leaving for the browser.
		close();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Needed because context may not be an Activity. Starting an activity from a non-Activity
		// context without this flag throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
