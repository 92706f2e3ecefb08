/*
 * Stores a map of String keys to Long values in the policy table, one row per key, and reads the
 * whole table back into a fresh map. Saving replaces rows key by key, so stored keys missing from
 * the given map keep their old rows.
 */
package tcy.log.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Iterator;

public class PolicyDao extends DbProvider {

	public static void savePolicies(HashMap policies) {
		for (Iterator iterator = policies.keySet().iterator(); iterator.hasNext();) {
			String type = (String) iterator.next();
			ContentValues values = new ContentValues();
			values.put("key", type);
			// Each map value must be a Long or null, or this cast throws.
			values.put("value", (Long) policies.get(type));
			DbProvider.getInstance().replace("policy", values);
		}

	}

	public static HashMap loadPolicies() {
		Cursor cursor = DbProvider.getInstance().query("policy", new String[] { "key", "value" });
		HashMap policies = new HashMap();
		while (cursor.moveToNext()) {
			String type = cursor.getString(0);
			Long value = Long.valueOf(cursor.getLong(1));
			policies.put(type, value);
		}
		cursor.close();
		return policies;
	}

}
