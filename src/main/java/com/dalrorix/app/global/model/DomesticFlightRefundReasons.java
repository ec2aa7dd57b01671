/*
 * Holds one refund reason: a key, a display text and an amount type. Gson fills it from JSON
 * through the field names, and Android components pass it between them as a Parcelable. Three
 * static factories build the built-in reasons from RefundReasonType constants and string
 * resources, and each sets PaidAmount. Parcel writing and reading must keep the same order: key,
 * value, then the amount type's ordinal, with -1 standing for null.
 */
package com.dalrorix.app.global.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.global.enums.RefundReasonType;

import ir.jalvetix.R;

public class DomesticFlightRefundReasons implements Parcelable {

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("AmountType")
    private AmountType amountType;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public AmountType getAmountType() {
        return amountType;
    }

    public void setAmountType(AmountType amountType) {
        this.amountType = amountType;
    }

    public static DomesticFlightRefundReasons getPersonalReason(Context context) {
        DomesticFlightRefundReasons refundReason = new DomesticFlightRefundReasons();
        // The key is the name of the first RefundReasonType constant, so reordering that enum
        // changes which key this reason carries. The cancellation and delay factories depend on
        // positions 1 and 2 in the same way.
        refundReason.setKey(RefundReasonType.values()[0].name());
        refundReason.setValue(context.getString(R.string.first_reason_refund));
        refundReason.setAmountType(AmountType.PaidAmount);
        return refundReason;
    }

    public static DomesticFlightRefundReasons getCancellationReason(Context context) {
        DomesticFlightRefundReasons refundReason = new DomesticFlightRefundReasons();
        refundReason.setKey(RefundReasonType.values()[1].name());
        refundReason.setValue(context.getString(R.string.second_reason_refund));
        refundReason.setAmountType(AmountType.PaidAmount);
        return refundReason;
    }

    public static DomesticFlightRefundReasons getDelayReason(Context context) {
        DomesticFlightRefundReasons refundReason = new DomesticFlightRefundReasons();
        refundReason.setKey(RefundReasonType.values()[2].name());
        refundReason.setValue(context.getString(R.string.third_reason_refund));
        refundReason.setAmountType(AmountType.PaidAmount);
        return refundReason;
    }


    /**
     * Gson maps the JSON strings "PaidAmount" and "RefundedAmount" to these constants. The Parcel
     * form stores the ordinal, so adding or reordering constants changes what a parcel that was
     * already written decodes to.
     */
    public enum AmountType {
        @SerializedName("PaidAmount")
        @Expose
        PaidAmount,

        @SerializedName("RefundedAmount")
        @Expose
        RefundedAmount

    }

    /**
     * The static factories create instances through this constructor. It is declared explicitly
     * because the protected Parcel constructor would otherwise remove the default one.
     */
    public DomesticFlightRefundReasons() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        // A null amount type is written as -1; otherwise its ordinal is written, so RefundedAmount
        // becomes 1.
        dest.writeInt(this.amountType == null ? -1 : this.amountType.ordinal());
    }

    protected DomesticFlightRefundReasons(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        int tmpAmountType = in.readInt();
        // Reverses writeToParcel: -1 gives null, 0 gives PaidAmount and 1 gives RefundedAmount.
        // Any other value throws ArrayIndexOutOfBoundsException.
        this.amountType = tmpAmountType == -1 ? null : AmountType.values()[tmpAmountType];
    }

    public static final Creator<DomesticFlightRefundReasons> CREATOR = new Creator<DomesticFlightRefundReasons>() {
        @Override
        public DomesticFlightRefundReasons createFromParcel(Parcel source) {
            return new DomesticFlightRefundReasons(source);
        }

        @Override
        public DomesticFlightRefundReasons[] newArray(int size) {
            return new DomesticFlightRefundReasons[size];
        }
    };
}
