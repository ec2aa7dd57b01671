/*
 * Gson model of one room of the order and the guests chosen for it. RoomPassenger is built from a
 * saved passenger, copying its Latin name, gender, nationality and birth date, and deriving the
 * age type, the child flag and the age in years. The master flag is set separately through
 * setMaster, and RoomAdapter.guestNames reads it to list the master first. The passengers list
 * starts empty, so a new room has a list to add to.
 */
package ir.jalvetix.internationalhotel.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import ir.jalvetix.internationalhotel.adapter.PassengerAdapter;
import ir.jalvetix.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** One room of the order with the guests chosen for it; one of them is the room's master guest. */
public class HotelRoom {

    @SerializedName("index")
    private int index;
    @SerializedName("title")
    private String title;
    @SerializedName("roomIndex")
    private int roomIndex;
    /**
     * Starts as an empty list. When the JSON has no passengers key, the empty list stays.
     */
    @SerializedName("passengers")
    private ArrayList<RoomPassenger> passengers = new ArrayList<>();

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRoomIndex() {
        return roomIndex;
    }

    public void setRoomIndex(int roomIndex) {
        this.roomIndex = roomIndex;
    }

    public ArrayList<RoomPassenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(ArrayList<RoomPassenger> passengers) {
        this.passengers = passengers;
    }

    /** A guest of the room. */
    public static class RoomPassenger {
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("age")
        private int age;
        @SerializedName("gender")
        private String gender;
        @SerializedName("isChild")
        private boolean child;
        @SerializedName("type")
        private String type;
        @SerializedName("nationality")
        private String nationality;
        @SerializedName("birthDate")
        private String birthDate;
        @SerializedName("isMaster")
        private boolean master;

        /** The saved passenger as the room's guest, with the Latin name and the age type of today. */
        public RoomPassenger(PassengerRequestModel.PassengerItem passenger) {
            // Guests take the passenger's English first and last names.
            firstName = passenger.getEnglishFirstName();
            lastName = passenger.getEnglishLastName();
            gender = passenger.getGender();
            nationality = passenger.getNationality();
            birthDate = passenger.getBirthDate();
            // The type comes from PassengerAdapter.ageType. Every type other than "ADL", null
            // included, counts as a child.
            type = PassengerAdapter.ageType(passenger);
            child = !"ADL".equals(type);
            // The age is computed only when a birth date exists; otherwise it stays 0. Today's
            // date is formatted with Locale.ENGLISH, so its digits are Latin whatever the device's
            // locale.
            if (!TextUtils.isEmpty(birthDate))
                age = ViewUtils.getAgeInYears(birthDate, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        }

        /** The guest's full name. */
        public String getName() {
            // "Sara" with a null last name gives "Sara", both names null give null, and "A" with
            // "B" gives "A B".
            return firstName == null ? lastName : lastName == null ? firstName : firstName + " " + lastName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public int getAge() {
            return age;
        }

        public String getGender() {
            return gender;
        }

        public boolean isChild() {
            return child;
        }

        public String getType() {
            return type;
        }

        public String getNationality() {
            return nationality;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public boolean isMaster() {
            return master;
        }

        /**
         * The constructor never sets the master flag, so it is false until this is called.
         */
        public void setMaster(boolean master) {
            this.master = master;
        }
    }
}
