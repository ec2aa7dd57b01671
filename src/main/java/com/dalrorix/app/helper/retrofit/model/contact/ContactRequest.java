/*
 * Collects a buyer's contact details for Gson to write as JSON under the annotated names; the
 * class has setters only.
 */
package com.dalrorix.app.helper.retrofit.model.contact;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** Who the order's tickets and messages go to, sent when a basket is turned into an order. */
@Keep
public class ContactRequest {

    @SerializedName("fullName")
    private String fullName;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("address")
    private String address;
    @SerializedName("comment")
    private String comment;

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Writes the same field as setFullName, so whichever of the two is called last wins.
     */
    public void setName(String name) {
        this.fullName = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * setMobile, setPhone and setPhoneNumber all write mobile; the last call decides the value
     * sent.
     */
    public void setPhone(String phone) {
        this.mobile = phone;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mobile = phoneNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
