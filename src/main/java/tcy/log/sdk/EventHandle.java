package tcy.log.sdk;

import android.content.Context;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

import tcy.log.sdk.model.api.ApiUrls;
import tcy.log.sdk.model.beans.InitInfo;
import tcy.log.sdk.model.beans.LogRecord;
import tcy.log.sdk.model.events.CustomEvent;
import tcy.log.sdk.storage.LogDao;
import tcy.log.sdk.storage.PolicyDao;
import tcy.log.sdk.util.CommonUtils;
import tcy.log.sdk.util.Logger;

/**
 * Entry of the log SDK. Events are stored in SQLite first; a background thread sends the stored
 * records to the collector and deletes those it accepted, and reads the collector's policy into
 * PolicyDao.
 * <p>
 * Framing: the records go in one POST to ApiUrls.getReceiveMsgsUrl, each as a varint length and
 * its protobuf bytes (application/x-protobuf); an HTTP 200 answer accepts the whole batch. The
 * policy is a GET of ApiUrls.getPolicyUrl answering a JSON object of names to whole numbers. The
 * primary host is tried first, then the secondary.
 */
public final class EventHandle {

	/** Records sent in one request. */
	static final int BATCH_SIZE = 50;
	/**
	 * Used for both the connect and each read, so a host that does not answer costs about 10 s
	 * before the next host is tried.
	 */
	private static final int TIMEOUT_MS = 10000;

	/**
	 * volatile because it is written on the caller's thread and read by isInited and by new events
	 * on other threads.
	 */
	private static volatile InitInfo initInfo = null;

	/**
	 * A single daemon thread runs every send in submission order, so batches never go out at the
	 * same time, and the thread does not keep the process alive.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "tcy-log-sdk");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Keeps the application context for AppContext and the InitInfo for new events, then reads
	 * the policy and sends what is stored, in the background. May be called again.
	 */
	public static void init(Context context, InitInfo info) {
		Context app = context.getApplicationContext();
		// Falls back to the given context when it has no application context.
		AppContext.setContext(app == null ? context : app);
		initInfo = info;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					loadPolicy();
					sendLogs();
				} catch (Exception e) {
					Logger.log("日志初始化发送失败：%s", CommonUtils.stackTraceToString(e));
				}
			}
		});
	}

	public static boolean isInited() {
		return initInfo != null;
	}

	public static InitInfo getInitInfo() {
		return initInfo;
	}

	/**
	 * Stores the event, then sends the stored records in the background.
	 */
	public static void saveCustomLog(CustomEvent event) {
		// The event is stored on the caller's thread before any send. A failed send leaves it
		// stored, and a later send carries it.
		LogDao.insertLog(event);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					sendLogs();
				} catch (Exception e) {
					Logger.log("日志发送失败：%s", CommonUtils.stackTraceToString(e));
				}
			}
		});
	}

	/**
	 * Sends the stored records batch by batch, oldest first, deleting each batch the collector
	 * accepted; stops at the first batch no host accepts. Returns how many were sent.
	 */
	static synchronized int sendLogs() throws IOException {
		int sent = 0;
		List list;
		// Stops when the table is empty or when a batch fails; a failed batch stays stored for the
		// next call.
		while (!(list = LogDao.loadLogs(BATCH_SIZE)).isEmpty()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			CodedOutputStream cos = CodedOutputStream.newInstance(body);
			for (Object record : list) {
				// Writes a varint length and then the bytes. For example, a 300-byte record starts
				// with AC 02.
				cos.writeByteArrayNoTag(((LogRecord) record).getLog());
			}
			// Without the flush, bytes still buffered in cos would be missing from body.
			cos.flush();
			if (request(true, body.toByteArray()) == null)
				break;
			// Deletes by the id of the batch's last record. This relies on loadLogs returning the
			// oldest records first, in rising id order.
			LogDao.deleteLogsUpTo(((LogRecord) list.get(list.size() - 1)).getId());
			sent += list.size();
		}
		Logger.log("发送日志%d条", sent);
		return sent;
	}

	/**
	 * Reads the policy into PolicyDao; returns false when no host answered it.
	 */
	static boolean loadPolicy() throws Exception {
		byte[] answer = request(false, null);
		if (answer == null)
			return false;
		// A value that is not a number makes getLong throw, and then no policy is saved.
		JSONObject json = new JSONObject(new String(answer, "UTF-8"));
		HashMap policies = new HashMap();
		for (Iterator keys = json.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			policies.put(key, Long.valueOf(json.getLong(key)));
		}
		PolicyDao.savePolicies(policies);
		return true;
	}

	/**
	 * POSTs body to the receive URL (send) or GETs the policy URL, on the primary host and then
	 * the secondary; returns the first 200 answer's body, or null.
	 */
	private static byte[] request(boolean send, byte[] body) {
		// true is the primary host, which is tried first.
		for (boolean svcHost : new boolean[] { true, false }) {
			String url = send ? ApiUrls.getReceiveMsgsUrl(svcHost) : ApiUrls.getPolicyUrl(svcHost);
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				// A null body leaves the default method, GET.
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-protobuf");
					// Sets Content-Length and streams the body without buffering it again.
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
				// Only 200 counts. Any other status or an IOException moves on to the next host.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream answer = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;) {
						answer.write(buf, 0, n);
					}
					in.close();
					return answer.toByteArray();
				}
				Logger.log("%s 应答 %d", url, conn.getResponseCode());
			} catch (IOException e) {
				Logger.log("%s 请求失败：%s", url, e.toString());
			} finally {
				if (conn != null)
					conn.disconnect();
			}
		}
		return null;
	}

}
