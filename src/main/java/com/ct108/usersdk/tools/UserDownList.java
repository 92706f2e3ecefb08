package com.ct108.usersdk.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.usersdk.commom.MemberInfo;
import com.ct108.usersdk.commom.UserContext;
import com.ct108.usersdk.listener.OnUserDownListListener;

import java.util.ArrayList;

/**
 * Drop-down of the saved accounts under the user name field of a layout: the "username_down"
 * button opens and closes it, an item fills the field through the callback, and an item's delete
 * button forgets that account.
 */
public class UserDownList implements View.OnClickListener {
	private Context context;
	private View layout;
	private ViewGroup listView;
	private View upButton;
	private String editTextName = "";
	private OnUserDownListListener callback;

	/**
	 * @param listView the container of the items; null takes the "userdownlist" view of layout
	 */
	public UserDownList(Context context, View layout, ViewGroup listView) {
		this.context = context;
		this.layout = layout;
		this.listView = listView;
	}

	public void setUserDownListCallback(OnUserDownListListener callback) {
		this.callback = callback;
	}

	public void onInit() {
		if (listView == null) {
			// listView and upButton are resolved here, so onInit must run before any click or
			// refresh.
			listView = (ViewGroup) layout.findViewById(getId("id", "userdownlist"));
		}
		upButton = layout.findViewById(getId("id", "username_down"));
		upButton.setOnClickListener(this);
		listView.setVisibility(View.GONE);
		if (callback != null) {
			// The callback runs before the button's state is set by refreshUpButton.
			callback.OnInitDownList();
		}
		refreshUpButton();
	}

	/** The name now in the user field; its item is marked in the list. */
	public void setEditTextName(String name) {
		editTextName = name == null ? "" : name;
	}

	/** The button shows while there are saved accounts; it is selected while the list is open. */
	public void refreshUpButton() {
		if (upButton == null) {
			return;
		}
		// The member count is read fresh from UserContext on every refresh.
		int size = new UserContext(context).getMemberSize();
		// INVISIBLE keeps the button's space, so the field's layout does not shift.
		upButton.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
		upButton.setSelected(listView.getVisibility() == View.VISIBLE);
		if (size == 0) {
			// Deleting the last account closes the list.
			hideList();
		}
	}

	@Override
	public void onClick(View v) {
		if (listView.getVisibility() == View.VISIBLE) {
			hideList();
		} else {
			showList();
		}
		// Runs after the toggle, so the selected state matches the new visibility.
		refreshUpButton();
	}

	private void showList() {
		// The list is rebuilt from scratch, so a delete simply calls showList again.
		listView.removeAllViews();
		ArrayList<MemberInfo> members = new UserContext(context).getMembers();
		for (final MemberInfo member : members) {
			// Inflating with the parent but not attached keeps the item's layout params; addView
			// attaches it.
			View item = LayoutInflater.from(context).inflate(
					getId("layout", "ct108_userdownlist_item"), listView, false);
			TextView name = (TextView) item.findViewById(getId("id", "downlist_name"));
			name.setText(member.getName());
			name.setSelected(member.getName().equals(editTextName));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list closes before the callback fills the field.
					hideList();
					refreshUpButton();
					if (callback != null) {
						callback.OnSelectedItem(member.getName(), member.getPassword());
					}
				}
			});
			item.findViewById(getId("id", "downlist_delete")).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new UserContext(context).removeMember(member.getName());
							// This rebuilds and keeps the list open, and it hides itself below
							// once no account is left.
							showList();
							refreshUpButton();
						}
					});
			listView.addView(item);
		}
		listView.setVisibility(members.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void hideList() {
		listView.setVisibility(View.GONE);
	}

	private int getId(String type, String name) {
		return PackageUtils.getIdByName(context, type, name);
	}
}
