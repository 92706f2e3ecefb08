/*
 * Base of the logged events, holding the record fields every event shares plus a remarks map that
 * subclasses fill. When EventHandle has no InitInfo, the shared fields keep their defaults of ""
 * and 0 rather than null. The two protected builders turn the remarks map and the device's current
 * data into the proto parts (RemarkInfo list, BasicInfo) that a record is made of.
 */
package tcy.log.sdk.model.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tcy.log.sdk.AppContext;
import tcy.log.sdk.EventHandle;
import tcy.log.sdk.model.beans.InitInfo;
import tcy.log.sdk.model.enums.EventType;
import tcy.log.sdk.model.proto.BasicInfo;
import tcy.log.sdk.model.proto.RemarkInfo;
import tcy.log.sdk.util.CommonUtils;
import tcy.log.sdk.util.DeviceInfo;

/**
 * An event starts with the values EventHandle.init was given and the time it was made; each
 * subclass writes itself as one record in toProtcBytes.
 */
public abstract class BaseEvent {

	private String appcode = "";
	private String appvers = "";
	private String promchann = "";
	private long uid = 0;
	/**
	 * Set when the object is built, not when it is written; setTs can replace it.
	 */
	private long ts = CommonUtils.currentTimeMillis();
	/**
	 * This class never assigns it; only setEventType gives it a value.
	 */
	private EventType eventType;
	/** Sent as the record's remarks, one per entry. */
	protected Map<String, String> remarks = new HashMap<String, String>();

	protected BaseEvent() {
		InitInfo info = EventHandle.getInitInfo();
		// When getInitInfo returns null, the defaults above stay in place.
		if (info != null) {
			appcode = info.getAppcode();
			appvers = info.getAppvers();
			promchann = info.getPromchann();
			uid = info.getUid();
		}
	}

	public String getAppcode() {
		return appcode;
	}
	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
	public String getAppvers() {
		return appvers;
	}
	public void setAppvers(String appvers) {
		this.appvers = appvers;
	}
	public String getPromchann() {
		return promchann;
	}
	public void setPromchann(String promchann) {
		this.promchann = promchann;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getTs() {
		return ts;
	}
	public void setTs(long ts) {
		this.ts = ts;
	}
	public EventType getEventType() {
		return eventType;
	}
	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	/**
	 * Gives one RemarkInfo per map entry, in HashMap iteration order, which is unspecified; an
	 * empty map gives an empty list.
	 */
	protected List<RemarkInfo> buildRemarksInfo() {
		List<RemarkInfo> list = new ArrayList<RemarkInfo>();
		for (Map.Entry<String, String> entry : remarks.entrySet()) {
			list.add(new RemarkInfo(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	/**
	 * Reads everything fresh from DeviceInfo on each call, using AppContext's context.
	 */
	protected BasicInfo buildBasicInfo() {
		Context context = AppContext.getContext();
		BasicInfo info = new BasicInfo();
		info.model = DeviceInfo.getModel();
		info.manufacturer = DeviceInfo.getManufacturer();
		info.osVersion = DeviceInfo.getOsVersion();
		info.buildDisplay = DeviceInfo.getBuildDisplay();
		// Index 0 is taken as the width and index 1 as the height, so the array needs at least two
		// entries.
		int[] screen = DeviceInfo.getScreenSize(context);
		info.screenWidth = screen[0];
		info.screenHeight = screen[1];
		info.mac = DeviceInfo.getMacAddress(context);
		info.imei = DeviceInfo.getImei(context);
		info.imsi = DeviceInfo.getImsi(context);
		info.simSerial = DeviceInfo.getSimSerial(context);
		info.androidId = DeviceInfo.getAndroidId(context);
		info.operator = DeviceInfo.getOperator(context).toString();
		info.network = DeviceInfo.getNetworkType(context).toString();
		return info;
	}

	/**
	 * Returns the event's whole serialized record.
	 */
	public abstract byte[] toProtcBytes();

}
