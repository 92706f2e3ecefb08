package tcy.log.sdk.storage;

import tcy.log.sdk.util.Logger;

/**
 * Shared holder of the one SqlHelper; the DAO classes extend it only to reach getInstance.
 */
public class DbProvider {

	private static volatile SqlHelper instance = null;
	private static Object lock = new Object();

	static SqlHelper getInstance() {
		// Double-checked creation under lock so concurrent first callers build only one SqlHelper;
		// the field is volatile, and only the caller that created it logs the line.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SqlHelper();
					Logger.log("创建Sqlite数据库实例对象");
				}
			}
		}
		return instance;
	}

}
