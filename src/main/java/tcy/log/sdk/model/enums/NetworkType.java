/*
 * Plain enum of five network kinds, from None to Net4G.
 */
package tcy.log.sdk.model.enums;

public enum NetworkType {
	None, Wifi, Net2G, Net3G, Net4G
}
