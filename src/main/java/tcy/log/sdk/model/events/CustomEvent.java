package tcy.log.sdk.model.events;

import java.util.Map;

/**
 * A named event with a caller-given duration, written as TimeEvent writes it; the map's entries go
 * as the record's remarks.
 */
@SuppressWarnings("deprecation")
public class CustomEvent extends TimeEvent {

	public Map<String, String> getMap() {
		return remarks;
	}
	/**
	 * The map is kept, not copied, so later changes to it show in the record.
	 */
	public void setMap(Map<String, String> map) {
		this.remarks = map;
	}

}
