/*
 * Request body set field by field and written by Gson; fields never set stay null.
 */
package com.dalrorix.app.helper.retrofit.model.user;

import com.dalrorix.app.global.enums.GenderType;
import com.google.gson.annotations.SerializedName;

/** The profile edit's request body: the fields the user can change, under the profile's names. */
public class ProfileInfo {

    /**
     * The first and last names are sent under the keys "namePersian" and "lastNamePersian", so
     * they reach the server as the profile's Persian names.
     */
    @SerializedName("namePersian")
    private String firstName;
    @SerializedName("lastNamePersian")
    private String lastName;
    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("gender")
    private GenderType gender;
    /**
     * Held as nationalCode here but sent as "nationalNumber"; renaming the field does not change
     * the key.
     */
    @SerializedName("nationalNumber")
    private String nationalCode;
    @SerializedName("phone")
    private String phone;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setGender(GenderType gender) {
        this.gender = gender;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
