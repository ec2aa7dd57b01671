/*
 * Carries validation messages for three fields: confirmNewPassword, email and departureDate. Gson
 * fills them from JSON keys of the same names, and Android components pass the object between them
 * as a Parcelable. Each field is a String and stays null when its key is absent from the JSON.
 * writeToParcel and the Parcel constructor handle the three strings in one fixed order, which must
 * stay aligned.
 */
package com.dalrorix.app.global.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IndraValidationError implements Parcelable {

    @Expose
    @SerializedName("confirmNewPassword")
    private String confirmNewPassword;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("departureDate")
    private String departureDate;


    public String getConfirmNewPassword() {
        return confirmNewPassword;
    }

    public void setConfirmNewPassword(String confirmNewPassword) {
        this.confirmNewPassword = confirmNewPassword;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: confirmNewPassword, email,
        // departureDate. A new field has to be added at the same position in both places.
        dest.writeString(this.confirmNewPassword);
        dest.writeString(this.email);
        dest.writeString(this.departureDate);
    }

    /**
     * Declared explicitly so empty instances can still be created, because the Parcel constructor
     * would otherwise remove the default one.
     */
    public IndraValidationError() {
    }

    /**
     * Called through CREATOR. Reads the strings back in the order they were written, and a null
     * written by writeString comes back as null.
     */
    protected IndraValidationError(Parcel in) {
        this.confirmNewPassword = in.readString();
        this.email = in.readString();
        this.departureDate = in.readString();
    }

    public static final Creator<IndraValidationError> CREATOR = new Creator<IndraValidationError>() {
        @Override
        public IndraValidationError createFromParcel(Parcel source) {
            return new IndraValidationError(source);
        }

        @Override
        public IndraValidationError[] newArray(int size) {
            return new IndraValidationError[size];
        }
    };
}
