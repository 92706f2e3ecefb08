/*
 * Plain enum of the two page states, Enter and Leave.
 */
package tcy.log.sdk.model.enums;

public enum PageStatus {
	Enter, Leave
}
