/*
 * Records a stage transition and serializes it into a record whose name joins stage and status,
 * with duration zero and the base event's appcode, appvers, promchann, uid, timestamp, remarks and
 * basic info. Status must be set before toProtcBytes, which calls its toString.
 */
package tcy.log.sdk.model.events;

import tcy.log.sdk.model.proto.RecordBuilder;
import tcy.log.sdk.model.proto.RecordFactory;
import tcy.log.sdk.model.proto.RemarkInfo;
import tcy.log.sdk.model.enums.StageStatus;
import tcy.log.sdk.model.enums.EventType;

public class StageEvent extends BaseEvent {

  @Deprecated
	public StageEvent() {
		super.setEventType(EventType.Custom);
	}
	
	private String stage = "";
	private StageStatus status;
	
	public String getStage() {
		return stage;
	}
	public StageStatus getStatus() {
		return status;
	}
	
	public void setStage(String stage) {
		// Null is stored as empty; stage lvl1 with status text X gives stage_lvl1_X, while an
		// empty stage gives stage__X.
		this.stage = stage == null ? "" : stage;
	}
	public void setStatus(StageStatus status) {
		this.status = status;
	}
	
	@Override
	public byte[] toProtcBytes() {
		RecordBuilder builder = RecordFactory.newRecordBuilder();	
		builder.setAppcode(this.getAppcode());
		builder.setAppvers(this.getAppvers());
		builder.setPromchann(this.getPromchann());
		builder.setUid(this.getUid());		

		builder.setDuration(0);
		builder.setEventName(String.format("stage_%s_%s", getStage(), getStatus().toString()));
		builder.setTs(this.getTs());
	    
		for(RemarkInfo remark : buildRemarksInfo()) {
			builder.addRemark(remark);
		}

		builder.setBasicInfo(buildBasicInfo());
	    
	    return builder.build().toByteArray();
	}	

}
