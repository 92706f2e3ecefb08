package tcy.log.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.cocos2dx.plugin.TcyLogSDKWrapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tcy.log.collector.LogCollectorStandIn;
import tcy.log.sdk.model.beans.InitInfo;
import tcy.log.sdk.model.beans.LogRecord;
import tcy.log.sdk.model.events.CustomEvent;
import tcy.log.sdk.model.proto.RecordBuilder;
import tcy.log.sdk.model.proto.RemarkInfo;
import tcy.log.sdk.storage.LogDao;
import tcy.log.sdk.storage.PolicyDao;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventHandleTest {

	/**
	 * Started once for the class, so refuse flags, received records and policy carry over from one
	 * test to the next.
	 */
	static LogCollectorStandIn primary, secondary;

	@BeforeClass
	public static void startCollector() throws Exception {
		primary = new LogCollectorStandIn(LogCollectorStandIn.PRIMARY_PORT).start();
		secondary = new LogCollectorStandIn(LogCollectorStandIn.SECONDARY_PORT).start();
	}

	@AfterClass
	public static void stopCollector() {
		primary.stop();
		secondary.stop();
	}

	/**
	 * Takes the first length-delimited value of field number as UTF-8; a missing field has an
	 * empty list, so get(0) throws IndexOutOfBoundsException.
	 */
	static String field(byte[] message, int number) throws Exception {
		return UnknownFieldSet.parseFrom(message).getField(number).getLengthDelimitedList().get(0).toStringUtf8();
	}

	/** Runs first, so the wrapper finds EventHandle not yet initialised, as StartUpHelper.logUpload does. */
	@Test
	public void a_customEventIsSavedSentAndDeleted() throws Exception {
		primary.refuse = secondary.refuse = true;
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("object", "StartUpHelper");
		// Duration 1234 and the param's value are checked in the sent record below, the value
		// inside the remark message.
		TcyLogSDKWrapper.customEvent("cocos running", 1234L, params);

		// refused by both hosts, so it stays in SQLite
		List stored = LogDao.loadLogs(10);
		assertEquals(1, stored.size());
		assertEquals("cocos running", field(((LogRecord) stored.get(0)).getLog(), RecordBuilder.EVENT_NAME_FIELD_NUMBER));

		// Only the primary now accepts; the secondary still refuses, so the record must reach
		// primary.
		primary.refuse = false;
		EventHandle.sendLogs();
		// The stored log is removed once a host accepted it.
		assertEquals(0, LogDao.loadLogs(10).size());
		assertEquals(1, primary.records.size());
		byte[] record = primary.records.get(0);
		assertEquals("cocos running", field(record, RecordBuilder.EVENT_NAME_FIELD_NUMBER));
		assertEquals("tcygame", field(record, RecordBuilder.APPCODE_FIELD_NUMBER)); // assets/AppConfig.json's abbr
		// Duration is a varint field, so it is read as a Long instead of through field().
		assertEquals(Long.valueOf(1234L), UnknownFieldSet.parseFrom(record).getField(RecordBuilder.DURATION_FIELD_NUMBER).getVarintList().get(0));
		// The remark is a nested message; its bytes go through field() again to reach its value
		// field.
		ByteString remark = UnknownFieldSet.parseFrom(record).getField(RecordBuilder.REMARK_FIELD_NUMBER).getLengthDelimitedList().get(0);
		assertEquals("StartUpHelper", field(remark.toByteArray(), RemarkInfo.VALUE_FIELD_NUMBER));
	}

	@Test
	public void b_primaryRefusingSendsToSecondaryAndPolicyIsSaved() throws Exception {
		primary.refuse = true;
		secondary.refuse = false;
		primary.policy.put("interval", 30L);
		// The double-brace initialiser is an anonymous InitInfo subclass; its appcode "demo"
		// replaces the AppConfig.json abbr seen in the first test.
		EventHandle.init(RuntimeEnvironment.getApplication(), new InitInfo() {{ setAppcode("demo"); }});
		CustomEvent event = new CustomEvent();
		event.setEvent("md5 not match");
		event.setMap(new HashMap<String, String>());
		EventHandle.saveCustomLog(event);

		EventHandle.sendLogs();
		assertEquals(0, LogDao.loadLogs(10).size());
		// Takes the last record, since secondary may already hold records from earlier sends.
		byte[] record = secondary.records.get(secondary.records.size() - 1);
		assertEquals("md5 not match", field(record, RecordBuilder.EVENT_NAME_FIELD_NUMBER));
		assertEquals("demo", field(record, RecordBuilder.APPCODE_FIELD_NUMBER));

		// Expects true and interval 30 kept in PolicyDao as a Long.
		assertTrue(EventHandle.loadPolicy());
		assertEquals(Long.valueOf(30L), PolicyDao.loadPolicies().get("interval"));
	}
}
