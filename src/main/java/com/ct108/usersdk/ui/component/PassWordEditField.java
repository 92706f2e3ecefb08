/*
 * Composite password input that inflates a layout, looked up by name at runtime, into itself and
 * then finds the password EditText and its clear ImageButton. Callers fetch both through the
 * getters to attach behavior.
 */
package com.ct108.usersdk.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ct108.sdk.common.PackageUtils;

public class PassWordEditField extends LinearLayout {
	private EditText editText = null;
	private ImageButton imageButton;

	public PassWordEditField(Context context) {
		super(context);
		initView(context);
	}

	public PassWordEditField(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated children directly to this LinearLayout,
		// so the findViewById calls below search them.
		inflater.inflate(PackageUtils.getIdByName(context,
				"layout", "ct108_editfield_password"), this);

		editText = (EditText) super.findViewById(PackageUtils.getIdByName(
				context, "id", "password"));
		imageButton = (ImageButton) super.findViewById(PackageUtils
				.getIdByName(context, "id", "password_clear"));
	}

	public EditText getEditText() {
		return editText;
	}

	public ImageButton getImageButton() {
		return imageButton;
	}

}
