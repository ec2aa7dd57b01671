/*
 * Holds one price line of an international flight proposal: a passenger type code and its text,
 * the per-passenger and total amounts, and a count. Gson fills it from JSON, and it is passed
 * between Android components as a Parcelable.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail;

import com.google.gson.annotations.SerializedName;


import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class InternationalFlightProposalPrice implements Parcelable {

    /**
     * Reads the values in the order writeToParcel writes them, so the two methods must change
     * together.
     */
    public InternationalFlightProposalPrice(Parcel in) {
        this.paxType = in.readInt();
        this.paxTypeText = in.readString();
        this.perPassenger = in.readLong();
        this.total = in.readLong();
        this.count = in.readInt();
    }

    public static final Creator<InternationalFlightProposalPrice> CREATOR = new Creator<InternationalFlightProposalPrice>() {
        @Override
        public InternationalFlightProposalPrice createFromParcel(Parcel in) {
            return new InternationalFlightProposalPrice(in);
        }

        @Override
        public InternationalFlightProposalPrice[] newArray(int size) {
            return new InternationalFlightProposalPrice[size];
        }
    };

    @SerializedName("paxType")
    private Integer paxType;

    @SerializedName("paxTypeText")
    private String paxTypeText;

    /**
     * Amounts are Long. total is read from JSON as its own value and is not computed from
     * perPassenger and count.
     */
    @SerializedName("perPassenger")
    private Long perPassenger;

    @SerializedName("total")
    private Long total;

    @SerializedName("count")
    private Integer count;


    public Integer getPaxType() {
        return paxType;
    }

    public void setPaxType(Integer paxType) {
        this.paxType = paxType;
    }

    public String getPaxTypeText() {
        return paxTypeText;
    }

    public void setPaxTypeText(String paxTypeText) {
        this.paxTypeText = paxTypeText;
    }

    public Long getPerPassenger() {
        return perPassenger;
    }

    public void setPerPassenger(Long perPassenger) {
        this.perPassenger = perPassenger;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each numeric field is unboxed as it is written, so paxType, perPassenger, total and
        // count must all be non-null before parceling. A null here throws NullPointerException.
        dest.writeInt(paxType);
        dest.writeString(paxTypeText);
        dest.writeLong(perPassenger);
        dest.writeLong(total);
        dest.writeInt(count);
    }
}
