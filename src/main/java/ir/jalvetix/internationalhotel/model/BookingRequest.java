/*
 * Gson model of an international hotel booking, written under each field's SerializedName key.
 * Header ties the request to a search id and holds a Body whose options list room indexes.
 * roomGroups carry each room's passengers. The members are mostly setters, so the object is filled
 * in and then serialized. The nested classes are inner (non-static), so an instance is made
 * through an enclosing request, as in request.new Header().
 */
package ir.jalvetix.internationalhotel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The booking of an international hotel package: the search and option booked, each room's
 * guests, the guests' nationality and residency, the price and the user it is booked for.
 */
public class BookingRequest {

    /**
     * Object fields left unset stay null, and Gson's default settings omit null fields from the
     * output.
     */
    @SerializedName("header")
    private Header header;
    @SerializedName("roomGroups")
    private ArrayList<RoomGroup> roomGroups;
    @SerializedName("nationality")
    private String nationality;
    @SerializedName("residency")
    private String residency;
    /**
     * Primitive fields such as this one are always written, as 0 when never set.
     */
    @SerializedName("totalPrice")
    private long totalPrice;
    @SerializedName("hotelName")
    private String hotelName;
    @SerializedName("userInfo")
    private String userInfo;
    /**
     * Extra has no fields, so when it is set it serializes as an empty object.
     */
    @SerializedName("extra")
    private Extra extra;
    /**
     * Because the field is declared as Object, Gson serializes it by the runtime type of the value
     * set.
     */
    @SerializedName("additionalData")
    private Object additionalData;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public ArrayList<RoomGroup> getRoomGroups() {
        return roomGroups;
    }

    public void setRoomGroups(ArrayList<RoomGroup> roomGroups) {
        this.roomGroups = roomGroups;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setResidency(String residency) {
        this.residency = residency;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setAdditionalData(Object additionalData) {
        this.additionalData = additionalData;
    }

    /** Which search the booking belongs to, and what of it is booked. */
    public class Header {
        /**
         * Written as "searchId" alongside the body.
         */
        @SerializedName("searchId")
        private String searchId;
        @SerializedName("body")
        private Body body;

        public void setSearchId(String searchId) {
            this.searchId = searchId;
        }

        public Body getBody() {
            return body;
        }

        public void setBody(Body body) {
            this.body = body;
        }
    }

    /**
     * Lists the options booked. fixedFormat is a primitive, so it is written as false unless set.
     */
    public class Body {
        @SerializedName("fixedFormat")
        private boolean fixedFormat;
        @SerializedName("options")
        private ArrayList<Option> options;

        public void setFixedFormat(boolean fixedFormat) {
            this.fixedFormat = fixedFormat;
        }

        public ArrayList<Option> getOptions() {
            return options;
        }

        public void setOptions(ArrayList<Option> options) {
            this.options = options;
        }
    }

    /** A booked option and the rooms (their indexes in the package) it covers. */
    public class Option {
        /**
         * Integer indexes of the package rooms the option covers.
         */
        @SerializedName("roomIndexes")
        private ArrayList<Integer> roomIndexes;

        public ArrayList<Integer> getRoomIndexes() {
            return roomIndexes;
        }

        public void setRoomIndexes(ArrayList<Integer> roomIndexes) {
            this.roomIndexes = roomIndexes;
        }
    }

    /** One room's guests. */
    public class RoomGroup {
        /**
         * A primitive, so it defaults to 0 and is always written.
         */
        @SerializedName("roomIndex")
        private int roomIndex;
        @SerializedName("passengers")
        private ArrayList<Passenger> passengers;

        public void setRoomIndex(int roomIndex) {
            this.roomIndex = roomIndex;
        }

        public void setPassengers(ArrayList<Passenger> passengers) {
            this.passengers = passengers;
        }
    }

    /**
     * Carries the same JSON keys as HotelRoom.RoomPassenger apart from "isMaster".
     */
    public class Passenger {
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("age")
        private int age;
        @SerializedName("gender")
        private String gender;
        /**
         * The field is named child but is written as "isChild".
         */
        @SerializedName("isChild")
        private boolean child;
        @SerializedName("type")
        private String type;
        @SerializedName("nationality")
        private String nationality;
        @SerializedName("birthDate")
        private String birthDate;

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * isChild is the only getter here. The other fields are write-only.
         */
        public boolean isChild() {
            return child;
        }

        public void setChild(boolean child) {
            this.child = child;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }
    }

    /** Extra services asked with the booking. */
    public class Extra {
    }
}
