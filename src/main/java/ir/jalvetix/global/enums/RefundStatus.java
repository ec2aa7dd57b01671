package ir.jalvetix.global.enums;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;

/**
 * Labels come from string resources, read once when this enum is first loaded. That load needs the
 * application context ready, and a later locale change does not update them.
 */
public enum RefundStatus {

    /**
     * نهایی شده
     */
    @SerializedName("Finalized")
    FINALIZED(GlobalApplication.getAppContext().getString(R.string.paid_refund_status)), //نهایی شده

    /**
     * در انتظار پرداخت
     */
    @SerializedName("AwaitingPayment")
    AWAITING_PAYMENT(GlobalApplication.getAppContext().getString(R.string.payment_waiting_refund_status)), //در انتظار پرداخت

    /**
     * رد شده
     */
    @SerializedName("Rejected")
    REJECTED(GlobalApplication.getAppContext().getString(R.string.reject_refund_status)), //رد شده

    /**
     * در حال بررسی
     */
    @SerializedName("UnderReview")
    UNDER_REVIEW(GlobalApplication.getAppContext().getString(R.string.in_progress_refund)), //در حال بررسی

    /**
     * نامشخص
     */
    @SerializedName("Invalid")
    INVALID("-"); //نامشخص

    /**
     * INVALID uses a literal dash, the only label not read from resources.
     */
    private final String nameFa;

    RefundStatus(final String nameFa) {
        this.nameFa = nameFa;
    }

    public String getNameFa() {
        return nameFa;
    }
}
