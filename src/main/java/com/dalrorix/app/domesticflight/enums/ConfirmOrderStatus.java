/*
 * Order confirmation statuses. Gson maps each one to and from its server string through
 * `@SerializedName`, and each also keeps that same string as `typeName`.
 */
package com.dalrorix.app.domesticflight.enums;

import com.google.gson.annotations.SerializedName;

public enum ConfirmOrderStatus {
	@SerializedName("New") NEW("New"), @SerializedName("AwaitingConfirm") AWAITING_CONFIRM(
			"AwaitingConfirm"), @SerializedName("Confirmed") CONFIRMED("Confirmed"), @SerializedName("Paid") PAID(
			"Paid"), @SerializedName("Finalized") FINALIZED("Finalized"), @SerializedName("Cancelled") CANCELLED(
			"Cancelled"), @SerializedName("Failed") FAILED("Failed"), @SerializedName(
			"FinalizationUnknown") FINALIZATION_UNKNOWN("FinalizationUnknown"), @SerializedName(
			"Unknown") UNKNOWN("Unknown");

	private String typeName;

	ConfirmOrderStatus(String name) {
		this.typeName = name;
	}

	public String getTypeName() {
		return typeName;
	}

	/**
	 * Case-sensitive linear search on `typeName`; "Paid" gives PAID, while "paid", null or any
	 * unknown name gives UNKNOWN.
	 */
	public static ConfirmOrderStatus findEnumByName(String typeName) {
		for (ConfirmOrderStatus statusEnum : values()) {
			if (statusEnum.getTypeName().equals(typeName))
				return statusEnum;
		}
		return UNKNOWN;
	}
}
