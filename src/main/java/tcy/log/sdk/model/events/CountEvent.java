/*
 * Holds a counted event's name and serializes it into a record with duration zero and that name as
 * event name, plus the base event's appcode, appvers, promchann, uid, timestamp, remarks and basic
 * info.
 */
package tcy.log.sdk.model.events;

import tcy.log.sdk.model.proto.RecordBuilder;
import tcy.log.sdk.model.proto.RecordFactory;
import tcy.log.sdk.model.proto.RemarkInfo;
import tcy.log.sdk.model.enums.EventType;

public class CountEvent extends BaseEvent {

  @Deprecated	
	public CountEvent() {
		super.setEventType(EventType.Custom);
	}
	
	private String event = "";
	
	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		// A null name is stored as the literal NULL, so the event name sent is never null.
		this.event = event == null ? "NULL" : event;
	}

	@Override
	public byte[] toProtcBytes() {
		RecordBuilder builder = RecordFactory.newRecordBuilder();	
		builder.setAppcode(this.getAppcode());
		builder.setAppvers(this.getAppvers());
		builder.setPromchann(this.getPromchann());
		builder.setUid(this.getUid());		

		builder.setDuration(0);
		builder.setEventName(this.getEvent());
		builder.setTs(this.getTs());
	    
		for(RemarkInfo remark : buildRemarksInfo()) {
			builder.addRemark(remark);
		}

	    builder.setBasicInfo(buildBasicInfo());
	    
	    return builder.build().toByteArray();
	}

}
