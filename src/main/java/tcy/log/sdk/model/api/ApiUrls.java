package tcy.log.sdk.model.api;

public final class ApiUrls {

	/*
	 * Return the address that receives log messages.
	 */
	public static String getReceiveMsgsUrl(boolean isSvcHost) {
		// true selects the primary collector; false selects the secondary host on port 1505.
		return isSvcHost ?
	              "http://logcollector-primary.example/api/andr/v3/reveivemsgs/" :
	              "http://logcollector-secondary.example:1505/api/andr/v3/reveivemsgs/";
	}
	
	/*
	 * Return the address that serves the log policy.
	 */
	public static String getPolicyUrl(boolean isSvcHost) {
		return isSvcHost ? 
		          "http://logcollector-primary.example/api/andr/v3/getpolicy/" :
		          "http://logcollector-secondary.example:1505/api/andr/v3/getpolicy/";
	}
	
}
