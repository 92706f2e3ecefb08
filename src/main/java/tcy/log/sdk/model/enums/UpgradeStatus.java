package tcy.log.sdk.model.enums;

/**
 * UpgradeEvent.setStatus(Success) also sets its resgrp to 100.
 */
public enum UpgradeStatus {
	Begin, Success, Fail
}
