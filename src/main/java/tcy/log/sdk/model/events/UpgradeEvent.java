/*
 * Describes an upgrade outcome and serializes it into a record named from appcode, upgvers and
 * status, with duration zero plus the base event's fields, timestamp, remarks and basic info.
 * Status must be set before serializing since its toString is called; resgrp is not written by
 * toProtcBytes.
 */
package tcy.log.sdk.model.events;

import tcy.log.sdk.model.proto.RecordBuilder;
import tcy.log.sdk.model.proto.RecordFactory;
import tcy.log.sdk.model.proto.RemarkInfo;
import tcy.log.sdk.model.enums.UpgradeStatus;
import tcy.log.sdk.model.enums.EventType;

public class UpgradeEvent extends BaseEvent {

	@Deprecated
	public UpgradeEvent() {
		super.setEventType(EventType.Custom);
	}
	
	private UpgradeStatus status;
	private String upgvers = "";
	private int resgrp = 0;
	
	public int getResgrp() {
		return resgrp;
	}
	public UpgradeStatus getStatus() {
		return status;
	}
	public String getUpgvers() {
		return upgvers;
	}
	public void setResgrp(int resgrp) {
		this.resgrp = resgrp;
	}
	public void setStatus(UpgradeStatus status) {
		this.status = status;
		// Setting Success also forces resgrp to 100, overwriting any earlier value; other statuses
		// leave it alone.
		if(this.status == UpgradeStatus.Success)
		  setResgrp(100);
	}
	
	public void setUpgvers(String upgvers) {
		// Null becomes unknown, so appcode A, no version and status text X give
		// upgrade_A_unknown_X.
		this.upgvers = upgvers == null ? "unknown" : upgvers;
	}

	@Override
	public byte[] toProtcBytes() {
		RecordBuilder builder = RecordFactory.newRecordBuilder();	
		builder.setAppcode(this.getAppcode());
		builder.setAppvers(this.getAppvers());
		builder.setPromchann(this.getPromchann());
		builder.setUid(this.getUid());		

		builder.setDuration(0);
		builder.setEventName(String.format("upgrade_%s_%s_%s", this.getAppcode(), this.getUpgvers(), this.getStatus().toString()));
		builder.setTs(this.getTs());
	    
		for(RemarkInfo remark : buildRemarksInfo()) {
			builder.addRemark(remark);
		}

		builder.setBasicInfo(buildBasicInfo());
	    
	    return builder.build().toByteArray();
	}	

}
