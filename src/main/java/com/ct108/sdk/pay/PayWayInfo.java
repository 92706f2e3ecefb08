package com.ct108.sdk.pay;

/**
 * One pay way: its id (the drawable ct108_button_<id> shows it), name, the PayMethod class
 * that runs it, and its version.
 */
public class PayWayInfo {
	/**
	 * A plain holder with no checks: fields stay null, and id stays 0, until set.
	 */
	private int id;
	private String name;
	private String payMethod;
	private String version;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
