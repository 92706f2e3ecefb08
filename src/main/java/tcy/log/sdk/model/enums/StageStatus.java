/*
 * Plain enum of three stage states: Begin, Success and Fail.
 */
package tcy.log.sdk.model.enums;

public enum StageStatus {
	Begin, Success, Fail
}
