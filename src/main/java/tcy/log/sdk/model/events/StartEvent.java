/*
 * Serializes an application start into a record with the fixed name app_start_event and duration
 * zero, carrying the base event's appcode, appvers, promchann, uid, timestamp, remarks and basic
 * info.
 */
package tcy.log.sdk.model.events;

import tcy.log.sdk.model.proto.RecordBuilder;
import tcy.log.sdk.model.proto.RecordFactory;
import tcy.log.sdk.model.proto.RemarkInfo;
import tcy.log.sdk.model.enums.EventType;

public class StartEvent extends BaseEvent {

	@Deprecated
	public StartEvent() {
		super.setEventType(EventType.Custom);
	}
	
	@Override
	public byte[] toProtcBytes() {
		RecordBuilder builder = RecordFactory.newRecordBuilder();	
		builder.setAppcode(this.getAppcode());
		builder.setAppvers(this.getAppvers());
		builder.setPromchann(this.getPromchann());
		builder.setUid(this.getUid());		

		builder.setDuration(0);
		builder.setEventName("app_start_event");
		builder.setTs(this.getTs());
	    
		for(RemarkInfo remark : buildRemarksInfo()) {
			builder.addRemark(remark);
		}

		builder.setBasicInfo(buildBasicInfo());
	    
	    return builder.build().toByteArray();
	}

}
