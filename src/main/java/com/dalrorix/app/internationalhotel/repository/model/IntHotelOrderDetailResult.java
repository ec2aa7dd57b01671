/*
 * Maps a hotel order detail JSON response, through Gson field annotations, onto a tree of nested
 * model objects with getters and setters and no other logic. The root holds order-level fields and
 * a details object. That object leads to a single detail object, which carries the booked hotel
 * (with its localized texts, facilities, images and location), the request parameters, the booked
 * rooms with their passengers, and the cancellation policies. All state is plain fields, filled by
 * Gson or by the setters, and no call order is needed.
 */
package com.dalrorix.app.internationalhotel.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The Keep annotation stops build-time minification from removing this class. Gson finds the
 * annotated fields by reflection, so they must still exist after shrinking.
 */
@Keep
public class IntHotelOrderDetailResult extends OrderBaseModel {

    //region serialized names

    @SerializedName("creationTime")
    private String creationTime;

    @SerializedName("description")
    private String description;

    /**
     * Root of the nested tree, and null when the JSON has no details key. A chain such as
     * getDetails().getDetail().getHotel() can therefore meet null at each step and needs a check
     * at each one.
     */
    @SerializedName("details")
    private Details details;

    /**
     * Boxed Long, so a missing or null id stays null instead of becoming 0.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("notificationCellphoneNumber")
    private String notificationCellphoneNumber;

    @SerializedName("notificationEmail")
    private String notificationEmail;

    /**
     * Typed as Object, so Gson stores whatever JSON value arrives in its own default shape: a
     * String, a Double for any number, a Boolean, a List or a map. For example, JSON 12 arrives as
     * the Double 12.0, so callers must test the runtime type before using it.
     */
    @SerializedName("userUniqueNumner")
    private Object userUniqueNumner;

    //endregion

    //region getters & setters

    public String getCreationTime() {
        // These getters return the stored field exactly as Gson or a setter left it, with no
        // defaults filled in and no copy made.
        return creationTime;
    }

    public String getDescription() {
        return description;
    }


    public Details getDetails() {
        return details;
    }

    public Long getId() {
        return id;
    }

    public String getNotificationCellphoneNumber() {
        return notificationCellphoneNumber;
    }

    public String getNotificationEmail() {
        return notificationEmail;
    }

    public Object getUserUniqueNumner() {
        return userUniqueNumner;
    }

    /**
     * These setters assign without validation. Gson does not call them, because it writes the
     * fields directly by reflection, so they matter only when code builds or changes an instance
     * itself.
     */
    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNotificationCellphoneNumber(String notificationCellphoneNumber) {
        this.notificationCellphoneNumber = notificationCellphoneNumber;
    }

    public void setNotificationEmail(String notificationEmail) {
        this.notificationEmail = notificationEmail;
    }

    public void setUserUniqueNumner(Object userUniqueNumner) {
        this.userUniqueNumner = userUniqueNumner;
    }

    //endregion

    //region inner classes

    @Keep
    public class Details implements Serializable {

        /**
         * The key is "detail", singular, holding one Detail object rather than a list.
         */
        @SerializedName("detail")
        private Detail detail;

        @SerializedName("orderId")
        private String orderId;

        /**
         * Primitive int, so an absent or null price leaves 0. A JSON number with a fraction, such
         * as 1250.5, or one beyond the int range cannot be read into this field, and parsing fails
         * with an exception instead of rounding.
         */
        @SerializedName("price")
        private int price;

        /**
         * Kept apart from Detail's own status field; nothing in these classes keeps the two in
         * agreement.
         */
        @SerializedName("status")
        private String status;

        //region getters & setters
        public Detail getDetail() {
            // Returns null when the JSON had no detail key, which is the common entry point for
            // all hotel, room and cancellation data below.
            return detail;
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * Returns 0 both for a real zero price and for a missing one, and the two cannot be told
         * apart here.
         */
        public int getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public void setDetail(Detail detail) {
            this.detail = detail;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setStatus(String status) {
            this.status = status;
        }
        //endregion
    }

    /**
     * Like every nested type in this file, this is a non-static inner class, so each instance
     * holds a hidden reference to an enclosing IntHotelOrderDetailResult. Code outside must write
     * outer.new Detail() to create one. Writing one with Java serialization also writes its
     * enclosing object, so that object must be serializable too.
     */
    @Keep
    public class Detail implements Serializable {

        /**
         * The JSON key is spelled "cancelation" and must stay so, because the name in this
         * annotation, not the field name, is what Gson matches.
         */
        @SerializedName("cancelation")
        private Cancelation cancelation;

        @SerializedName("checkIn")
        private String checkIn;

        @SerializedName("checkOut")
        private String checkOut;

        /**
         * Typed as Object, so it follows the same runtime-type rules as the root's
         * userUniqueNumner field.
         */
        @SerializedName("confirmationNumber")
        private Object confirmationNumber;

        @SerializedName("hotel")
        private Hotel hotel;

        @SerializedName("hotelId")
        private String hotelId;

        /**
         * An absent markup reads as 0. No code here adds it to any price; it is stored only as
         * received.
         */
        @SerializedName("markup")
        private int markup;

        @SerializedName("mealPlan")
        private String mealPlan;

        /**
         * An absent key leaves the default false, so a response missing this flag reads the same
         * as a refundable booking.
         */
        @SerializedName("nonRefundable")
        private boolean nonRefundable;

        @SerializedName("optionId")
        private String optionId;

        /**
         * Boxed Float, so a missing value stays null, whereas a primitive would give 0. Assigning
         * the result of getPerNightPrice to a float while it is null throws a
         * NullPointerException.
         */
        @SerializedName("perNightPrice")
        private Float perNightPrice;

        @SerializedName("phoneNumber")
        private String phoneNumber;

        @SerializedName("provider")
        private String provider;

        /**
         * Request carries its own checkIn, checkOut, stayNo and rooms fields. They are separate
         * values from the ones in this class and are not synchronized with them.
         */
        @SerializedName("request")
        private Request request;

        /**
         * The explicit null matches the default. An absent key therefore gives null, not an empty
         * list, so callers must check before looping.
         */
        @SerializedName("rooms")
        private List<BookedRoom> rooms = null;

        @SerializedName("status")
        private String status;

        /**
         * Primitive int, so it is 0 when absent. Nothing here derives it from the check-in and
         * check-out strings.
         */
        @SerializedName("stayNo")
        private int stayNo;

        //region getters & setters

        public Cancelation getCancelation() {
            return cancelation;
        }

        public String getCheckIn() {
            return checkIn;
        }

        public String getCheckOut() {
            return checkOut;
        }

        public Object getConfirmationNumber() {
            return confirmationNumber;
        }

        public Hotel getHotel() {
            return hotel;
        }

        public String getHotelId() {
            return hotelId;
        }

        public int getMarkup() {
            return markup;
        }

        public String getMealPlan() {
            return mealPlan;
        }

        public String getOptionId() {
            return optionId;
        }

        public Float getPerNightPrice() {
            return perNightPrice;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getProvider() {
            return provider;
        }

        public Request getRequest() {
            return request;
        }

        /**
         * Returns the live list reference, so adding to or removing from the result changes this
         * object's state.
         */
        public List<BookedRoom> getRooms() {
            return rooms;
        }

        public String getStatus() {
            return status;
        }

        public int getStayNo() {
            return stayNo;
        }

        /**
         * Uses the is prefix because the field is a primitive boolean; there is no
         * getNonRefundable.
         */
        public boolean isNonRefundable() {
            return nonRefundable;
        }

        public void setCancelation(Cancelation cancelation) {
            this.cancelation = cancelation;
        }

        public void setCheckIn(String checkIn) {
            this.checkIn = checkIn;
        }

        public void setCheckOut(String checkOut) {
            this.checkOut = checkOut;
        }

        public void setConfirmationNumber(Object confirmationNumber) {
            this.confirmationNumber = confirmationNumber;
        }

        public void setHotel(Hotel hotel) {
            this.hotel = hotel;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public void setMarkup(int markup) {
            this.markup = markup;
        }

        public void setMealPlan(String mealPlan) {
            this.mealPlan = mealPlan;
        }

        public void setNonRefundable(boolean nonRefundable) {
            this.nonRefundable = nonRefundable;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public void setPerNightPrice(Float perNightPrice) {
            this.perNightPrice = perNightPrice;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setRequest(Request request) {
            this.request = request;
        }

        public void setRooms(List<BookedRoom> rooms) {
            this.rooms = rooms;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStayNo(int stayNo) {
            this.stayNo = stayNo;
        }

        //endregion
    }

    /**
     * Room entries sit only under Request.rooms and hold two integer lists. Booked rooms with
     * passengers use the separate BookedRoom type.
     */
    public class Room implements Serializable {

        @SerializedName("adults")
        private List<Integer> adults = null;

        @SerializedName("children")
        private List<Integer> children = null;

        /**
         * The JSON key "_id" is mapped onto a field named id. Renaming the key in the annotation
         * would silently leave id null.
         */
        @SerializedName("_id")
        private String id;

        //region getters & setters

        public List<Integer> getAdults() {
            return adults;
        }

        public List<Integer> getChildren() {
            return children;
        }

        public String getId() {
            return id;
        }

        public void setAdults(List<Integer> adults) {
            this.adults = adults;
        }

        public void setChildren(List<Integer> children) {
            this.children = children;
        }

        public void setId(String id) {
            this.id = id;
        }
        //endregion
    }

    /**
     * Request mirrors the nested "request" object. All of its values come straight from JSON, and
     * none are computed here.
     */
    public class Request implements Serializable {

        @SerializedName("checkIn")
        private String checkIn;

        /**
         * The plain and the String-suffixed check-in values are both kept as raw strings. No
         * parsing or conversion between them happens in this class.
         */
        @SerializedName("checkInString")
        private String checkInString;

        @SerializedName("checkOut")
        private String checkOut;

        @SerializedName("checkOutString")
        private String checkOutString;

        @SerializedName("currency")
        private String currency;

        @SerializedName("destination")
        private Destination destination;

        @SerializedName("nationality")
        private String nationality;

        @SerializedName("rooms")
        private List<Room> rooms = null;

        /**
         * roomsHash is only stored as received. Calling setRooms does not recompute it, so
         * changing rooms in code leaves the hash unchanged.
         */
        @SerializedName("roomsHash")
        private String roomsHash;

        @SerializedName("stayNo")
        private int stayNo;

        //region getters & setters

        public String getCheckIn() {
            return checkIn;
        }

        public String getCheckInString() {
            return checkInString;
        }

        public String getCheckOut() {
            return checkOut;
        }

        public String getCheckOutString() {
            return checkOutString;
        }

        public String getCurrency() {
            return currency;
        }

        public Destination getDestination() {
            return destination;
        }

        public String getNationality() {
            return nationality;
        }

        public List<Room> getRooms() {
            return rooms;
        }

        public String getRoomsHash() {
            return roomsHash;
        }

        public int getStayNo() {
            return stayNo;
        }

        public void setCheckIn(String checkIn) {
            this.checkIn = checkIn;
        }

        public void setCheckInString(String checkInString) {
            this.checkInString = checkInString;
        }

        public void setCheckOut(String checkOut) {
            this.checkOut = checkOut;
        }

        public void setCheckOutString(String checkOutString) {
            this.checkOutString = checkOutString;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDestination(Destination destination) {
            this.destination = destination;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setRooms(List<Room> rooms) {
            this.rooms = rooms;
        }

        public void setRoomsHash(String roomsHash) {
            this.roomsHash = roomsHash;
        }

        public void setStayNo(int stayNo) {
            this.stayNo = stayNo;
        }

        //endregion
    }

    /**
     * Destination holds two raw strings. No lookup resolves the id against the type here.
     */
    public class Destination implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("type")
        private String type;

        //region getters & setters

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        //endregion
    }

    /**
     * BookedRoom is the element type of Detail.rooms and is distinct from Room under Request, even
     * though both lists use the JSON key "rooms".
     */
    public class BookedRoom implements Serializable {

        /**
         * Elements are Objects, so each JSON element becomes a String, Double, Boolean, List or
         * map at runtime. An absent key leaves the whole list null.
         */
        @SerializedName("extraCharge")
        private List<Object> extraCharge = null;

        @SerializedName("passengers")
        private List<Passenger> passengers = null;

        @SerializedName("roomName")
        private String roomName;

        //region getters & setters

        public List<Object> getExtraCharge() {
            return extraCharge;
        }

        public List<Passenger> getPassengers() {
            return passengers;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setExtraCharge(List<Object> extraCharge) {
            this.extraCharge = extraCharge;
        }

        public void setPassengers(List<Passenger> passengers) {
            this.passengers = passengers;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        //endregion
    }

    /**
     * Passenger is one traveller inside a booked room. Its fields are plain values from JSON with
     * no validation.
     */
    public class Passenger implements Serializable {

        /**
         * Primitive int, so a missing age reads as 0, which cannot be told apart from a real age
         * of 0.
         */
        @SerializedName("age")
        private int age;

        @SerializedName("firstName")
        private String firstName;

        @SerializedName("lastName")
        private String lastName;

        @SerializedName("title")
        private String title;

        //region getters & setters

        public int getAge() {
            return age;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getTitle() {
            return title;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        //endregion
    }

    /**
     * Cancelation combines one order-wide General policy with an optional per-room list. Either
     * may be null if the JSON omits it.
     */
    public class Cancelation implements Serializable {

        @SerializedName("general")
        private General general;

        @SerializedName("rooms")
        private List<CancelationRoom> rooms = null;

        //region getters & setters

        public General getGeneral() {
            return general;
        }

        public List<CancelationRoom> getRooms() {
            return rooms;
        }

        public void setGeneral(General general) {
            this.general = general;
        }

        public void setRooms(List<CancelationRoom> rooms) {
            this.rooms = rooms;
        }

        //endregion
    }

    /**
     * General and CancelationRoom have the same two fields but are distinct types, so one cannot
     * be assigned to the other without copying field by field.
     */
    public class General implements Serializable {

        /**
         * deadline is a raw string; this code does no date parsing or comparison.
         */
        @SerializedName("deadline")
        private String deadline;

        @SerializedName("policies")
        private List<String> policies = null;

        //region getters & setters

        public String getDeadline() {
            return deadline;
        }

        public List<String> getPolicies() {
            return policies;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public void setPolicies(List<String> policies) {
            this.policies = policies;
        }

        //endregion
    }

    /**
     * CancelationRoom is the element type of Cancelation.rooms. Its shape matches General, and
     * this code does not link it to BookedRoom entries.
     */
    public class CancelationRoom implements Serializable {

        @SerializedName("deadline")
        private String deadline;

        @SerializedName("policies")
        private List<String> policies = null;

        //region getters & setters

        public String getDeadline() {
            return deadline;
        }

        public List<String> getPolicies() {
            return policies;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public void setPolicies(List<String> policies) {
            this.policies = policies;
        }

        //endregion
    }

    /**
     * Hotel mirrors the nested "hotel" object. Its text fields either are raw strings or use small
     * types, one string per language key.
     */
    public class Hotel implements Serializable {

        /**
         * "_id" fills id, while hotelId is a separate key. Detail.hotelId is a third copy, and
         * nothing here checks that they match.
         */
        @SerializedName("_id")
        private String id;

        @SerializedName("address")
        private String address;

        @SerializedName("checkinTime")
        private String checkinTime;

        @SerializedName("checkoutTime")
        private String checkoutTime;

        @SerializedName("city")
        private City city;

        @SerializedName("country")
        private Country country;

        @SerializedName("dataStatus")
        private String dataStatus;

        /**
         * This uses the Description type, with one value per language key, unlike the root class's
         * description field, which is a single String.
         */
        @SerializedName("description")
        private Description description;

        @SerializedName("email")
        private String email;

        /**
         * An absent key leaves null, not an empty list. The getter returns this same list object.
         */
        @SerializedName("facilities")
        private List<Facility> facilities = null;

        @SerializedName("fax")
        private String fax;

        @SerializedName("hotelId")
        private String hotelId;

        @SerializedName("images")
        private List<Image> images = null;

        @SerializedName("instruction")
        private Instruction instruction;

        @SerializedName("link")
        private String link;

        @SerializedName("location")
        private Location location;

        @SerializedName("mandatoryFee")
        private MandatoryFee mandatoryFee;

        @SerializedName("name")
        private Name name;

        @SerializedName("phone")
        private String phone;

        /**
         * score is a primitive float, so it reads 0 when absent, while star is a boxed Float and
         * reads null. For a hotel with no ratings, getScore() gives 0.0 but getStar() gives null.
         */
        @SerializedName("score")
        private float score;

        @SerializedName("star")
        private Float star;

        @SerializedName("state")
        private State state;

        @SerializedName("website")
        private String website;

        //region getters & setters

        public String getAddress() {
            return address;
        }

        public String getCheckinTime() {
            return checkinTime;
        }

        public String getCheckoutTime() {
            return checkoutTime;
        }

        public City getCity() {
            return city;
        }

        public Country getCountry() {
            return country;
        }

        public String getDataStatus() {
            return dataStatus;
        }

        public Description getDescription() {
            return description;
        }

        public String getEmail() {
            return email;
        }

        public List<Facility> getFacilities() {
            // Returns the live list, so sorting or filtering the result in place changes what
            // later callers see.
            return facilities;
        }

        public String getFax() {
            return fax;
        }

        public String getHotelId() {
            return hotelId;
        }

        public String getId() {
            return id;
        }

        public List<Image> getImages() {
            return images;
        }

        public Instruction getInstruction() {
            return instruction;
        }

        public String getLink() {
            return link;
        }

        public Location getLocation() {
            return location;
        }

        public MandatoryFee getMandatoryFee() {
            return mandatoryFee;
        }

        public Name getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public float getScore() {
            return score;
        }

        public Float getStar() {
            return star;
        }

        public State getState() {
            return state;
        }

        public String getWebsite() {
            return website;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCheckinTime(String checkinTime) {
            this.checkinTime = checkinTime;
        }

        public void setCheckoutTime(String checkoutTime) {
            this.checkoutTime = checkoutTime;
        }

        public void setCity(City city) {
            this.city = city;
        }

        public void setCountry(Country country) {
            this.country = country;
        }

        public void setDataStatus(String dataStatus) {
            this.dataStatus = dataStatus;
        }

        public void setDescription(Description description) {
            this.description = description;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFacilities(List<Facility> facilities) {
            this.facilities = facilities;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImages(List<Image> images) {
            this.images = images;
        }

        public void setInstruction(Instruction instruction) {
            this.instruction = instruction;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public void setMandatoryFee(MandatoryFee mandatoryFee) {
            this.mandatoryFee = mandatoryFee;
        }

        public void setName(Name name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setStar(Float star) {
            this.star = star;
        }

        public void setState(State state) {
            this.state = state;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        //endregion
    }

    /**
     * City keeps one string for each of the JSON keys "en" and "fa". The same two-key shape recurs
     * in several other nested types, each a separate class, so values cannot be assigned across
     * them.
     */
    public class City implements Serializable {

        @SerializedName("en")
        private String en;

        @SerializedName("fa")
        private String fa;

        //region getters & setters

        public String getEn() {
            return en;
        }

        public String getFa() {
            return fa;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        //endregion
    }

    /**
     * Country adds a "code" key to the two language strings. This code does not check the code's
     * format.
     */
    public class Country implements Serializable {

        @SerializedName("code")
        private String code;

        @SerializedName("en")
        private String en;

        @SerializedName("fa")
        private String fa;

        //region getters & setters

        public String getCode() {
            return code;
        }

        public String getEn() {
            return en;
        }

        public String getFa() {
            return fa;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        //endregion
    }

    public class State implements Serializable {

        @SerializedName("en")
        private String en;

        @SerializedName("fa")
        private String fa;

        //region getters & setters

        public String getEn() {
            return en;
        }

        public String getFa() {
            return fa;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        //endregion
    }

    public class Description implements Serializable {

        @SerializedName("en")
        private String en;

        @SerializedName("fa")
        private String fa;

        //region getters & setters

        public String getEn() {
            return en;
        }

        public String getFa() {
            return fa;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        //endregion
    }

    /**
     * Facility carries both a numeric groupId and a nested group object, and nothing here checks
     * that they agree.
     */
    public class Facility implements Serializable {

        @SerializedName("group")
        private Group group;

        @SerializedName("groupId")
        private int groupId;

        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private FacilityName name;

        /**
         * Stored only as received; nothing in this class orders facilities by priority.
         */
        @SerializedName("priority")
        private int priority;

        //region getters & setters

        public Group getGroup() {
            return group;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getId() {
            return id;
        }

        public FacilityName getName() {
            return name;
        }

        public int getPriority() {
            return priority;
        }

        public void setGroup(Group group) {
            this.group = group;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(FacilityName name) {
            this.name = name;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        //endregion
    }

    /**
     * Group wraps only a GroupName and holds no id; the id lives on Facility.groupId.
     */
    public class Group implements Serializable {

        @SerializedName("name")
        private GroupName name;

        //region getters & setters

        public GroupName getName() {
            return name;
        }

        public void setName(GroupName name) {
            this.name = name;
        }

        //endregion
    }

    public class FacilityName implements Serializable {

        @SerializedName("en")
        private String en;

        @SerializedName("fa")
        private String fa;

        //region getters & setters

        public String getEn() {
            return en;
        }

        public String getFa() {
            return fa;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        //endregion
    }

    public class GroupName implements Serializable {

        @SerializedName("en")
        private String en;

        @SerializedName("fa")
        private String fa;

        //region getters & setters

        public String getEn() {
            return en;
        }

        public String getFa() {
            return fa;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        //endregion
    }

    public class Image implements Serializable {

        /**
         * Of the nested types, only Image pins its serialization version. Its Java-serialized form
         * therefore stays readable after compatible edits, whereas the other types get a computed
         * version that shifts whenever the class changes.
         */
        private static final long serialVersionUID = 5004176382909422503L;

        @SerializedName("imageId")
        private String imageId;

        /**
         * Held as an int rather than a boolean, so any integer from the JSON is kept as is.
         */
        @SerializedName("reviewed")
        private int reviewed;

        @SerializedName("url")
        private String url;

        //region getters & setters

        public String getImageId() {
            return imageId;
        }

        public int getReviewed() {
            return reviewed;
        }

        public String getUrl() {
            return url;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setReviewed(int reviewed) {
            this.reviewed = reviewed;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        //endregion
    }

    public class Instruction implements Serializable {

        @SerializedName("en")
        private String en;

        @SerializedName("fa")
        private String fa;

        //region getters & setters

        public String getEn() {
            return en;
        }

        public String getFa() {
            return fa;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        //endregion
    }

    public class Location implements Serializable {

        /**
         * Boxed Floats hold about 7 significant digits. A value such as 51.38912345 comes back
         * near 51.389122, so digits after roughly the fifth decimal place of a two-digit
         * coordinate are not exact. A JSON null inside the array becomes a null element.
         */
        @SerializedName("coordinates")
        private List<Float> coordinates = null;

        @SerializedName("type")
        private String type;

        //region getters & setters

        public List<Float> getCoordinates() {
            return coordinates;
        }

        public String getType() {
            return type;
        }

        public void setCoordinates(List<Float> coordinates) {
            this.coordinates = coordinates;
        }

        public void setType(String type) {
            this.type = type;
        }

        //endregion
    }

    /**
     * MandatoryFee is text in two language keys, not a number, so no fee arithmetic can be done
     * with it here.
     */
    public class MandatoryFee implements Serializable {

        @SerializedName("en")
        private String en;

        @SerializedName("fa")
        private String fa;

        //region getters & setters

        public String getEn() {
            return en;
        }

        public String getFa() {
            return fa;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        //endregion
    }

    /**
     * Name is the hotel name in two language keys. Either may be null if the JSON omits it.
     */
    public class Name implements Serializable {

        @SerializedName("en")
        private String en;

        @SerializedName("fa")
        private String fa;

        //region getters & setters

        public String getEn() {
            return en;
        }

        public String getFa() {
            return fa;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        //endregion
    }
    //endregion
}
