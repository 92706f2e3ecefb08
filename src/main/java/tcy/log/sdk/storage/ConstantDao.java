/*
 * Reads and writes single string values in the constant table by key through the shared SqlHelper.
 * Saving an existing key replaces its row.
 */
package tcy.log.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;

public class ConstantDao extends DbProvider {

	public static String getConstant(String key) {

		String val = null;
		Cursor cursor = DbProvider.getInstance().queryFiltered("constant", new String[] { "value" }, "key=?", new String[] { key }, null);
		// Only the first matching row is read. With no match the result stays null.
		if (cursor.moveToNext()) {
			val = cursor.getString(0);
		}
		cursor.close();

		return val;

	}

	public static void putConstant(String key, String value) {

		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		DbProvider.getInstance().replace("constant", values);

	}

}
