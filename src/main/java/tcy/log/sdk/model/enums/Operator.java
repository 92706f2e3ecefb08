package tcy.log.sdk.model.enums;

/**
 * SIM operator: CM, CU and CT by their codes (see DeviceInfo.getOperator), anything else Other.
 */
public enum Operator {
	/**
	 * The constant's name is sent in BasicInfo, so renaming one changes the records.
	 */
	CM, CU, CT, Other
}
