/*
 * Checks the saved-account store. Ct108UserUtils saves accounts that UserApi then lists, deletes
 * them by name or by phone number, and names the last account to log in with. UserContext keeps a
 * separate phone list that removeMember must clear as well. Each test starts by deleting every
 * saved account, so state left from earlier runs cannot change the counts.
 */
package com.ct108.sdk;

import static org.junit.Assert.assertEquals;

import com.ct108.usersdk.commom.UserContext;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Ct108UserUtilsTest {

	@Test
	public void accountStoreKeepsTwoAndDeletesOne() {
		Ct108Sdk.Init(RuntimeEnvironment.getApplication());
		// Clears every stored account so the counts below start from zero.
		for (UserInfo u : UserApi.getUserInfos()) Ct108UserUtils.deleteUser(u.getName());
		Ct108UserUtils.setUserNameAndPassword(new UserInfo("carol", "pw1", true, 501, ""));
		Ct108UserUtils.setUserNameAndPassword(new UserInfo("dave", "pw2", true, 502, "13800000000"));
		assertEquals(2, UserApi.getUserInfos().size());

		// a phone number names its account
		Ct108UserUtils.deleteUser("13800000000");
		Ct108UserUtils.init();
		ArrayList<UserInfo> left = Ct108UserUtils.getUserInfoList();
		assertEquals(1, left.size());
		assertEquals("carol", left.get(0).getName());
		// The remaining account keeps its saved password.
		assertEquals("pw1", Ct108UserUtils.getUserUtilsLastUserInfo().getPassword());
		// the deleted account is not the one to log in with any more
		assertEquals("carol", Ct108UserUtils.getLastUserInfo().getName());
	}

	@Test
	public void removingAPhoneAccountDropsItFromThePhoneList() {
		Ct108Sdk.Init(RuntimeEnvironment.getApplication());
		for (UserInfo u : UserApi.getUserInfos()) Ct108UserUtils.deleteUser(u.getName());
		Ct108UserUtils.setUserNameAndPassword(new UserInfo("erin", "pw3", true, 503, "13800000001"));
		UserContext accounts = new UserContext(RuntimeEnvironment.getApplication());
		// Saving an account that has a phone number also adds it to the phone list.
		assertEquals(1, accounts.getPhoneMemberSize());
		accounts.removeMember("13800000001");
		// Removing by phone number empties both the member list and the phone list.
		assertEquals(0, accounts.getMemberSize());
		assertEquals(0, accounts.getPhoneMemberSize());
	}
}
