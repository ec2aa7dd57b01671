/*
 * Describes one passenger in a basket request: names in two scripts, contact and birth data,
 * tariff type, chosen optional service ids and a nested IdentificationBasketParam, serialised to
 * JSON through the @SerializedName keys. It also implements Parcelable so an instance can move
 * between Android components. writeToParcel emits twelve values and the Parcel constructor reads
 * them back in exactly that order, delegating the identification to its own Parcelable code. Any
 * new field must go into both methods at the same position.
 */
package com.dalrorix.app.helper.restapi.trainservice.basketitem.basketparam;

import com.google.gson.annotations.SerializedName;


import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The class extends org.json.JSONObject, but its values live only in the Java fields below; the
 * setters never put entries into the inherited JSON map.
 */
@Keep
public class PassengerBasketParam extends JSONObject implements Parcelable {
    @SerializedName("age")
    private Integer age;
    @SerializedName("birthdate")
    private String birthdate;
    @SerializedName("cellphone")
    private String cellphone;
    @SerializedName("gender")
    private String gender;

    @SerializedName("id")
    private Long id;

    @SerializedName("identification")
    private IdentificationBasketParam identification;

    @SerializedName("lastName")
    private String lastName;
    @SerializedName("lastNamePersian")
    private String lastNamePersian;
    @SerializedName("name")
    private String name;
    @SerializedName("namePersian")
    private String namePersian;
    /**
     * Starts as null, so a passenger built in code has no list until setOptionalServiceIds is
     * called.
     */
    @SerializedName("optionalServiceIds")
    private List<Integer> optionalServiceIds = null;
    /**
     * The JSON key starts with a capital T, unlike the other keys in this class; changing the
     * casing changes the key Gson writes and reads.
     */
    @SerializedName("TariffType")
    private String tariffType;

    public PassengerBasketParam() {
    }

    public Integer getAge() {
        return this.age;
    }

    public String getBirthdate() {
        return this.birthdate;
    }

    public String getCellphone() {
        return this.cellphone;
    }

    public String getGender() {
        return this.gender;
    }

    public Long getId() {
        return this.id;
    }

    public IdentificationBasketParam getIdentification() {
        return this.identification;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getLastNamePersian() {
        return this.lastNamePersian;
    }

    public String getName() {
        return this.name;
    }

    public String getNamePersian() {
        return this.namePersian;
    }

    public List<Integer> getOptionalServiceIds() {
        return this.optionalServiceIds;
    }

    public String getTariffType() {
        return this.tariffType;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdentification(IdentificationBasketParam identification) {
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

    public void setOptionalServiceIds(List<Integer> optionalServiceIds) {
        this.optionalServiceIds = optionalServiceIds;
    }

    public void setTariffType(String tariffType) {
        this.tariffType = tariffType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.gender);
        dest.writeString(this.tariffType);
        // writeList writes each element with its type tag and also accepts a null list.
        dest.writeList(this.optionalServiceIds);
        dest.writeString(this.namePersian);
        dest.writeString(this.lastNamePersian);
        dest.writeString(this.name);
        dest.writeString(this.lastName);
        dest.writeString(this.cellphone);
        dest.writeString(this.birthdate);
        dest.writeValue(this.age);
        // writeParcelable records the class name and then calls
        // IdentificationBasketParam.writeToParcel, and it writes a null identification as a null
        // marker.
        dest.writeParcelable(this.identification, flags);
    }

    public PassengerBasketParam(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.gender = in.readString();
        this.tariffType = in.readString();
        // The field always gets a fresh ArrayList that readList fills, so after unparceling it is
        // a list rather than null, even when null was written.
        this.optionalServiceIds = new ArrayList<>();
        in.readList(this.optionalServiceIds, Integer.class.getClassLoader());
        this.namePersian = in.readString();
        this.lastNamePersian = in.readString();
        this.name = in.readString();
        this.lastName = in.readString();
        this.cellphone = in.readString();
        this.birthdate = in.readString();
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        // The class loader of IdentificationBasketParam lets readParcelable find its CREATOR from
        // the class name that writeParcelable wrote.
        this.identification = in.readParcelable(IdentificationBasketParam.class.getClassLoader());
    }

    public static final Creator<PassengerBasketParam> CREATOR = new Creator<PassengerBasketParam>() {
        @Override
        public PassengerBasketParam createFromParcel(Parcel source) {
            return new PassengerBasketParam(source);
        }

        @Override
        public PassengerBasketParam[] newArray(int size) {
            return new PassengerBasketParam[size];
        }
    };
}
