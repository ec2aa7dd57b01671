/*
 * A booking screen builds this through the setters and addDocument, and Gson then writes it as
 * JSON for the request. writeToParcel and CREATOR go through that same JSON, so a parcelled copy
 * holds exactly what the request would send. Null fields are left out and come back null.
 */
package com.dalrorix.app.helper.data.train.order.passenger;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A passenger of a train booking as the booking request sends it: who, of which age type, the
 * document travelled on, and one food id per leg (ids, null until a food is chosen).
 */
@Keep
public class PassengerDetail implements Parcelable {

    /**
     * Boxed, so an unset id stays null and Gson leaves "passengerId" out of the JSON instead of
     * sending 0.
     */
    @SerializedName("passengerId")
    private Long passengerId;
    /**
     * Primitive, so "age" is always written, as 0 when never set.
     */
    @SerializedName("age")
    private int age;
    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("title")
    private String title;
    @SerializedName("passengerType")
    private String passengerType;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("gender")
    private String gender;
    @SerializedName("nationality")
    private String nationality;
    /**
     * Starts empty and has no setter, so entries can be added through addDocument but not removed
     * here.
     */
    @SerializedName("documents")
    private List<PassengerDocumentDetail> documents = new ArrayList<>();
    /**
     * Null until setIds is called. While it is null, Gson omits the "ids" key entirely, and getIds
     * returns null, not an empty list.
     */
    @SerializedName("ids")
    private List<Integer> ids;

    public void setPassengerId(Long passengerId) {
        this.passengerId = passengerId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void addDocument(PassengerDocumentDetail document) {
        // Appends in call order with no duplicate check, so adding the same document twice sends
        // it twice.
        documents.add(document);
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same Gson JSON as the request body. The nested documents are written as JSON
        // too, so they need not be Parcelable.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<PassengerDetail> CREATOR = new Creator<PassengerDetail>() {
        @Override
        public PassengerDetail createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), PassengerDetail.class);
        }

        @Override
        public PassengerDetail[] newArray(int size) {
            return new PassengerDetail[size];
        }
    };
}
