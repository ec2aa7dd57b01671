/*
 * Refund states that Gson reads from JSON names such as UnderReview, each holding a display label
 * returned by getNameFa.
 */
package co.belrario.play.global.enums;

import co.belrario.play.helper.GlobalApplication;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.R;

public enum RefundStatus {
    /**
     * Labels load once from string resources when the enum class initializes, so the app context
     * must already exist by then.
     */
    @SerializedName("Finalized")
    FINALIZED(GlobalApplication.getAppContext().getString(R.string.paid_refund_status)),
    @SerializedName("AwaitingPayment")
    AWAITING_PAYMENT(GlobalApplication.getAppContext().getString(R.string.payment_waiting_refund_status)),
    @SerializedName("Rejected")
    REJECTED(GlobalApplication.getAppContext().getString(R.string.reject_refund_status)),
    @SerializedName("UnderReview")
    UNDER_REVIEW(GlobalApplication.getAppContext().getString(R.string.in_progress_refund)),
    /**
     * INVALID's label is a literal dash rather than a resource string.
     */
    @SerializedName("Invalid")
    INVALID("-");

    private final String nameFa;

    RefundStatus(String nameFa) {
        this.nameFa = nameFa;
    }

    public String getNameFa() {
        return nameFa;
    }
}
