package tcy.log.sdk.model.enums;

/**
 * Kind of a stored event; the value is what LogDao writes to the etype column.
 */
public enum EventType {
	/**
	 * The number is what gets stored, so keep each existing value fixed when adding constants.
	 */
	Custom(1);

	private final int value;

	private EventType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns null for a value no constant has.
	 */
	public static EventType fromValue(int value) {
		for (EventType type : values()) {
			if (type.value == value)
				return type;
		}
		return null;
	}
}
