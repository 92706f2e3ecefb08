/*
 * Preselects the stored sex in the layout's two radio buttons. On commit, it reads which button is
 * checked and sends the matching UserInfoHelper code with this dialog as the listener. The answer
 * goes to onDone with the success text.
 */
package com.ct108.usersdk.ui;

import android.content.Context;
import android.widget.RadioButton;

import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnModifySexListener;
import com.ct108.usersdk.logic.UserInfoHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;

/**
 * Sets the user's sex; the current one is preselected.
 */
public class ModifyUserSexDialog extends LayoutDialog implements OnModifySexListener {

	public ModifyUserSexDialog(Context context, String dialogString) {
		super(context, dialogString, "ct108_modify_sex");
		int sex = UserData.getInstance().getSex();
		// A stored value that is neither SEX_MALE nor SEX_FEMALE leaves both buttons unchecked, so
		// commit then asks the user to choose.
		if (sex == UserInfoHelper.SEX_MALE) {
			((RadioButton) findViewByName(view, "sex_male")).setChecked(true);
		} else if (sex == UserInfoHelper.SEX_FEMALE) {
			((RadioButton) findViewByName(view, "sex_female")).setChecked(true);
		}
	}

	@InjectHandlerEvent(name = "commit")
	private void onCommit() {
		hideError();
		int sex;
		// The male button is tested before the female one, and the first checked button decides
		// the code sent.
		if (((RadioButton) findViewByName(view, "sex_male")).isChecked()) {
			sex = UserInfoHelper.SEX_MALE;
		} else if (((RadioButton) findViewByName(view, "sex_female")).isChecked()) {
			sex = UserInfoHelper.SEX_FEMALE;
		} else {
			// With neither button checked, the error is shown and nothing is sent.
			showError("请选择性别");
			return;
		}
		showLoading();
		new UserInfoHelper().updateUserGender(sex, this);
	}

	@Override
	public void onModifySexCompleted(boolean successed, String msg) {
		onDone(successed, msg, "修改性别成功");
	}
}
