/*
 * Holds one guest's passenger type and age, mapped by Gson and parcelled as two ints: the type's
 * getValue() and the age.
 */
package com.dalrorix.app.internationalhotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.internationalflight.enums.PaxType;

public class PassengerAge implements Parcelable {
    @SerializedName("paxType")
    private PaxType paxType;

    /**
     * Defaults to an adult aged 30.
     */
    public PassengerAge() {
        paxType = PaxType.Adult;
        age = 30;
    }

    public PassengerAge(PaxType paxType, int age) {
        this.paxType = paxType;
        this.age = age;
    }

    public PaxType getPaxType() {
        return paxType;
    }

    public void setPaxType(PaxType paxType) {
        this.paxType = paxType;
    }

    @SerializedName("age")
    private int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public PassengerAge(Parcel in) {
        // Any value other than 0 reads back as Child, so the round trip holds only while Adult's
        // getValue() is 0 and only Adult and Child are written.
        paxType = in.readInt() == 0 ? PaxType.Adult : PaxType.Child;
        age = in.readInt();
    }

    /**
     * Raw Creator type; createFromParcel and newArray still return PassengerAge instances.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public PassengerAge createFromParcel(Parcel in) {
            return new PassengerAge(in);
        }

        @Override
        public PassengerAge[] newArray(int size) {
            return new PassengerAge[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // paxType must be non-null here, since getValue() is called on it.
        dest.writeInt(paxType.getValue());
        dest.writeInt(age);
    }
}
