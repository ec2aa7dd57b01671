/*
 * Refund request states mapped by Gson from names such as "UnderReview". Each holds two labels
 * read from string resources through GlobalApplication.a when the class first initialises, so that
 * object must be ready before any constant is touched.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.GlobalApplication;

import ir.jalvetix.R;

public enum RefundStatus {
    @SerializedName("Finalized")
    FINALIZED(GlobalApplication.a.getString(R.string.paid_refund_status_en),GlobalApplication.a.getString(R.string.paid_refund_status)),
    @SerializedName("AwaitingPayment")
    AWAITING_PAYMENT(GlobalApplication.a.getString(R.string.payment_waiting_refund_status_en),GlobalApplication.a.getString(R.string.payment_waiting_refund_status)),
    @SerializedName("Rejected")
    REJECTED(GlobalApplication.a.getString(R.string.reject_refund_status_en),GlobalApplication.a.getString(R.string.reject_refund_status)),
    @SerializedName("UnderReview")
    UNDER_REVIEW(GlobalApplication.a.getString(R.string.in_progress_refund_en),GlobalApplication.a.getString(R.string.in_progress_refund)),
    @SerializedName("Canceled")
    CANCELED(GlobalApplication.a.getString(R.string.cancel_refund_en),GlobalApplication.a.getString(R.string.cancel_refund)),
    /**
     * INVALID's second label is the fixed text "-" rather than a resource.
     */
    @SerializedName("Invalid")
    INVALID(GlobalApplication.a.getString(R.string.invalid_refund_en),"-");

    private final String nameEn,nameFa;

    RefundStatus(String nameEn,String nameFa) {
        this.nameEn = nameEn;
        this.nameFa = nameFa;
    }

    public String getNameFa() {
        return nameFa;
    }

    public String getNameEn() {
        return nameEn;
    }

    /**
     * Matches case-insensitively against the resource-based English label, not the Gson name or
     * Enum.name(); null or no match gives INVALID.
     */
    public static RefundStatus findEnumByName(String name){
        for (RefundStatus item : RefundStatus.values()) {
            if (item.getNameEn().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return RefundStatus.INVALID;
    }
}
