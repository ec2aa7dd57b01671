/*
 * Gson request body that the caller fills through setters and the library writes out under the
 * @SerializedName keys; it has setters only, so code writes it but never reads it back. It nests
 * rooms, each holding adults and children, and each of those is a Guest with a title, names and a
 * national id.
 */
package com.dalrorix.app.helper.retrofit.model.internationalhotel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Books a package of a hotel session for its guests, room by room, in the package's room order. */
public class BookAvailableRequestBody {
    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("hotelId")
    private String hotelId;
    /**
     * A primitive long, so a body whose option was never set still sends 0 rather than leaving the
     * key out.
     */
    @SerializedName("optionId")
    private long optionId;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("rooms")
    private List<Room> rooms;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The list is kept by reference, not copied, so changes made to it before serialization are
     * sent.
     */
    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public static class Room {
        @SerializedName("adults")
        private List<Adult> adults;
        @SerializedName("children")
        private List<Child> children;

        public void setAdults(List<Adult> adults) {
            this.adults = adults;
        }

        public void setChildren(List<Child> children) {
            this.children = children;
        }
    }

    /** A guest: title (MR, MS), names and national id. */
    public static class Guest {
        @SerializedName("title")
        private String title;
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("nationalId")
        private String nationalId;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setNationalId(String nationalId) {
            this.nationalId = nationalId;
        }
    }

    /**
     * Adult and Child add nothing to Guest and serialize to the same four keys; which list a guest
     * sits in is all that tells them apart.
     */
    public static class Adult extends Guest {
    }

    public static class Child extends Guest {
    }
}
