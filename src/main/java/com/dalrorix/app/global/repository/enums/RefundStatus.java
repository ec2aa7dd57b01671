/*
 * Lists six refund states, each tagged with a @JsonName and carrying two labels, nameEn and
 * nameFa, read from string resources except INVALID's nameFa, which is the literal "-".
 * findEnumByName maps a nameEn label back to its state.
 */
package com.dalrorix.app.global.repository.enums;

import ac.JsonName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.GlobalApplication;

import ir.jalvetix.R;

@Keep
public enum RefundStatus
{
    /**
     * All resource labels are fetched once while the enum class initialises, so
     * GlobalApplication.instance must be set before first use, and the text keeps the locale of
     * that moment.
     */
    @JsonName("Finalized")
    FINALIZED(GlobalApplication.instance.getString(R.string.paid_refund_status_en),
            GlobalApplication.instance.getString(R.string.paid_refund_status)),

    @JsonName("AwaitingPayment")
    AWAITING_PAYMENT(GlobalApplication.instance.getString(R.string.payment_waiting_refund_status_en),
            GlobalApplication.instance.getString(R.string.payment_waiting_refund_status)),

    @JsonName("Rejected")
    REJECTED(GlobalApplication.instance.getString(R.string.reject_refund_status_en),
            GlobalApplication.instance.getString(R.string.reject_refund_status)),

    @JsonName("UnderReview")
    UNDER_REVIEW(GlobalApplication.instance.getString(R.string.in_progress_refund_en),
            GlobalApplication.instance.getString(R.string.in_progress_refund)),

    @JsonName("Canceled")
    CANCELED(GlobalApplication.instance.getString(R.string.cancel_refund_en),
            GlobalApplication.instance.getString(R.string.cancel_refund)),

    @JsonName("Invalid")
    INVALID(GlobalApplication.instance.getString(R.string.invalid_refund_en),
            "-"),
    ;

    private final String nameEn;
    private final String nameFa;

    RefundStatus(final String nameEn, final String nameFa)
    {
        this.nameEn = nameEn;
        this.nameFa = nameFa;
    }

    public String getNameEn()
    {
        return nameEn;
    }

    public String getNameFa()
    {
        return nameFa;
    }

    public static RefundStatus findEnumByName(String value)
    {
        for (RefundStatus paymentStatus : RefundStatus.values())
        {
            if (paymentStatus.getNameEn().equalsIgnoreCase(value))
            {
                return paymentStatus;
            }
        }
        return RefundStatus.INVALID;
    }
}
