/*
 * The presenter is built in the constructor with this dialog as its view, and initView runs at
 * once. So the presenter sets section visibility and the user name through the view methods before
 * the dialog is shown. On commit, the visibility the presenter chose decides which update it is
 * asked to send, and the outcome comes back through onClose, showToast and the error-hint methods.
 */
package com.ct108.usersdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ct108.commonsdk.ui.Ct108Toast;
import com.ct108.usersdk.presenter.CompleteAccountPresenter;
import com.ct108.usersdk.presenter.CompleteAccountPresenterImpl;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.view.CompleteAccountInfoView;

/**
 * Lets a user with a server-given name or no password set them; the presenter decides which
 * fields show and sends what was filled in.
 */
public class CompleteAccountInfoDialog extends LayoutDialog implements CompleteAccountInfoView {
	private CompleteAccountPresenter presenter;

	public CompleteAccountInfoDialog(Context context, String dialogString) {
		super(context, dialogString, "ct108_complete_account_info");
		presenter = new CompleteAccountPresenterImpl(context, this);
		presenter.initView();
	}

	/**
	 * Reads the layout itself, so the answer is whatever setModifyNameVisible or
	 * setModifyPasswordVisible last set; GONE counts as not visible.
	 */
	private boolean isVisible(String idName) {
		return findViewByName(view, idName).getVisibility() == View.VISIBLE;
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		boolean name = isVisible("modify_name_layout");
		boolean password = isVisible("modify_password_layout");
		// Both sections shown sends one combined update. With neither shown there is nothing to
		// send, and commit only closes.
		if (name && password) {
			presenter.updateUsernameAndPassword(textOf("new_username"), textOf("new_password"));
		} else if (name) {
			presenter.updateUsername(textOf("new_username"));
		} else if (password) {
			presenter.updataPassword(textOf("new_password"));
		} else {
			close();
		}
	}

	@Override
	public void onClose() {
		close();
	}

	@Override
	public void setModifyNameVisible(boolean visible) {
		setVisible("modify_name_layout", visible);
	}

	@Override
	public void setModifyPasswordVisible(boolean visible) {
		setVisible("modify_password_layout", visible);
	}

	@Override
	public void setUsername(String name) {
		setText("username", "用户名：" + name);
	}

	@Override
	public void showToast(String str) {
		Ct108Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showErrorHint(String str) {
		showError(str);
	}

	@Override
	public void hideErrorHint() {
		hideError();
	}
}
