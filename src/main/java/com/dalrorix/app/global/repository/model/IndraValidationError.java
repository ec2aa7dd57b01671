/*
 * Holds per-field validation messages from the "validationErrors" JSON object, and can be written
 * to and rebuilt from an Android Parcel.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class IndraValidationError implements Parcelable {

    /**
     * Public no-argument constructor for plain creation, and one Gson can use when parsing.
     */
    public IndraValidationError() {
    }

    public String getConfirmNewPassword() {
        return confirmNewPassword;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getEmail() {
        return email;
    }

    public void setConfirmNewPassword(String confirmNewPassword1) {
        confirmNewPassword = confirmNewPassword1;
    }

    public void setDepartureDate(String departureDate1) {
        departureDate = departureDate1;
    }

    public void setEmail(String email1) {
        email = email1;
    }

    @SerializedName("confirmNewPassword")
    private String confirmNewPassword;

    @SerializedName("email")
    private String email;

    @SerializedName("departureDate")
    private String departureDate;

    /**
     * Reads the three strings in the same order that writeToParcel writes them; changing one order
     * without the other would put each value into the wrong field.
     */
    public IndraValidationError(Parcel in) {
        confirmNewPassword = in.readString();
        email = in.readString();
        departureDate = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confirmNewPassword);
        dest.writeString(email);
        dest.writeString(departureDate);
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel, and newArray supplies
     * typed arrays of them.
     */
    public static final Creator<IndraValidationError> CREATOR = new Creator<IndraValidationError>() {
        @Override
        public IndraValidationError createFromParcel(Parcel in) {
            return new IndraValidationError(in);
        }

        @Override
        public IndraValidationError[] newArray(int size) {
            return new IndraValidationError[size];
        }
    };
}
