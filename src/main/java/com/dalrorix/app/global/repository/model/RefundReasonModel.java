/*
 * Describes one refund reason: a key taken from a RefundReasonType constant name, a display text
 * read from string resources, and an AmountType tag. Three static factories build the fixed
 * reasons, and Gson binds key, value and AmountType by their quoted names. The Parcelable pair
 * writes and reads all five fields so the model can pass between Android components.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.global.enums.RefundReasonType;

import ir.jalvetix.R;

@Keep
public class RefundReasonModel implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor below.
     */
    public static final Creator<RefundReasonModel> CREATOR = new Creator<RefundReasonModel>() {
        @Override
        public RefundReasonModel createFromParcel(Parcel in) {
            return new RefundReasonModel(in);
        }

        @Override
        public RefundReasonModel[] newArray(int size) {
            return new RefundReasonModel[size];
        }
    };
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;
    /**
     * description and ID carry no annotation, so Gson uses the field names themselves as keys. ID
     * starts at 0 when never set.
     */
    private String description;
    private int ID = 0;
    @SerializedName("AmountType")
    private AmountType amountType;

    public RefundReasonModel() {
    }

    @Keep
    public enum AmountType {
        @SerializedName("PaidAmount")
        PaidAmount,
        @SerializedName("RefundedAmount")
        RefundedAmount,
    }

    /**
     * Each factory picks its key by position in RefundReasonType.values(): personal takes index 0,
     * cancellation 1 and delay 2, so reordering that enum silently swaps the keys sent. Personal
     * is tagged RefundedAmount; the other two are tagged PaidAmount.
     */
    public static RefundReasonModel getCancellationReason(Context context) {
        RefundReasonModel refundReasonModel = new RefundReasonModel();
        refundReasonModel.setKey(RefundReasonType.values()[1].name());
        refundReasonModel.setValue(context.getString(R.string.second_reason_refund));
        refundReasonModel.setAmountType(AmountType.PaidAmount);
        return refundReasonModel;
    }

    public static RefundReasonModel getDelayReason(Context context) {
        RefundReasonModel refundReasonModel = new RefundReasonModel();
        refundReasonModel.setKey(RefundReasonType.values()[2].name());
        refundReasonModel.setValue(context.getString(R.string.third_reason_refund));
        refundReasonModel.setAmountType(AmountType.PaidAmount);
        return refundReasonModel;
    }

    public static RefundReasonModel getPersonalReason(Context context) {
        RefundReasonModel refundReasonModel = new RefundReasonModel();
        refundReasonModel.setKey(RefundReasonType.values()[0].name());
        refundReasonModel.setValue(context.getString(R.string.first_reason_refund));
        refundReasonModel.setAmountType(AmountType.RefundedAmount);
        return refundReasonModel;
    }

    public AmountType getAmountType() {
        return amountType;
    }

    public String getDescription() {
        return description;
    }

    public int getID() {
        return ID;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setAmountType(AmountType amountType) {
        this.amountType = amountType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(description);
        dest.writeString(value);
        dest.writeInt(ID);
        // A null amountType is written as -1, which no ordinal can equal; the reader below turns
        // -1 back into null.
        dest.writeInt(amountType == null ? -1 : amountType.ordinal());
    }

    public RefundReasonModel(Parcel in) {
        // Read in the same order as writeToParcel writes
        key = in.readString();
        description = in.readString();
        value = in.readString();
        ID = in.readInt();
        int tmpAmountType = in.readInt();
        // Any other number indexes AmountType.values() by ordinal, for example 1 gives
        // RefundedAmount, so the constants' order must match between writer and reader. An ordinal
        // outside the array throws ArrayIndexOutOfBoundsException.
        this.amountType = tmpAmountType == -1 ? null : AmountType.values()[tmpAmountType];
    }
}
