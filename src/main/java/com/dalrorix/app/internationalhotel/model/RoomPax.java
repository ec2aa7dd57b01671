/*
 * Carries one room's guest details (room number, titles, a fill flag and the passenger list), with
 * each RoomPax.Pax holding one traveler's id, master flag, phone, national id, names, gender and
 * age. Every field has @Expose and @SerializedName, so Gson reads and writes it under that key
 * even when Gson skips unexposed fields. Both types are also Parcelable: writeToParcel writes
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, must read them
 * back in exactly that order.
 */
package com.dalrorix.app.internationalhotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.global.enums.GenderType;

import java.util.List;

public class RoomPax implements Parcelable {

    @Expose
    @SerializedName("roomNumber")
    private String roomNumber;

    @Expose
    @SerializedName("roomTitle")
    private String roomTitle;

    @Expose
    @SerializedName("passengerTitle")
    private String passengerTitle;

    /**
     * Starts false, so a room whose JSON lacks the key reports false.
     */
    @Expose
    @SerializedName("isFillPax")
    private boolean isFillPax = false;

    @Expose
    @SerializedName("passengers")
    private List<RoomPax.Pax> passengers;

    /**
     * Leaves every field null except isFillPax, which stays false.
     */
    public RoomPax() {
    }

    /**
     * Mirrors writeToParcel: three strings, then the flag as an int where any non-zero value means
     * true, then the list.
     */
    public RoomPax(Parcel in) {
        this.roomNumber = in.readString();
        this.roomTitle = in.readString();
        this.passengerTitle = in.readString();
        this.isFillPax = in.readInt() != 0;
        // The elements are rebuilt with this class's loader, which must be able to load
        // RoomPax.Pax, and a null list written by writeList comes back as null.
        this.passengers = in.readArrayList(getClass().getClassLoader());
    }

    public String getPassengerTitle() {
        return passengerTitle;
    }

    public void setPassengerTitle(String passengerTitle) {
        this.passengerTitle = passengerTitle;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public boolean isFillPax() {
        return isFillPax;
    }

    public void setFillPax(boolean fillPax) {
        isFillPax = fillPax;
    }

    public List<RoomPax.Pax> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<RoomPax.Pax> passengers) {
        this.passengers = passengers;
    }

    /**
     * Android calls this when unparcelling; createFromParcel delegates to the Parcel constructor,
     * and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<RoomPax> CREATOR = new Creator<RoomPax>() {
        @Override
        public RoomPax createFromParcel(Parcel source) {
            return new RoomPax(source);
        }

        @Override
        public RoomPax[] newArray(int size) {
            return new RoomPax[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * It has no no-arg constructor, so code outside parcelling must start from a PassengerAge and
     * fill the other fields through setters.
     */
    public static class Pax implements Parcelable {

        @Expose
        @SerializedName("id")
        private long id;

        @Expose
        @SerializedName("isMaster")
        private boolean isMaster = false;

        @Expose
        @SerializedName("nationalId")
        private String nationalId;

        @Expose
        @SerializedName("phoneNumber")
        private String phoneNumber;

        @Expose
        @SerializedName("passengerAge")
        private PassengerAge passengerAge;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("lastName")
        private String lastName;

        @Expose
        @SerializedName("genderType")
        private GenderType genderType;

        /**
         * Read order must match Pax.writeToParcel: id, isMaster, phoneNumber, nationalId, name,
         * lastName, the gender int, then passengerAge.
         */
        public Pax(Parcel in) {
            this.id = in.readLong();
            // A boolean travels as 1 or 0, and here any non-zero int reads as true.
            this.isMaster = in.readInt() != 0;
            this.phoneNumber = in.readString();
            this.nationalId = in.readString();
            this.name = in.readString();
            this.lastName = in.readString();
            // The stored int is used as an index into GenderType.values(), so a value outside 0 to
            // values().length - 1 throws ArrayIndexOutOfBoundsException.
            this.genderType = GenderType.values()[in.readInt()];
            // Read last to match the final writeParcelable; a null age written there reads back as
            // null.
            this.passengerAge = in.readParcelable(getClass().getClassLoader());
        }

        /**
         * Every field except passengerAge starts at its default: 0, false or null.
         */
        public Pax(PassengerAge passengerAge) {
            this.passengerAge = passengerAge;
        }

        public String getNationalId() {
            return nationalId;
        }

        public void setNationalId(String nationalId) {
            this.nationalId = nationalId;
        }

        public boolean isMaster() {
            return isMaster;
        }

        public void setMaster(boolean master) {
            isMaster = master;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public PassengerAge getPassengerAge() {
            return passengerAge;
        }

        public void setPassengerAge(PassengerAge passengerAge) {
            this.passengerAge = passengerAge;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public GenderType getGenderType() {
            return genderType;
        }

        public void setGenderType(GenderType genderType) {
            this.genderType = genderType;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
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
            dest.writeString(nationalId);
            dest.writeString(name);
            dest.writeString(lastName);
            // A null gender is written as GenderType.Invalid's value instead of being skipped, so
            // the int slot is always present and the passengerAge read that follows stays aligned.
            dest.writeInt((genderType == null ? GenderType.Invalid : genderType).getValue());
            dest.writeParcelable(passengerAge, flags);
        }

        public static final Parcelable.Creator<RoomPax.Pax> CREATOR = new Parcelable.Creator<RoomPax.Pax>() {

            @Override
            public RoomPax.Pax createFromParcel(Parcel source) {
                return new RoomPax.Pax(source);
            }

            @Override
            public RoomPax.Pax[] newArray(int size) {
                return new RoomPax.Pax[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomNumber);
        dest.writeString(this.roomTitle);
        dest.writeString(this.passengerTitle);
        dest.writeInt(this.isFillPax ? 1 : 0);
        // writeList records each element's type with it, so each Pax is written through its own
        // writeToParcel and rebuilt by Pax.CREATOR on read.
        dest.writeList(this.passengers);
    }
}
