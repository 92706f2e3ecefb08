/*
 * Plain enum of three log levels: Info, Warn and Error.
 */
package tcy.log.sdk.model.enums;

public enum LogTypes {
	Info, Warn, Error
}
