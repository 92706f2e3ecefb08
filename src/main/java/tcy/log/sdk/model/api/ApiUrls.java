package tcy.log.sdk.model.api;

public final class ApiUrls {

	/*
	 * Return the address that receives log messages.
	 */
	public static String getReceiveMsgsUrl(boolean isSvcHost) {
		// true selects the primary collector; false selects the secondary host on port 1505.
		return isSvcHost ?
	              "https://logcollector-primary.example/api/andr/v3/reveivemsgs/" :
	              "https://logcollector-secondary.example:1505/api/andr/v3/reveivemsgs/";
	}
	
	/*
	 * Return the address that serves the log policy.
	 */
	public static String getPolicyUrl(boolean isSvcHost) {
		return isSvcHost ? 
		          "https://logcollector-primary.example/api/andr/v3/getpolicy/" :
		          "https://logcollector-secondary.example:1505/api/andr/v3/getpolicy/";
	}
	
}
