/*
 * Carries a named event with a caller-supplied duration and serializes both into a record,
 * alongside the base event's appcode, appvers, promchann, uid, timestamp, remarks and basic info;
 * unlike the other event types here, the duration is not fixed at zero.
 */
package tcy.log.sdk.model.events;

import tcy.log.sdk.model.proto.RecordBuilder;
import tcy.log.sdk.model.proto.RecordFactory;
import tcy.log.sdk.model.proto.RemarkInfo;
import tcy.log.sdk.model.enums.EventType;

public class TimeEvent extends BaseEvent {

	@Deprecated
	public TimeEvent() {
		super.setEventType(EventType.Custom);
	}
	
	private String event = "";
	/**
	 * Zero unless setDuration is called; passed to the record unchanged.
	 */
	private long duration = 0;
	
	public long getDuration() {
		return duration;
	}
	public String getEvent() {
		return event;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public void setEvent(String event) {
		// A null name is stored as the literal NULL rather than left null.
		this.event = event == null ? "NULL" : event;
	}

	@Override
	public byte[] toProtcBytes() {
		RecordBuilder builder = RecordFactory.newRecordBuilder();	
		builder.setAppcode(this.getAppcode());
		builder.setAppvers(this.getAppvers());
		builder.setPromchann(this.getPromchann());
		builder.setUid(this.getUid());		

		// timer event
		builder.setDuration(this.getDuration());
		builder.setEventName(this.getEvent());
		builder.setTs(this.getTs());
	    
		for(RemarkInfo remark : buildRemarksInfo()) {
			builder.addRemark(remark);
		}

	    builder.setBasicInfo(buildBasicInfo());
	    
	    return builder.build().toByteArray();
	}

}
