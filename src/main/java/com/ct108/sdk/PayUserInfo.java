package com.ct108.sdk;

/**
 * The buyer's side of an order, filled by PayInfo from the game's table.
 */
public class PayUserInfo {
	public String channelId;
	public String clientId;
	public int userId;
	/**
	 * Int fields stay 0 and string fields null until they are set.
	 */
	public int price;
	public String ip;
	public int exchangeId;
	public String version;
}
