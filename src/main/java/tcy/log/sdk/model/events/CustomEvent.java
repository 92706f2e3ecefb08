package tcy.log.sdk.model.events;

import java.util.Map;

import tcy.log.sdk.model.enums.EventType;
import tcy.log.sdk.model.proto.RecordBuilder;
import tcy.log.sdk.model.proto.RecordFactory;
import tcy.log.sdk.model.proto.RemarkInfo;

/**
 * A named event with a caller-given duration; the map's entries go as the record's remarks.
 */
public class CustomEvent extends BaseEvent {

	public CustomEvent() {
		super.setEventType(EventType.Custom);
	}

	private String event = "";
	private long duration = 0;

	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event == null ? "NULL" : event;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public Map<String, String> getMap() {
		return remarks;
	}
	public void setMap(Map<String, String> map) {
		this.remarks = map;
	}

	@Override
	public byte[] toProtcBytes() {
		RecordBuilder builder = RecordFactory.newRecordBuilder();
		builder.setAppcode(this.getAppcode());
		builder.setAppvers(this.getAppvers());
		builder.setPromchann(this.getPromchann());
		builder.setUid(this.getUid());

		builder.setDuration(this.getDuration());
		builder.setEventName(this.getEvent());
		builder.setTs(this.getTs());

		for (RemarkInfo remark : buildRemarksInfo()) {
			builder.addRemark(remark);
		}

		builder.setBasicInfo(buildBasicInfo());

		return builder.build().toByteArray();
	}

}
