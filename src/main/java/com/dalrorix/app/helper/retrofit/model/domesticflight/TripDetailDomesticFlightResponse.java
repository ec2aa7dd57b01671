/*
 * Holds the JSON reply for a domestic flight trip's details, which Gson reads through the
 * @SerializedName keys into a tree of inner classes. The response root carries one Result. Result
 * extends OrderBaseModel, so order-wide price, discount and refund fields sit beside the order's
 * own fields. Result holds a list of Item entries, each with prices, route and carrier details,
 * and a list of Passenger entries; each Passenger may hold one Identification. The classes are
 * plain holders, except that Item.getOrigin and four Passenger name getters replace null with an
 * empty string and write it back into the field.
 */
package com.dalrorix.app.helper.retrofit.model.domesticflight;

import com.google.gson.annotations.SerializedName;


import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class TripDetailDomesticFlightResponse extends IndraApiRoot {

    /**
     * Payload of the reply. It stays null when the JSON has no "result" key, so callers must check
     * it before reaching into the order.
     */
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Order record for the trip. Because it extends OrderBaseModel, fields such as totalPrice and
     * paidAmount are read from this same JSON object, not from a nested one.
     */
    @Keep
    public class Result extends OrderBaseModel {

        /**
         * Kept as the raw string from the JSON; nothing here parses it into a date.
         */
        @SerializedName("creationTime")
        private String creationTime;
        /**
         * Boxed, so it can be null, unlike the primitive id below.
         */
        @SerializedName("custmerId")
        private Integer custmerId;
        @SerializedName("description")
        private String description;
        /**
         * Primitive long, so it reads 0 rather than null when the key is missing.
         */
        @SerializedName("discountAmount")
        private long discountAmount;
        /**
         * Also primitive: an absent id reads 0, which callers cannot tell apart from a real zero.
         */
        @SerializedName("id")
        private long id;
        /**
         * Starts as null, not as an empty list, so with no "items" key callers must check for null
         * before iterating.
         */
        @SerializedName("items")
        private List<Item> items = null;
        @SerializedName("notificationCellphoneNumber")
        private String notificationCellphoneNumber;
        @SerializedName("notificationEmail")
        private String notificationEmail;
        /**
         * Like items, this list is null when the key is absent.
         */
        @SerializedName("passengers")
        private List<Passenger> passengers = null;
        /**
         * Enum-like values arrive as plain strings, and no check here limits them to a known set.
         */
        @SerializedName("productProviderTypeEnum")
        private String productProviderTypeEnum;
        @SerializedName("status")
        private String status;
        public String getCreationTime() {
            return creationTime;
        }

        public Integer getCustmerId() {
            return custmerId;
        }
        public String getDescription() {
            return description;
        }
        public long getDiscountAmount() {
            return discountAmount;
        }

        public long getId() {
            return id;
        }

        public List<Item> getItems() {
            return items;
        }

        public String getNotificationCellphoneNumber() {
            return notificationCellphoneNumber;
        }

        public String getNotificationEmail() {
            return notificationEmail;
        }

        public List<Passenger> getPassengers() {
            return passengers;
        }

        public String getProductProviderTypeEnum() {
            return productProviderTypeEnum;
        }
        public String getStatus() {
            return status;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public void setCustmerId(Integer custmerId) {
            this.custmerId = custmerId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Takes an Integer although the field and getter use long. The value is unboxed and
         * widened, so 5000 becomes 5000L, and a null argument throws NullPointerException during
         * unboxing.
         */
        public void setDiscountAmount(Integer discountAmount) {
            this.discountAmount = discountAmount.intValue();
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setNotificationCellphoneNumber(String notificationCellphoneNumber) {
            this.notificationCellphoneNumber = notificationCellphoneNumber;
        }

        public void setNotificationEmail(String notificationEmail) {
            this.notificationEmail = notificationEmail;
        }

        public void setPassengers(List<Passenger> passengers) {
            this.passengers = passengers;
        }

        public void setProductProviderTypeEnum(String productProviderTypeEnum) {
            this.productProviderTypeEnum = productProviderTypeEnum;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


    /**
     * Identity document attached to one passenger through Passenger.identification. Every field is
     * a boxed or reference type, so each one reads null when its key is missing.
     */
    @Keep
    public class Identification {

        @SerializedName("code")
        private String code;
        @SerializedName("expiryDate")
        private String expiryDate;
        @SerializedName("id")
        private Integer id;
        @SerializedName("placeOfBirth")
        private String placeOfBirth;
        @SerializedName("placeOfIssue")
        private String placeOfIssue;
        @SerializedName("type")
        private String type;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {

            this.code = code;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getPlaceOfBirth() {
            return placeOfBirth;
        }

        public void setPlaceOfBirth(String placeOfBirth) {
            this.placeOfBirth = placeOfBirth;
        }

        public String getPlaceOfIssue() {
            return placeOfIssue;
        }

        public void setPlaceOfIssue(String placeOfIssue) {
            this.placeOfIssue = placeOfIssue;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * One flight entry of the order. The route strings start as empty strings and the refund
     * policy starts as an empty map, so those members of a freshly constructed Item can be read
     * without null checks.
     */
    @Keep
    public class Item {

        /**
         * Prices are boxed Integers and are null when absent, so check them before unboxing for
         * arithmetic.
         */
        @SerializedName("adultPrice")
        private Integer adultPrice;
        @SerializedName("airline")
        private String airline;
        @SerializedName("airlineCode")
        private String airlineCode;
        @SerializedName("baggage")
        private Integer baggage;
        @SerializedName("childPrice")
        private Integer childPrice;
        /**
         * "class" is a Java keyword, so the field is named _class and the annotation maps it back
         * to the JSON key. The accessors are getClass_ and setClass_, which also keeps them apart
         * from the final Object.getClass().
         */
        @SerializedName("class")
        private String _class;
        /**
         * Raw date-time text; it is not parsed here.
         */
        @SerializedName("departureDateTime")
        private String departureDateTime;
        @SerializedName("destination")
        private String destination = "";
        @SerializedName("destinationName")
        private String destinationName = "";
        @SerializedName("domesticFlightTerminal")
        private String domesticFlightTerminal;
        /**
         * Refund rules as a JSON object of string keys to string values. The field starts as an
         * empty map, but an explicit null in the JSON or setDomesticRefundPolicy(null) replaces it
         * with null.
         */
        @SerializedName("domesticRefundPolicy")
        private Map<String, String> domesticRefundPolicy = new HashMap<>();
        @SerializedName("flightId")
        private String flightId;
        @SerializedName("flightNumber")
        private String flightNumber;
        @SerializedName("infantPrice")
        private Integer infantPrice;
        @SerializedName("itemNumber")
        private Integer itemNumber;
        @SerializedName("origin")
        private String origin = "";
        @SerializedName("originName")
        private String originName = "";
        @SerializedName("providerId")
        private String providerId;
        @SerializedName("providerLogo")
        private String providerLogo;
        /**
         * Boxed Boolean with three states: true, false, or null when absent. Unboxing it directly
         * throws on null.
         */
        @SerializedName("specialServices")
        private Boolean specialServices;
        @SerializedName("ticketTypeEnum")
        private String ticketTypeEnum;

        public Integer getAdultPrice() {
            return adultPrice;
        }

        public String getAirline() {
            return airline;
        }

        public String getAirlineCode() {
            return airlineCode;
        }

        public Integer getBaggage() {
            return baggage;
        }

        public Integer getChildPrice() {
            return childPrice;
        }

        public String getClass_() {
            return _class;
        }
        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public String getDestination() {
            return destination;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public String getDomesticFlightTerminal() {
            return domesticFlightTerminal;
        }

        public Map<String, String> getDomesticRefundPolicy() {
            return domesticRefundPolicy;
        }

        public String getFlightId() {
            return flightId;
        }

        public String getFlightNumber() {
            return flightNumber;
        }

        public Integer getInfantPrice() {
            return infantPrice;
        }

        public Integer getItemNumber() {
            return itemNumber;
        }

        public String getOrigin() {
            // setOrigin(null) or a JSON null can leave this field null despite its "" initializer.
            // The getter writes "" back, so getOrigin never returns null. getDestination,
            // getOriginName and getDestinationName have no such guard.
            if (origin == null) {
                origin = "";
            }
            return origin;
        }

        public String getOriginName() {
            return originName;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getProviderLogo() {
            return providerLogo;
        }



        public Boolean getSpecialServices() {
            return specialServices;
        }

        public String getTicketTypeEnum() {
            return ticketTypeEnum;
        }

        public void setAdultPrice(Integer adultPrice) {
            this.adultPrice = adultPrice;
        }

        public void setAirline(String airline) {
            this.airline = airline;
        }

        public void setAirlineCode(String airlineCode) {
            this.airlineCode = airlineCode;
        }

        public void setBaggage(Integer baggage) {
            this.baggage = baggage;
        }

        public void setChildPrice(Integer childPrice) {
            this.childPrice = childPrice;
        }

        public void setClass_(String _class) {
            this._class = _class;
        }

        public void setDepartureDateTime(String departureDateTime) {
            this.departureDateTime = departureDateTime;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public void setDestinationName(String destinationName) {
            this.destinationName = destinationName;
        }

        public void setDomesticFlightTerminal(String domesticFlightTerminal) {
            this.domesticFlightTerminal = domesticFlightTerminal;
        }

        public void setDomesticRefundPolicy(Map<String, String> domesticRefundPolicy) {
            this.domesticRefundPolicy = domesticRefundPolicy;
        }

        public void setFlightId(String flightId) {
            this.flightId = flightId;
        }

        public void setFlightNumber(String flightNumber) {
            this.flightNumber = flightNumber;
        }

        public void setInfantPrice(Integer infantPrice) {
            this.infantPrice = infantPrice;
        }

        public void setItemNumber(Integer itemNumber) {
            this.itemNumber = itemNumber;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public void setProviderLogo(String providerLogo) {
            this.providerLogo = providerLogo;
        }

        public void setSpecialServices(Boolean specialServices) {
            this.specialServices = specialServices;
        }

        public void setTicketTypeEnum(String ticketTypeEnum) {
            this.ticketTypeEnum = ticketTypeEnum;
        }
    }
    /**
     * One traveller on the order, with names in two forms, an age category, an own total price and
     * an optional Identification.
     */
    @Keep
    public class Passenger {
        @SerializedName("birthdate")
        private String birthdate;
        @SerializedName("flightAgeType")
        private String flightAgeType;
        /**
         * Nested object read into Identification; it is null when the passenger has none in the
         * JSON.
         */
        @SerializedName("identification")
        private Identification identification;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("lastNamePersian")
        private String lastNamePersian;
        @SerializedName("name")
        private String name;
        @SerializedName("namePersian")
        private String namePersian;
        @SerializedName("title")
        private String title;
        /**
         * Per-passenger price, separate from the order-level totalPrice that Result inherits. It
         * is boxed, so it is null when absent.
         */
        @SerializedName("totalPrice")
        private Integer totalPrice;

        public String getBirthdate() {
            return birthdate;
        }

        public String getFlightAgeType() {
            return flightAgeType;
        }

        public Identification getIdentification() {
            return identification;
        }

        public String getLastName() {
            // TextUtils.isEmpty is true for both null and "", so a missing name becomes "" and is
            // stored. The same pattern in the next three getters means these four name getters
            // never return null, unlike getTitle and getBirthdate.
            if (TextUtils.isEmpty(lastName)) {
                lastName = "";
            }
            return lastName;
        }

        public String getLastNamePersian() {
            if (TextUtils.isEmpty(lastNamePersian)) {
                lastNamePersian = "";
            }
            return lastNamePersian;
        }

        public String getName() {
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            return name;
        }

        public String getNamePersian() {
            if (TextUtils.isEmpty(namePersian)) {
                namePersian = "";
            }
            return namePersian;
        }

        public String getTitle() {
            return title;
        }
        public Integer getTotalPrice() {
            return totalPrice;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public void setFlightAgeType(String flightAgeType) {
            this.flightAgeType = flightAgeType;
        }

        public void setIdentification(Identification identification) {
            this.identification = identification;
        }

        /**
         * Stores the value as given, null included; the getter normalizes it on the next read.
         */
        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setLastNamePersian(String lastNamePersian) {
            this.lastNamePersian = lastNamePersian;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNamePersian(String namePersian) {
            this.namePersian = namePersian;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotalPrice(Integer totalPrice) {
            this.totalPrice = totalPrice;
        }
    }

}
