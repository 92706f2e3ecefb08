/*
 * Records a page transition and serializes it into a record whose name joins page and status, with
 * duration zero and the base event's appcode, appvers, promchann, uid, timestamp, remarks and
 * basic info. Status must be set before toProtcBytes, which calls its toString.
 */
package tcy.log.sdk.model.events;

import tcy.log.sdk.model.proto.RecordBuilder;
import tcy.log.sdk.model.proto.RecordFactory;
import tcy.log.sdk.model.proto.RemarkInfo;
import tcy.log.sdk.model.enums.PageStatus;
import tcy.log.sdk.model.enums.EventType;

public class PageEvent extends BaseEvent {

  @Deprecated
	public PageEvent() {
		super.setEventType(EventType.Custom);
	}
	
	private String page = "";
	private PageStatus status;
	
	public String getPage() {
		return page;
	}
	public PageStatus getStatus() {
		return status;
	}
	public void setPage(String page) {
		// Null becomes empty, so an event with no page and status text X is named page__X.
		this.page = page == null ? "" : page;
	}
	public void setStatus(PageStatus status) {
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
		builder.setEventName(String.format("page_%s_%s", getPage(), getStatus().toString()));
		builder.setTs(this.getTs());
	    
		for(RemarkInfo remark : buildRemarksInfo()) {
			builder.addRemark(remark);
		}

		builder.setBasicInfo(buildBasicInfo());
	    
	    return builder.build().toByteArray();
	}	

}
