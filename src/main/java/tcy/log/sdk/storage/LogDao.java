package tcy.log.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tcy.log.sdk.model.beans.LogRecord;
import tcy.log.sdk.model.enums.EventType;
import tcy.log.sdk.model.events.BaseEvent;

public class LogDao extends DbProvider {

	/**
	 * Returns up to num records, oldest id first; num <= 0 gives an empty list. The cursor still
	 * selects every row, and reading stops after num.
	 */
	public static List loadLogs(int num) {
		List list = new ArrayList();

		Cursor cursor = DbProvider.getInstance().queryOrdered("log20160601", new String[] { "id", "etype", "log" }, "id asc");
		int cnt = 0;
		while ((cnt < num) && cursor.moveToNext()) {
			LogRecord record = new LogRecord();
			record.setId(cursor.getInt(0));
			// etype holds the int written by insertLog, and EventType.fromValue maps it back.
			record.setEventType(EventType.fromValue(cursor.getInt(1)));
			record.setLog(cursor.getBlob(2));
			list.add(record);
			cnt++;
		}
		cursor.close();

		return list;
	}

	/**
	 * Deletes every row with id up to and including maxId, so passing the last id returned by
	 * loadLogs removes that whole batch. For example, maxId 42 removes ids 1..42.
	 */
	public static void deleteLogsUpTo(long maxId) {
		String where = String.format("id <= %d", maxId);
		DbProvider.getInstance().delete("log20160601", where, null);
	}

	/**
	 * Stores the event type as an int and the payload as a blob; id is assigned by AUTOINCREMENT,
	 * which keeps insertion order for loadLogs.
	 */
	public static void insertLog(BaseEvent event) {
		ContentValues values = new ContentValues();
		values.put("etype", Integer.valueOf(event.getEventType().getValue()));
		values.put("log", event.toProtcBytes());

		DbProvider.getInstance().insert("log20160601", values);

	}

}
