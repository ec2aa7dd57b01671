/*
 * Carries one passenger's identity document (id, code, expiry date, place of issue and type) into
 * a basket request, and lets Android pass it between components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the same five values in the same order. CREATOR is the entry
 * point the platform uses to rebuild an instance.
 */
package com.dalrorix.app.helper.restapi.trainservice.basketitem.basketparam;

import com.google.gson.annotations.SerializedName;


import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.global.enums.IdentificationType;

@Keep
public class IdentificationBasketParam implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("code")
    private String code;

    @SerializedName("expiryDate")
    private String expiryDate;

    @SerializedName("placeOfIssue")
    private String placeOfIssue;

    @SerializedName("type")
    private IdentificationType type;

    public IdentificationBasketParam() {
    }

    public String getCode() {
        return this.code;
    }

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public Long getId() {
        return this.id;
    }

    public String getPlaceOfIssue() {
        return this.placeOfIssue;
    }

    public IdentificationType getType() {
        return this.type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }

    public void setType(IdentificationType type) {
        this.type = type;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the trip and reads back
        // as null.
        dest.writeValue(this.id);
        dest.writeString(this.code);
        dest.writeString(this.expiryDate);
        dest.writeString(this.placeOfIssue);
        // The enum is written as its ordinal, with -1 standing for null. A type at ordinal 2 is
        // written as 2 and rebuilt as values()[2], so reordering the IdentificationType constants
        // changes what parcels decode to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    public IdentificationBasketParam(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.code = in.readString();
        this.expiryDate = in.readString();
        this.placeOfIssue = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : IdentificationType.values()[tmpType];
    }

    public static final Creator<IdentificationBasketParam> CREATOR = new Creator<IdentificationBasketParam>() {
        @Override
        public IdentificationBasketParam createFromParcel(Parcel source) {
            return new IdentificationBasketParam(source);
        }

        @Override
        public IdentificationBasketParam[] newArray(int size) {
            return new IdentificationBasketParam[size];
        }
    };
}
