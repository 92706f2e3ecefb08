/*
 * Describes an account event and serializes it into a record: toProtcBytes copies appcode,
 * appvers, promchann, uid and the timestamp from the base event, builds a name from status and
 * opChann, adds each remark and the basic info, then returns the built record's bytes. Status must
 * be set before serializing because its toString is called.
 */
package tcy.log.sdk.model.events;

import tcy.log.sdk.model.proto.RecordBuilder;
import tcy.log.sdk.model.proto.RecordFactory;
import tcy.log.sdk.model.proto.RemarkInfo;
import tcy.log.sdk.model.enums.AccountStatus;
import tcy.log.sdk.model.enums.EventType;

public class AccountEvent extends BaseEvent {

	@Deprecated
	public AccountEvent() {
		super.setEventType(EventType.Custom);
	}
	
	private int opChann = 0;
	private AccountStatus status;
	
	public int getOpChann() {
		return opChann;
	}
	public AccountStatus getStatus() {
		return status;
	}
	public void setOpChann(int opChann) {
		this.opChann = opChann;
	}
	public void setStatus(AccountStatus status) {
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
		// For status text X and opChann 3 the event name is account_X_3.
		builder.setEventName(String.format("account_%s_%d", getStatus().toString(), getOpChann()));
		builder.setTs(this.getTs());
	    
		for(RemarkInfo remark : buildRemarksInfo()) {
			builder.addRemark(remark);
		}

	    builder.setBasicInfo(buildBasicInfo());
	    
	    return builder.build().toByteArray();
	}

}
