/*
 * Describes one traveller by passenger type and age, and can be sent between Android components as
 * a Parcel. writeToParcel writes the type's int value and then the age, and the Parcel constructor
 * reads them back in that same order. Gson can also fill it.
 */
package com.dalrorix.app.internationalhotel.repository.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.internationalflight.repository.enums.PaxType;

@Keep
public class PassengerAge implements Parcelable {

    //region serialized names
    @SerializedName("paxType")
    private PaxType paxType = PaxType.Adult;

    /**
     * The no-arg constructor keeps these defaults, and so does Gson when a key is absent. A bare
     * instance is therefore an adult aged 30.
     */
    @SerializedName("age")
    private int age = 30;

    //endregion

    //region constructors

    public PassengerAge() {
    }

    public PassengerAge(Parcel in) {
        // Only 0 reads back as Adult, and any other stored value becomes Child.
        paxType = in.readInt() == 0 ? PaxType.Adult : PaxType.Child;
        age = in.readInt();
    }

    public PassengerAge(PaxType paxType, int age) {
        this.paxType = paxType;
        this.age = age;
    }

    //endregion

    //region getter & setters

    public int getAge() {
        return age;
    }

    public PaxType getPaxType() {
        return paxType;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setPaxType(PaxType paxType) {
        this.paxType = paxType;
    }

    //endregion

    //region parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // paxType must be non-null here, because getValue is called on it.
        parcel.writeInt(paxType.getValue());
        parcel.writeInt(age);
    }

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

    //endregion
}
