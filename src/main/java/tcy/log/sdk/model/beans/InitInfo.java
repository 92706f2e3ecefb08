/*
 * Holds the app code, app version, promotion channel and user id that EventHandle.init keeps for
 * new events. The strings start as "" and the uid as 0, so each getter returns "" or 0 for a field
 * never set.
 */
package tcy.log.sdk.model.beans;

/**
 * What EventHandle.init keeps for the events: each new event starts with these values.
 */
public class InitInfo {

	private String appcode = "";
	private String appvers = "";
	private String promchann = "";
	private long uid = 0;

	public String getAppcode() {
		return appcode;
	}
	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}
	public String getAppvers() {
		return appvers;
	}
	public void setAppvers(String appvers) {
		this.appvers = appvers;
	}
	public String getPromchann() {
		return promchann;
	}
	public void setPromchann(String promchann) {
		this.promchann = promchann;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}

}
