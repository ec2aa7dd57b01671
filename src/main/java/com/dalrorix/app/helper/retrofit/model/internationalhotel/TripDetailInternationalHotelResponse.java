/*
 * Maps the JSON reply for one international hotel order onto nested objects that Gson fills by
 * reflection, matching each field to the key in its @SerializedName. The root holds a result with
 * the order fields and a details block. Inside that, detail holds the original search request, the
 * booked rooms with their passengers, the cancellation terms and the hotel record. The hotel's
 * text values are split into small two-key objects. Every method here only stores or returns a
 * field, so no type depends on another's calls or their order. All nested types are non-static
 * inner classes, so each instance is bound to an instance of the class that encloses it.
 */
package com.dalrorix.app.helper.retrofit.model.internationalhotel;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.List;

@Keep
public class TripDetailInternationalHotelResponse extends IndraApiRoot {

    /**
     * Read from the top-level key result. It stays null when the reply lacks that key or sends
     * null, so callers must check it before walking down to details and detail.
     */
    @SerializedName("result")
    private IntHotelOrderDetailResult result;

    public IntHotelOrderDetailResult getResult() {
        return result;
    }

    /**
     * Stores the given reference as is, with no copy and no validation; passing null clears the
     * order.
     */
    public void setResult(IntHotelOrderDetailResult result) {
        this.result = result;
    }

    /**
     * Non-static inner class: outside Gson, an instance needs an enclosing response, as in
     * response.new IntHotelOrderDetailResult(). Gson reads the fields mapped by OrderBaseModel
     * from the same JSON object as the fields declared below.
     */
    @Keep
    public class IntHotelOrderDetailResult extends OrderBaseModel {

        /**
         * The key string must match the server's spelling exactly, userUniqueNumner included; a
         * corrected spelling would no longer match and the field would stay null. Because the type
         * is Object, Gson's default mapping applies: a JSON number arrives as a Double (7 becomes
         * 7.0), text as a String, an object as a Map, an array as a List and null as null.
         */
        @SerializedName("userUniqueNumner")
        private Object userUniqueNumner;
        /**
         * Kept as the raw server string. Nothing here parses it, so any date handling and its
         * format assumptions belong to the caller.
         */
        @SerializedName("creationTime")
        private String creationTime;
        /**
         * Boxed Long, so an absent or null id reads as null rather than 0; unboxing it into a long
         * without a check throws NullPointerException.
         */
        @SerializedName("id")
        private Long id;
        @SerializedName("notificationEmail")
        private String notificationEmail;
        @SerializedName("notificationCellphoneNumber")
        private String notificationCellphoneNumber;
        @SerializedName("description")
        private String description;
        /**
         * Path to the booking content: from here, getDetails().getDetail() leads to the hotel,
         * rooms, request and cancellation terms; each step can be null when its key is missing.
         */
        @SerializedName("details")
        private Details details;


        public String getCreationTime() {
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

        /**
         * The runtime class depends on the JSON kind, as described on the field, so check it with
         * instanceof before casting.
         */
        public Object getUserUniqueNumner() {
            return userUniqueNumner;
        }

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

        /**
         * Layer between the order and the booking record. Its status comes from this level's
         * status key and is separate from Detail's status one level down, so the two values are
         * read independently and can differ.
         */
        @Keep
        public class Details {

            @SerializedName("orderId")
            private String orderId;
            /**
             * Primitive int: an absent or null price leaves 0, so 0 cannot be told apart from a
             * missing value. A number with a fraction, such as 12.5, cannot be read into an int,
             * and Gson then fails the whole parse with a syntax error.
             */
            @SerializedName("price")
            private int price;
            @SerializedName("detail")
            private Detail detail;
            @SerializedName("status")
            private String status;


            public Detail getDetail() {
                return detail;
            }

            public String getOrderId() {
                return orderId;
            }

            /**
             * Returns 0 when the reply had no price, as explained on the field.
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

        }

        /**
         * Core booking record: the original search request, the chosen option, each room's guests,
         * the cancellation terms and the full hotel object. Dates appear both here (checkIn,
         * checkOut) and inside request; nothing in this class keeps the two pairs in step.
         */
        @Keep
        public class Detail {

            @SerializedName("request")
            private Request request;
            @SerializedName("optionId")
            private String optionId;
            @SerializedName("sessionId")
            private String sessionId;
            @SerializedName("provider")
            private String provider;
            @SerializedName("status")
            private String status;
            @SerializedName("mealPlan")
            private String mealPlan;
            /**
             * Primitive boolean: an absent or null value reads as false, so a missing flag looks
             * the same as an explicit false.
             */
            @SerializedName("nonRefundable")
            private boolean nonRefundable;
            @SerializedName("cancelation")
            private Cancelation cancelation;
            /**
             * Object for the same reason as userUniqueNumner. A numeric confirmation such as 12345
             * comes back as the Double 12345.0, so calling toString on it gives "12345.0", decimal
             * part included.
             */
            @SerializedName("confirmationNumber")
            private Object confirmationNumber;
            /**
             * Primitive int, like price: a missing markup reads as 0.
             */
            @SerializedName("markup")
            private int markup;
            @SerializedName("phoneNumber")
            private String phoneNumber;
            /**
             * Boxed Float, unlike the primitive price and markup: a missing per-night price stays
             * null, and unboxing it into a float throws NullPointerException.
             */
            @SerializedName("perNightPrice")
            private Float perNightPrice;
            /**
             * Left null rather than set to an empty list, so a reply without rooms leaves null
             * here; iterate only after a null check.
             */
            @SerializedName("rooms")
            private List<RoomDetail> rooms = null;
            @SerializedName("hotelId")
            private String hotelId;
            /**
             * Primitive, so absent reads as 0. Request carries its own stayNo under the same key;
             * the two are read from different objects and are not compared here.
             */
            @SerializedName("stayNo")
            private int stayNo;
            @SerializedName("checkIn")
            private String checkIn;
            @SerializedName("checkOut")
            private String checkOut;
            /**
             * Full hotel record nested in the booking; it is null when the key is absent, so
             * callers must guard every getHotel() chain.
             */
            @SerializedName("hotel")
            private Hotel hotel;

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
             * Returns the list held internally, not a copy, so changes made by the caller show up
             * in this object.
             */
            public List<RoomDetail> getRooms() {
                return rooms;
            }

            public String getSessionId() {
                return sessionId;
            }

            public String getStatus() {
                return status;
            }

            public int getStayNo() {
                return stayNo;
            }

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

            /**
             * Accepts null, which puts the field back in its missing-value state.
             */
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

            /**
             * Keeps the caller's list reference; later changes to that list are visible here.
             */
            public void setRooms(List<RoomDetail> rooms) {
                this.rooms = rooms;
            }

            public void setSessionId(String sessionId) {
                this.sessionId = sessionId;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStayNo(int stayNo) {
                this.stayNo = stayNo;
            }
        }

        /**
         * Reached through RoomDetail.getPassengers(). Age is a primitive int, so a passenger sent
         * without an age reads as 0.
         */
        @Keep
        public class Passenger {

            @SerializedName("title")
            private String title;
            @SerializedName("firstName")
            private String firstName;
            @SerializedName("lastName")
            private String lastName;
            @SerializedName("age")
            private int age;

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
        }

        /**
         * Hotel record. Values that come as a keyed pair (country, city, description, instruction,
         * mandatory fee, name, state) each use a small class with fa and en strings, while
         * address, phone, fax, email, website and link are single strings.
         */
        @Keep
        public class Hotel {

            @SerializedName("country")
            private Country country;
            @SerializedName("city")
            private City city;
            @SerializedName("website")
            private String website;
            @SerializedName("fax")
            private String fax;
            /**
             * Primitive float, so it reads 0.0 when missing, while star below is a boxed Float and
             * reads null; code that shows both must handle the two defaults differently.
             */
            @SerializedName("score")
            private float score;
            @SerializedName("description")
            private Description description;
            @SerializedName("dataStatus")
            private String dataStatus;
            /**
             * Null when the key is absent, not an empty list; check it before iterating.
             */
            @SerializedName("facilities")
            private List<Facility> facilities = null;
            @SerializedName("instruction")
            private Instruction instruction;
            @SerializedName("checkinTime")
            private String checkinTime;
            @SerializedName("star")
            private Float star;
            /**
             * List of Image entries; it is null when the reply has no images key, so a gallery
             * built from it needs a null check first.
             */
            @SerializedName("images")
            private List<Image> images = null;
            /**
             * hotelId and _id are separate keys mapped to separate fields; getId returns the _id
             * value, not hotelId, and nothing here checks that they agree.
             */
            @SerializedName("hotelId")
            private String hotelId;
            @SerializedName("checkoutTime")
            private String checkoutTime;
            @SerializedName("mandatoryFee")
            private MandatoryFee mandatoryFee;
            @SerializedName("address")
            private String address;
            @SerializedName("phone")
            private String phone;
            @SerializedName("_id")
            private String id;
            @SerializedName("email")
            private String email;
            @SerializedName("location")
            private Location location;
            @SerializedName("link")
            private String link;
            @SerializedName("name")
            private Name name;
            @SerializedName("state")
            private State state;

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
                return facilities;
            }

            public String getFax() {
                return fax;
            }

            public String getHotelId() {
                return hotelId;
            }

            /**
             * Returns the _id value, not hotelId.
             */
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

            /**
             * Returns 0.0 both for a real zero score and for a missing one.
             */
            public float getScore() {
                return score;
            }

            /**
             * May return null; unboxing it directly into a float throws NullPointerException.
             */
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
        }

        /**
         * Holds the strings under keys fa and en, and either is null when its key is absent. City,
         * Description, FacilityName, GroupName, Instruction, MandatoryFee, Name and State share
         * this exact shape but are distinct types, so one cannot be passed where another is
         * expected.
         */
        @Keep
        public class Country {

            @SerializedName("fa")
            private String fa;
            @SerializedName("en")
            private String en;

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
        }

        @Keep
        public class City {

            @SerializedName("fa")
            private String fa;
            @SerializedName("en")
            private String en;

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
        }

        @Keep
        public class Description {

            @SerializedName("fa")
            private String fa;
            @SerializedName("en")
            private String en;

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
        }

        /**
         * All three numeric fields are primitive ints that read as 0 when missing, so an id of 0
         * may mean the key was absent. group and groupId come from separate keys, and nothing here
         * ties the nested group to the numeric id.
         */
        @Keep
        public class Facility {

            @SerializedName("group")
            private Group group;
            @SerializedName("name")
            private FacilityName name;
            @SerializedName("groupId")
            private int groupId;
            @SerializedName("id")
            private int id;
            /**
             * Read as an int; any sorting of facilities by this value is left to callers, and
             * missing entries read as 0.
             */
            @SerializedName("priority")
            private int priority;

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
        }

        @Keep
        public class FacilityName {

            @SerializedName("fa")
            private String fa;
            @SerializedName("en")
            private String en;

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
        }

        /**
         * Wraps only the group's name pair, read from the nested name key of the facility's group
         * object.
         */
        @Keep
        public class Group {

            @SerializedName("name")
            private GroupName name;

            public GroupName getName() {
                return name;
            }

            public void setName(GroupName name) {
                this.name = name;
            }
        }

        @Keep
        public class GroupName {

            @SerializedName("fa")
            private String fa;
            @SerializedName("en")
            private String en;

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
        }

        /**
         * One hotel picture. url is kept as the raw string from the server, and nothing here
         * checks or resolves it.
         */
        @Keep
        public class Image {

            private final static long serialVersionUID = 5004176382909422503L;
            @SerializedName("imageId")
            private String imageId;
            /**
             * Primitive int, so a missing key reads as 0.
             */
            @SerializedName("reviewed")
            private int reviewed;
            @SerializedName("url")
            private String url;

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
        }

        /**
         * Same fa and en shape as Country, read from the hotel's instruction key.
         */
        @Keep
        public class Instruction {

            @SerializedName("fa")
            private String fa;
            @SerializedName("en")
            private String en;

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
        }

        /**
         * coordinates holds the numbers in the order the server sends them, and type is a free
         * string. Nothing here checks how many values arrive, so get(1) throws
         * IndexOutOfBoundsException when fewer than two do, and the list is null when its key is
         * absent.
         */
        @Keep
        public class Location {

            @SerializedName("coordinates")
            private List<Float> coordinates = null;
            @SerializedName("type")
            private String type;

            /**
             * Returns the live list, or null when the reply had no coordinates.
             */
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
        }

        /**
         * Same fa and en shape as Country, read from the hotel's mandatoryFee key; the fee is text
         * here, not a number, so no arithmetic can be done on it without parsing.
         */
        @Keep
        public class MandatoryFee {

            @SerializedName("fa")
            private String fa;
            @SerializedName("en")
            private String en;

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
        }

        @Keep
        public class Name {

            @SerializedName("fa")
            private String fa;
            @SerializedName("en")
            private String en;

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
        }

        @Keep
        public class State {

            @SerializedName("fa")
            private String fa;
            @SerializedName("en")
            private String en;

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
        }

        /**
         * Copy of the search that produced the booking. It keeps checkIn/checkOut and
         * checkInString/checkOutString as separate raw strings from separate keys; this class
         * neither derives one from the other nor checks that they agree.
         */
        @Keep
        public class Request {

            @SerializedName("checkInString")
            private String checkInString;
            @SerializedName("checkIn")
            private String checkIn;
            @SerializedName("rooms")
            private List<Room> rooms = null;
            @SerializedName("checkOutString")
            private String checkOutString;
            @SerializedName("destination")
            private Destination destination;
            @SerializedName("checkOut")
            private String checkOut;
            /**
             * Stored as received. Nothing here recomputes it from rooms, so replacing rooms
             * through setRooms leaves this value unchanged.
             */
            @SerializedName("roomsHash")
            private String roomsHash;
            @SerializedName("nationality")
            private String nationality;
            @SerializedName("stayNo")
            private int stayNo;
            /**
             * Raw string from the server; amounts elsewhere in the tree carry no currency of their
             * own, and nothing here converts between currencies.
             */
            @SerializedName("currency")
            private String currency;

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

            /**
             * Requested occupancy per room; it is null when the key is absent, and it is a
             * different list from Detail.getRooms(), which holds booked rooms with passengers.
             */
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
        }

        /**
         * Requested occupancy of one room, given as two integer lists plus the server's _id. A
         * missing list is null, not empty: a room sent with no children key gives getChildren() ==
         * null rather than a list of size 0, so guard it before calling size().
         */
        @Keep
        public class Room {

            @SerializedName("children")
            private List<Integer> children = null;
            @SerializedName("_id")
            private String id;
            @SerializedName("adults")
            private List<Integer> adults = null;

            public List<Integer> getAdults() {
                return adults;
            }

            /**
             * Returns the list held internally, or null when the key was missing.
             */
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
        }

        /**
         * Both id and type are plain strings; nothing here limits type to a fixed set of values.
         */
        @Keep
        public class Destination {

            @SerializedName("id")
            private String id;
            @SerializedName("type")
            private String type;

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
        }

        /**
         * One booked room. extraCharge is List<Object>, so each element follows Gson's default
         * mapping: a JSON object arrives as a Map and a number as a Double.
         */
        @Keep
        public class RoomDetail {

            @SerializedName("passengers")
            private List<Passenger> passengers = null;
            @SerializedName("roomName")
            private String roomName;
            @SerializedName("extraCharge")
            private List<Object> extraCharge = null;

            public List<Object> getExtraCharge() {
                return extraCharge;
            }

            /**
             * Null when the room has no passengers key; each Passenger is a non-static inner class
             * of the order result.
             */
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
        }

        /**
         * Spelled cancelation to match the JSON key exactly. general and rooms come from separate
         * keys and hold the same deadline-plus-policies shape, but as distinct types; nothing here
         * matches rooms entries to RoomDetail entries by index.
         */
        @Keep
        public class Cancelation {

            @SerializedName("rooms")
            private List<CancelationRoom> rooms = null;
            @SerializedName("general")
            private General general;

            public General getGeneral() {
                return general;
            }

            /**
             * Null when the reply has no per-room terms; the caller must check before iterating.
             */
            public List<CancelationRoom> getRooms() {
                return rooms;
            }

            public void setGeneral(General general) {
                this.general = general;
            }

            public void setRooms(List<CancelationRoom> rooms) {
                this.rooms = rooms;
            }
        }

        /**
         * deadline is the raw server string, not parsed here, and policies is null rather than
         * empty when its key is missing.
         */
        @Keep
        public class CancelationRoom {

            @SerializedName("deadline")
            private String deadline;
            @SerializedName("policies")
            private List<String> policies = null;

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
        }

        /**
         * Same fields and types as CancelationRoom, but a separate class, so a General cannot be
         * stored in the rooms list and a CancelationRoom cannot be passed to setGeneral.
         */
        @Keep
        public class General {

            @SerializedName("deadline")
            private String deadline;
            @SerializedName("policies")
            private List<String> policies = null;

            public String getDeadline() {
                return deadline;
            }

            /**
             * Returns the list held internally, or null when the key was absent.
             */
            public List<String> getPolicies() {
                return policies;
            }

            public void setDeadline(String deadline) {
                this.deadline = deadline;
            }

            public void setPolicies(List<String> policies) {
                this.policies = policies;
            }
        }

    }


}
