// Stand-in for libtcyuserlibrary, the native account store behind
// com.uc108.mobile.tcy.userlibrary.UserUtils (it can't be had): a Robolectric shadow keeping the
// saved accounts (name, password, user id, remember flag, phone) as JSON in the library's own file
// (UserUtils.getCommonUslPath(), under the app's storage). Names are "encrypted" as Base64.
// Listed in src/test/resources/robolectric.properties.
package standin;

import com.uc108.mobile.tcy.userlibrary.UserInfo;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

@Implements(UserUtils.class)
public class ShadowUserUtils {

	@Implementation
	protected static String encryptString(String strToEncrypt) {
		return Base64.getEncoder().encodeToString(strToEncrypt.getBytes(StandardCharsets.UTF_8));
	}

	/** Replaces an account of the same name or user id; the saved one becomes the last. */
	@Implementation
	protected static synchronized void setUserNameAndPassword(String name, String pwd, int userid, boolean rem, String phonenum) {
		ArrayList<UserInfo> list = read();
		for (int i = list.size() - 1; i >= 0; i--) {
			UserInfo u = list.get(i);
			if ((u.getName() != null && u.getName().equalsIgnoreCase(name)) || (userid != 0 && u.getUserId() == userid)) {
				list.remove(i);
			}
		}
		list.add(new UserInfo(name, pwd, rem, userid, phonenum));
		write(list);
	}

	@Implementation
	protected static synchronized ArrayList<UserInfo> getUserInfoList() {
		return read();
	}

	@Implementation
	protected static synchronized void deleteUser(String name) {
		ArrayList<UserInfo> list = read();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getName() != null && list.get(i).getName().equalsIgnoreCase(name)) {
				list.remove(i);
			}
		}
		write(list);
	}

	@Implementation
	protected static synchronized UserInfo getLastUserInfo() {
		ArrayList<UserInfo> list = read();
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	private static ArrayList<UserInfo> read() {
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		try {
			File f = new File(UserUtils.getCommonUslPath());
			String text = f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : "";
			JSONArray arr = new JSONArray(text.isEmpty() ? "[]" : text);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				list.add(new UserInfo(o.optString("name"), o.optString("pwd"), o.optBoolean("rem"), o.optInt("userid"), o.optString("phone")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static void write(ArrayList<UserInfo> list) {
		try {
			JSONArray arr = new JSONArray();
			for (UserInfo u : list) {
				arr.put(new JSONObject().put("name", u.getName()).put("pwd", u.getPassword()).put("rem", u.getRemember())
						.put("userid", u.getUserId()).put("phone", u.getPhoneNum() == null ? "" : u.getPhoneNum()));
			}
			File f = new File(UserUtils.getCommonUslPath());
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), arr.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
