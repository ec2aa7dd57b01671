/*
 * Holds one passenger on a ticket as read by Gson: identification code, ticket number, Latin and
 * Persian first and last names, the price and the refund price. It is Serializable and defines
 * value equality over all eight fields, with hashCode built from the strings alone.
 */
package com.dalrorix.app.helper.retrofit.response.ticket;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class PassengerDetail implements Serializable {

    @SerializedName(value = "identificationCode")
    private String identificationCode;

    @SerializedName(value = "ticketNumber")
    private String ticketNumber;

    @SerializedName(value = "firstName")
    private String firstName;

    @SerializedName(value = "lastName")
    private String lastName;

    @SerializedName(value = "firstNamePersian")
    private String firstNamePersian;

    @SerializedName(value = "lastNamePersian")
    private String lastNamePersian;

    /**
     * Primitive doubles, so both prices read as 0.0 when their keys are absent.
     */
    @SerializedName(value = "price")
    private double price;

    @SerializedName(value = "refundPrice")
    private double refundPrice;

    public String getFirstName() {
        return firstName;
    }

    public String getFirstNamePersian() {
        return firstNamePersian;
    }

    public String getIdentificationCode() {
        return identificationCode;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastNamePersian() {
        return lastNamePersian;
    }

    public double getPrice() {
        return price;
    }

    public double getRefundPrice() {
        return refundPrice;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFirstNamePersian(String firstNamePersian) {
        this.firstNamePersian = firstNamePersian;
    }

    public void setIdentificationCode(String identificationCode) {
        this.identificationCode = identificationCode;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLastNamePersian(String lastNamePersian) {
        this.lastNamePersian = lastNamePersian;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRefundPrice(double refundPrice) {
        this.refundPrice = refundPrice;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a plain PassengerDetail, in either direction.
        if (o == null || getClass() != o.getClass()) return false;
        PassengerDetail that = (PassengerDetail) o;
        // Each string is compared by calling equals on this object's field, so all six must be
        // non-null here; a null on this side throws NullPointerException, while a null only on the
        // other side just gives false.
        return
                identificationCode.equals(that.identificationCode) &&
                        ticketNumber.equals(that.ticketNumber) &&
                        firstName.equals(that.firstName) &&
                        lastName.equals(that.lastName) &&
                        firstNamePersian.equals(that.firstNamePersian) &&
                        lastNamePersian.equals(that.lastNamePersian) &&
                        price == that.price &&
                        refundPrice == that.refundPrice;
    }

    /**
     * Built from the six strings only, so that prices of 0.0 and -0.0, which equals treats as
     * the same, give the same hash.
     */
    @Override
    public int hashCode() {
        // Objects.hash accepts null fields and hashes each as 0, so this succeeds even for objects
        // on which equals would throw.
        return Objects.hash(identificationCode, ticketNumber, firstName, lastName,
                firstNamePersian, lastNamePersian);
    }
}
