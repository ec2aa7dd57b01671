/*
 * Maps one hotel-order JSON payload onto plain Java objects: the top level holds a policy, a hotel
 * and a detail block, and each nested class mirrors one JSON object through its @SerializedName
 * keys. Gson fills the private fields directly by reflection, so the setters are not called while
 * parsing, and any logic added to them would not run on parsed data. Any key missing from the JSON
 * leaves its field at the Java default: null for objects, lists and boxed values, 0 for int and
 * false for boolean. No field depends on another and no call order is required.
 */
package com.dalrorix.app.internationalhotel.repository.model;

import com.google.gson.annotations.SerializedName;

import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Adds the policy, hotel and detail blocks on top of whatever OrderBaseModel maps. Every nested
 * type below is a non-static inner class, so creating one in code needs an enclosing instance, as
 * in result.new Hotel().
 */
public class HotelOrderInfoResult extends OrderBaseModel {
    /**
     * Cancellation and general policy data; null when the response has no "policy" key.
     */
    @SerializedName(value = "policy")
    private Policy policy;

    /**
     * Descriptive hotel data: names, contact details, images and facilities.
     */
    @SerializedName(value = "hotel")
    private Hotel hotel;

    /**
     * The booked price, meal plan and rooms.
     */
    @SerializedName(value = "detail")
    private Detail detail;



    public Policy getPolicy() {
        return policy;
    }

    public Hotel getHotel() {
        return hotel;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * The setters replace the whole sub-object reference, so any other holder of the old object
     * keeps seeing it unchanged.
     */
    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    /**
     * One hotel record; most text fields are either plain strings or small objects carrying a "fa"
     * and an "en" string.
     */
    public class Hotel implements Serializable {
        @SerializedName(value = "state")
        private State state;

        /**
         * Typed as Object, so Gson builds whatever shape the JSON holds (a map for an object, a
         * list for an array, a string, number or boolean). Callers must check the runtime type
         * before casting.
         */
        @SerializedName(value = "location")
        private Object location;

        @SerializedName(value = "dataStatus")
        private String dataStatus;

        /**
         * Primitive int, so an absent "star" key reads as 0, the same as an explicit 0.
         */
        @SerializedName(value = "star")
        private int star;

        /**
         * Also a primitive int; a fractional value in the JSON does not fit this field and fails
         * the parse.
         */
        @SerializedName(value = "score")
        private int score;

        @SerializedName(value = "phone")
        private String phone;

        @SerializedName(value = "name")
        private Name name;

        @SerializedName(value = "checkoutTime")
        private String checkoutTime;

        @SerializedName(value = "checkinTime")
        private String checkinTime;

        @SerializedName(value = "website")
        private String website;

        /**
         * The null initializer keeps getImages returning null, not an empty list, when "images" is
         * absent. Callers must null-check before iterating.
         */
        @SerializedName(value = "images")
        private List<Image> images = null;

        /**
         * Read from the JSON key "_id" and kept separate from hotelId below; nothing in this class
         * links the two values.
         */
        @SerializedName(value = "_id")
        private String id;

        @SerializedName(value = "hotelId")
        private String hotelId;

        @SerializedName(value = "email")
        private String email;

        @SerializedName(value = "description")
        private Description description;

        @SerializedName(value = "country")
        private Country country;

        @SerializedName(value = "city")
        private City city;

        @SerializedName(value = "instruction")
        private Instruction instruction;

        @SerializedName(value = "link")
        private String link;

        /**
         * Null when "facilities" is absent, like images. Each element is a Facility carrying its
         * own group data.
         */
        @SerializedName(value = "facilities")
        private List<Facility> facilities = null;

        @SerializedName(value = "address")
        private String address;

        /**
         * Holds the same "fa"/"en" pair of strings as State, but under a distinct type.
         */
        @SerializedName(value = "mandatoryFee")
        private MandatoryFee mandatoryFee;

        @SerializedName(value = "fax")
        private String fax;

        public State getState() {
            return state;
        }

        public Object getLocation() {
            return location;
        }

        public String getDataStatus() {
            return dataStatus;
        }

        public int getStar() {
            return star;
        }

        public int getScore() {
            return score;
        }

        public String getPhone() {
            return phone;
        }

        public Name getName() {
            return name;
        }

        public String getCheckoutTime() {
            return checkoutTime;
        }

        public String getCheckinTime() {
            return checkinTime;
        }

        public String getWebsite() {
            return website;
        }

        public List<Image> getImages() {
            return images;
        }

        public String getId() {
            return id;
        }

        public String getHotelId() {
            return hotelId;
        }

        public String getEmail() {
            return email;
        }

        public Description getDescription() {
            return description;
        }

        public Country getCountry() {
            return country;
        }

        public City getCity() {
            return city;
        }

        public Instruction getInstruction() {
            return instruction;
        }

        public String getLink() {
            return link;
        }

        public List<Facility> getFacilities() {
            return facilities;
        }

        public String getAddress() {
            return address;
        }

        public MandatoryFee getMandatoryFee() {
            return mandatoryFee;
        }

        public String getFax() {
            return fax;
        }

        public void setState(State state) {
            this.state = state;
        }

        public void setLocation(Object location) {
            this.location = location;
        }

        public void setDataStatus(String dataStatus) {
            this.dataStatus = dataStatus;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setName(Name name) {
            this.name = name;
        }

        public void setCheckoutTime(String checkoutTime) {
            this.checkoutTime = checkoutTime;
        }

        public void setCheckinTime(String checkinTime) {
            this.checkinTime = checkinTime;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        /**
         * The list is stored as passed, not copied, so later changes by the caller show through
         * getImages.
         */
        public void setImages(List<Image> images) {
            this.images = images;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setHotelId(String hotelId) {
            this.hotelId = hotelId;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setDescription(Description description) {
            this.description = description;
        }

        public void setCountry(Country country) {
            this.country = country;
        }

        public void setCity(City city) {
            this.city = city;
        }

        public void setInstruction(Instruction instruction) {
            this.instruction = instruction;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setFacilities(List<Facility> facilities) {
            this.facilities = facilities;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setMandatoryFee(MandatoryFee mandatoryFee) {
            this.mandatoryFee = mandatoryFee;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }
    }

    /**
     * The strings under keys "fa" and "en". Name, MandatoryFee, Instruction, GroupName,
     * Description, Country, City and FacilityName have the same shape but are separate classes, so
     * none can be passed where another is expected.
     */
    public class State implements Serializable {

        @SerializedName(value = "fa")
        private String fa;

        @SerializedName(value = "en")
        private String en;

        public String getFa() {
            return fa;
        }

        public String getEn() {
            return en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }

    /**
     * In this file Room is reached only through Detail.rooms; Policy.rooms uses untyped elements
     * instead.
     */
    public class Room implements Serializable {

        /**
         * Untyped elements: each entry comes back as Gson's generic map, list or primitive form,
         * not as a model class.
         */
        @SerializedName(value = "extraCharge")
        private List<Object> extraCharge = null;

        @SerializedName(value = "name")
        private String name;

        public List<Object> getExtraCharge() {
            return extraCharge;
        }

        public String getName() {
            return name;
        }

        public void setExtraCharge(List<Object> extraCharge) {
            this.extraCharge = extraCharge;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Policy.rooms, unlike Detail.rooms, is a List of Object, so its entries are generic maps or
     * primitives, not Room instances.
     */
    public class Policy implements Serializable {

        @SerializedName(value = "rooms")
        private List<Object> rooms = null;

        /**
         * Primitive boolean, so a missing "nonRefundable" key reads as false, meaning refundable.
         */
        @SerializedName(value = "nonRefundable")
        private boolean nonRefundable;

        /**
         * Wraps a single untyped list under the "policies" key.
         */
        @SerializedName(value = "general")
        private General general;

        public List<Object> getRooms() {
            return rooms;
        }

        public boolean isNonRefundable() {
            return nonRefundable;
        }

        public General getGeneral() {
            return general;
        }

        public void setRooms(List<Object> rooms) {
            this.rooms = rooms;
        }

        public void setNonRefundable(boolean nonRefundable) {
            this.nonRefundable = nonRefundable;
        }

        public void setGeneral(General general) {
            this.general = general;
        }
    }

    public class Name implements Serializable {

        @SerializedName(value = "fa")
        private String fa;

        @SerializedName(value = "en")
        private String en;

        public String getFa() {
            return fa;
        }

        public String getEn() {
            return en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }

    public class MandatoryFee implements Serializable {

        @SerializedName(value = "fa")
        private String fa;

        @SerializedName(value = "en")
        private String en;

        public String getFa() {
            return fa;
        }

        public String getEn() {
            return en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }

    public class Instruction implements Serializable {

        @SerializedName(value = "fa")
        private String fa;

        @SerializedName(value = "en")
        private String en;

        public String getFa() {
            return fa;
        }

        public String getEn() {
            return en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }

    /**
     * One hotel image as referenced by Hotel.images.
     */
    public class Image implements Serializable {

        @SerializedName(value = "url")
        private String url;

        @SerializedName(value = "imageId")
        private String imageId;

        /**
         * Stored as an int, so the JSON value must be numeric; a missing key reads as 0.
         */
        @SerializedName(value = "reviewed")
        private int reviewed;

        public String getUrl() {
            return url;
        }

        public String getImageId() {
            return imageId;
        }

        public int getReviewed() {
            return reviewed;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public void setReviewed(int reviewed) {
            this.reviewed = reviewed;
        }
    }

    /**
     * Container for the "policies" array. Its elements are untyped, like Policy.rooms.
     */
    public class General implements Serializable {

        @SerializedName(value = "policies")
        private List<Object> policies = null;

        public List<Object> getPolicies() {
            return policies;
        }

        public void setPolicies(List<Object> policies) {
            this.policies = policies;
        }
    }

    public class GroupName implements Serializable {

        @SerializedName(value = "fa")
        private String fa;

        @SerializedName(value = "en")
        private String en;

        public String getFa() {
            return fa;
        }

        public String getEn() {
            return en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }

    /**
     * Facility group wrapper; its only content is the "fa"/"en" name pair.
     */
    public class Group implements Serializable {

        @SerializedName(value = "name")
        private GroupName name;

        public GroupName getName() {
            return name;
        }

        public void setName(GroupName name) {
            this.name = name;
        }
    }

    /**
     * One facility entry of Hotel.facilities. It carries both a numeric groupId and an embedded
     * Group object, read independently from the JSON, and no code checks that they agree.
     */
    public class Facility implements Serializable {

        @SerializedName(value = "id")
        private int id;

        @SerializedName(value = "name")
        private FacilityName name;

        @SerializedName(value = "group")
        private Group group;

        /**
         * Primitive int, so an absent priority reads as 0. Nothing in this class sorts facilities
         * by it.
         */
        @SerializedName(value = "priority")
        private int priority;

        @SerializedName(value = "groupId")
        private int groupId;

        public int getId() {
            return id;
        }

        public FacilityName getName() {
            return name;
        }

        public Group getGroup() {
            return group;
        }

        public int getPriority() {
            return priority;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(FacilityName name) {
            this.name = name;
        }

        public void setGroup(Group group) {
            this.group = group;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }
    }

    public class Description implements Serializable {

        @SerializedName(value = "fa")
        private String fa;

        @SerializedName(value = "en")
        private String en;

        public String getFa() {
            return fa;
        }

        public String getEn() {
            return en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }

    public class Country implements Serializable {

        @SerializedName(value = "fa")
        private String fa;

        @SerializedName(value = "en")
        private String en;

        public String getFa() {
            return fa;
        }

        public String getEn() {
            return en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }

    public class City implements Serializable {

        @SerializedName(value = "fa")
        private String fa;

        @SerializedName(value = "en")
        private String en;

        public String getFa() {
            return fa;
        }

        public String getEn() {
            return en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }

    /**
     * Booking detail: meal plan, total price, currency and the booked rooms.
     */
    public class Detail implements Serializable {

        @SerializedName(value = "mealPlan")
        private String mealPlan;

        /**
         * Boxed Long, so a missing "price" stays null instead of 0. Assigning getPrice() to a
         * primitive long unboxes it and throws NullPointerException in that case. A fractional
         * value in the JSON fails the parse.
         */
        @SerializedName(value = "price")
        private Long price;

        /**
         * Typed as Room, unlike Policy.rooms, so each element is built as a Room with its name and
         * untyped extraCharge list.
         */
        @SerializedName(value = "rooms")
        private List<Room> rooms = null;

        /**
         * Kept as a raw string from the response, with no validation here; price carries no unit
         * of its own, so read the two together.
         */
        @SerializedName(value = "currency")
        private String currency;

        public String getMealPlan() {
            return mealPlan;
        }

        public Long getPrice() {
            return price;
        }

        public List<Room> getRooms() {
            return rooms;
        }

        public String getCurrency() {
            return currency;
        }

        public void setMealPlan(String mealPlan) {
            this.mealPlan = mealPlan;
        }

        public void setPrice(Long price) {
            this.price = price;
        }

        public void setRooms(List<Room> rooms) {
            this.rooms = rooms;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }

    /**
     * The name pair for a Facility, with the same shape as Name but a separate type.
     */
    public class FacilityName implements Serializable {

        @SerializedName(value = "fa")
        private String fa;

        @SerializedName(value = "en")
        private String en;

        public String getFa() {
            return fa;
        }

        public String getEn() {
            return en;
        }

        public void setFa(String fa) {
            this.fa = fa;
        }

        public void setEn(String en) {
            this.en = en;
        }
    }

}
