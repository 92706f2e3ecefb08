package tcy.log.sdk.model.beans;

import tcy.log.sdk.model.enums.EventType;

/**
 * One row of the log table: its id, its event type and the record's protobuf bytes.
 */
public class LogRecord {

	/**
	 * Rising ids order the rows; sendLogs deletes up to the last id of each batch.
	 */
	private int id;
	private EventType eventType;
	/**
	 * The bytes exactly as sent, without the length prefix that sendLogs adds.
	 */
	private byte[] log;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public EventType getEventType() {
		return eventType;
	}
	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}
	public byte[] getLog() {
		return log;
	}
	public void setLog(byte[] log) {
		this.log = log;
	}

}
