package tcy.log.sdk.model.enums;

/**
 * The name goes into AccountEvent's event name, for example account_Login_3.
 */
public enum AccountStatus {
	/**
	 * Renaming a constant changes the event names it produces.
	 */
	Login, Logout, Register
}
