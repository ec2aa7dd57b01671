/*
 * Holds the passengers of one hotel room and moves them between Android components as a Parcel,
 * while Gson maps the same fields to and from JSON through their SerializedName keys. A RoomPax
 * carries room labels, the isFillPax flag and a list of Pax, and each Pax carries one guest's
 * identity, contact, gender and age data. In both classes writeToParcel and the Parcel constructor
 * must handle the same fields in the same order and with the same types, because a Parcel stores
 * values by position, not by name.
 */
package com.dalrorix.app.internationalhotel.repository.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.enums.GenderType;

import java.util.List;

@Keep
public class RoomPax implements Parcelable {
    @SerializedName("roomNumber")
    private String roomNumber;
    @SerializedName("roomTitle")
    private String roomTitle;
    @SerializedName("passengerTitle")
    private String passengerTitle;
    @SerializedName("passengers")
    private List<Pax> passengers;
    /**
     * Starts false. The no-arg constructor keeps that value, and Gson overwrites it only when the
     * "isFillPax" key is present.
     */
    @SerializedName("isFillPax")
    private boolean isFillPax = false;

    /**
     * Reads the fields back in the order writeToParcel wrote them: three strings, the flag, then
     * the list. Reordering one side without the other shifts every later read onto the wrong
     * value.
     */
    public RoomPax(Parcel in) {
        roomNumber = in.readString();
        roomTitle = in.readString();
        passengerTitle = in.readString();
        // The flag travels as an int. writeToParcel sends 1 or 0, and any nonzero value reads back
        // as true.
        isFillPax = in.readInt() != 0;
        // The class loader lets the Parcel find Pax's CREATOR for each element that writeList
        // stored. The returned raw list is assigned unchecked.
        passengers = in.readArrayList(getClass().getClassLoader());
    }

    public static final Creator<RoomPax> CREATOR = new Creator<RoomPax>() {
        @Override
        public RoomPax createFromParcel(Parcel in) {
            return new RoomPax(in);
        }

        @Override
        public RoomPax[] newArray(int size) {
            return new RoomPax[size];
        }
    };

    /**
     * Leaves every string and the passenger list null, so getPassengers() can return null until
     * setPassengers is called or Gson fills the field.
     */
    public RoomPax() {

    }

    public String getPassengerTitle() {
        return passengerTitle;
    }

    public List<Pax> getPassengers() {
        return passengers;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public boolean isFillPax() {
        return isFillPax;
    }

    public void setFillPax(boolean fillPax) {
        isFillPax = fillPax;
    }

    public void setPassengerTitle(String passengerTitle) {
        this.passengerTitle = passengerTitle;
    }

    public void setPassengers(List<Pax> passengers) {
        this.passengers = passengers;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomNumber);
        dest.writeString(roomTitle);
        dest.writeString(passengerTitle);
        dest.writeInt(isFillPax ? 1 : 0);
        // writeList stores each Pax with its class name and then its own writeToParcel output,
        // which the readArrayList call in the constructor relies on.
        dest.writeList(passengers);
    }

    /**
     * One passenger. nationalId is written and read last by the parcel methods.
     */
    @Keep
    public static class Pax implements Parcelable {
        @SerializedName("id")
        private long id;
        @SerializedName("isMaster")
        private boolean isMaster = false;
        @SerializedName("phoneNumber")
        private String phoneNumber;
        @SerializedName("name")
        private String name;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("genderType")
        private GenderType genderType;
        @SerializedName("passengerAge")
        private PassengerAge passengerAge;
        @SerializedName("nationalId")
        private String nationalId;

        /**
         * Mirrors writeToParcel step by step: long, flag int, three strings, gender int,
         * parcelable age, then nationalId.
         */
        public Pax(Parcel in) {
            id = in.readLong();
            isMaster = in.readInt() != 0;
            phoneNumber = in.readString();
            name = in.readString();
            lastName = in.readString();
            // The int written by writeToParcel is used here as an index into GenderType.values().
            // A constant comes back as itself only when its getValue() equals its position in
            // declaration order.
            genderType = GenderType.values()[in.readInt()];
            passengerAge = in.readParcelable(getClass().getClassLoader());
            nationalId = in.readString();
        }

        public static final Creator<Pax> CREATOR = new Creator<Pax>() {
            @Override
            public Pax createFromParcel(Parcel in) {
                return new Pax(in);
            }

            @Override
            public Pax[] newArray(int size) {
                return new Pax[size];
            }
        };

        /**
         * Sets only the age. id stays 0, isMaster stays false, and every other field stays null
         * until its setter runs.
         */
        public Pax(PassengerAge passengerAge) {
            this.passengerAge = passengerAge;
        }

        public GenderType getGenderType() {
            return genderType;
        }

        public long getId() {
            return id;
        }

        public String getLastName() {
            return lastName;
        }

        public String getName() {
            return name;
        }

        public PassengerAge getPassengerAge() {
            return passengerAge;
        }

        public String getNationalId() {
            return nationalId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public boolean isMaster() {
            return isMaster;
        }

        public void setGenderType(GenderType genderType) {
            this.genderType = genderType;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setMaster(boolean master) {
            isMaster = master;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNationalId(String nationalId) {
            this.nationalId = nationalId;
        }

        public void setPassengerAge(PassengerAge passengerAge) {
            this.passengerAge = passengerAge;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeInt(isMaster ? 1 : 0);
            dest.writeString(phoneNumber);
            dest.writeString(name);
            dest.writeString(lastName);
            // A null gender is written as the Invalid constant's value, so reading never sees a
            // missing int here.
            dest.writeInt(genderType == null ? GenderType.Invalid.getValue() : genderType.getValue());
            dest.writeParcelable(passengerAge, flags);
            dest.writeString(nationalId);
        }
    }
}
