/*
 * Describes one passenger in an order detail reply: names in two scripts, birth date, gender,
 * tariff type, identification, optional service names and prices, and a total price. The four name
 * getters never return null, because each falls back to an empty string. Display code can
 * therefore join the names without checks.
 */
package com.dalrorix.app.helper.restapi.trainservice.order;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class Passenger implements Serializable {

    @SerializedName("birthdate")
    private String birthdate;

    @SerializedName("gender")
    private String gender;

    @SerializedName("identification")
    private Identification identification;

    /**
     * The empty-string default applies when the object is built, but Gson still writes null here
     * for an explicit JSON null, and setLastName(null) does the same; the getter covers both
     * cases.
     */
    @SerializedName("lastName")
    private String lastName = "";

    @SerializedName("lastNamePersian")
    private String lastNamePersian = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("namePersian")
    private String namePersian = "";

    /**
     * Names and prices arrive as two separate lists; this class does not check that they have the
     * same length or line up by index.
     */
    @SerializedName("optionalServiceNames")
    private List<String> optionalServiceNames = null;

    @SerializedName("optionalServicePrice")
    private List<Long> optionalServicePrice = null;

    @SerializedName("tariffType")
    private String tariffType;

    /**
     * Primitive long, so an absent total reads as 0.
     */
    @SerializedName("totalPrice")
    private long totalPrice;


    public String getBirthdate() {
        return birthdate;
    }

    public String getGender() {
        return gender;
    }

    public Identification getIdentification() {
        return identification;
    }

    public String getLastName() {
        // For example, after setLastName(null) this returns "" rather than null; the other name
        // getters follow the same rule.
        return lastName != null ? lastName : "";
    }

    public String getLastNamePersian() {
        return lastNamePersian != null ? lastNamePersian : "";
    }

    public String getName() {
        return name != null ? name : "";
    }

    public String getNamePersian() {
        return namePersian != null ? namePersian : "";
    }

    public List<String> getOptionalServiceNames() {
        return optionalServiceNames;
    }

    public List<Long> getOptionalServicePrice() {
        return optionalServicePrice;
    }

    public String getTariffType() {
        return tariffType;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdentification(Identification identification) {
        this.identification = identification;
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

    public void setOptionalServiceNames(List<String> optionalServiceNames) {
        this.optionalServiceNames = optionalServiceNames;
    }

    public void setOptionalServicePrice(List<Long> optionalServicePrice) {
        this.optionalServicePrice = optionalServicePrice;
    }

    public void setTariffType(String tariffType) {
        this.tariffType = tariffType;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }
}
