/*
 * Request body for registration, written to JSON by Gson under the quoted keys. It holds Latin and
 * Persian names, contact data, both password fields and the confirmation-email flag, and only
 * stores what the caller sets.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class RegisterRequestModel {
    /**
     * confirmPassword is sent as its own key next to password. Nothing here checks that the two
     * match or that the email or phone is well formed.
     */
    @SerializedName("confirmPassword")
    private String confirmPassword;
    @SerializedName("email")
    private String email;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("lastNamePersian")
    private String lastNamePersian;
    @SerializedName("name")
    private String name;
    @SerializedName("namePersian")
    private String namePersian;
    @SerializedName("password")
    private String password;
    @SerializedName("phone")
    private String phone;
    /**
     * Gson leaves null fields out of its output unless serializeNulls is turned on. An unset
     * sendConfirmationEmail, or any unset string, therefore sends no key at all rather than false
     * or null.
     */
    @SerializedName("sendConfirmationEmail")
    private Boolean sendConfirmationEmail;

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getEmail() {
        return email;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastNamePersian() {
        return lastNamePersian;
    }

    public String getName() {
        return name;
    }

    public String getNamePersian() {
        return namePersian;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public Boolean getSendConfirmationEmail() {
        return sendConfirmationEmail;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastNamePersian(String lastNamePersian) {
        this.lastNamePersian = lastNamePersian;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePersian(String namePersian) {
        this.namePersian = namePersian;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSendConfirmationEmail(Boolean sendConfirmationEmail) {
        this.sendConfirmationEmail = sendConfirmationEmail;
    }

}
