/*
 * One passenger for a booking submit, filled by setters and written by Gson; @Keep stops shrinking
 * from removing the class Gson reads by reflection. Several Java field names differ from their
 * JSON keys, so the keys in @SerializedName are what the server sees.
 */
package com.dalrorix.app.helper.retrofit.model.passenger;

import androidx.annotation.Keep;

import com.dalrorix.app.global.enums.NameTitle;
import com.dalrorix.app.helper.booking.model.document.PassportInfo;
import com.google.gson.annotations.SerializedName;

/** One passenger of a booking: names, title, age type (Adult, Child, Infant), birth date and passport. */
@Keep
public class PassengerRequest {

    /**
     * Primitive, so an unset id goes out as 0.
     */
    @SerializedName("passengerId")
    private long passengerId;
    @SerializedName("title")
    private NameTitle title;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * Persian names travel under keys separate from the Latin ones, and both pairs are sent as
     * set.
     */
    @SerializedName("firstNamePersian")
    private String persianFirstName;
    @SerializedName("lastNamePersian")
    private String persianLastName;
    /**
     * The age type is a free string sent under the key "paxType", and nothing here limits its
     * values.
     */
    @SerializedName("paxType")
    private String ageType;
    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("passport")
    private PassportInfo passport;

    public void setPassengerId(long passengerId) {
        this.passengerId = passengerId;
    }

    public void setTitle(NameTitle title) {
        this.title = title;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPersianFirstName(String persianFirstName) {
        this.persianFirstName = persianFirstName;
    }

    public void setPersianLastName(String persianLastName) {
        this.persianLastName = persianLastName;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setPassport(PassportInfo passport) {
        this.passport = passport;
    }
}
