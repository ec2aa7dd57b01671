/*
 * Gson reads a JSON response into this type: result holds order data plus a list of Passenger
 * records and a list of Item records, and each Item holds a Wagons pair of departing and returning
 * lists of Departing entries. Lists stay null when their key is missing, and boxed fields such as
 * Integer and Boolean stay null, while the primitive long fields fall back to 0. All nested types
 * are inner classes, so building one by hand needs an enclosing instance, as in response.new
 * Passenger().
 */
package com.dalrorix.app.helper.retrofit.model.train;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.List;

@Keep
public class TripDetailTrainResponse extends IndraApiRoot {
    /**
     * Null when the response has no result key, so callers check it before reading any order data.
     */
    @SerializedName("result")
    private Result result;

    /**
     * Returns the same Result instance on each call, so changes made through its setters persist
     * in this response.
     */
    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Keep
    public class Result extends OrderBaseModel {
        /**
         * orderId and id are separate fields read from separate keys. orderId has a getter but no
         * setter, so only Gson fills it.
         */
        @SerializedName("orderId")
        private long orderId;

        public long getOrderId() {
            return orderId;
        }

        /**
         * Kept as the raw string from the JSON; no date parsing happens here.
         */
        @SerializedName("creationTime")
        private String creationTime;

        /**
         * The key is matched exactly as written, so changing this string would stop the field
         * being read from JSON that uses custmerId. As an Integer it is null when absent, and
         * unboxing it to int would throw.
         */
        @SerializedName("custmerId")
        private Integer custmerId;

        @SerializedName("description")
        private String description;

        /**
         * A primitive long, so a missing or null value reads as 0, and an absent discount cannot
         * be told apart from a zero discount.
         */
        @SerializedName("discountAmount")
        private long discountAmount;

        @SerializedName("id")
        private long id;

        @SerializedName("notificationCellphoneNumber")
        private String notificationCellphoneNumber;

        @SerializedName("notificationEmail")
        private String notificationEmail;

        /**
         * Kept as a plain string rather than a Java enum, so unrecognised values in the JSON do
         * not break parsing.
         */
        @SerializedName("productProviderTypeEnum")
        private String productProviderTypeEnum;

        @SerializedName("status")
        private String status;

        /**
         * items and passengers are independent lists; nothing here links a passenger to an item.
         */
        @SerializedName("items")
        private List<Item> items = null;

        @SerializedName("passengers")
        private List<Passenger> passengers = null;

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

        public void setDiscountAmount(long discountAmount) {
            this.discountAmount = discountAmount;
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

    @Keep
    public class Passenger {
        @SerializedName("birthdate")
        private String birthdate;

        @SerializedName("gender")
        private String gender;

        @SerializedName("identification")
        private Identification identification;

        @SerializedName("lastName")
        private String lastName;

        /**
         * The Persian name fields are read from their own keys and are not derived from name and
         * lastName.
         */
        @SerializedName("lastNamePersian")
        private String lastNamePersian;

        @SerializedName("name")
        private String name;

        @SerializedName("namePersian")
        private String namePersian;

        @SerializedName("tariffType")
        private String tariffType;

        /**
         * An Integer, so it is null when absent and unboxing it throws. A value above 2147483647
         * makes Gson fail the parse, unlike the long amounts in Result.
         */
        @SerializedName("totalPrice")
        private Integer totalPrice;

        /**
         * The element type is Long, so each entry is boxed and may be null. This list and
         * optionalServiceNames are read separately, and their lengths are not checked against each
         * other.
         */
        @SerializedName("optionalServicePrice")
        private List<Long> optionalServicePrice = null;

        @SerializedName("optionalServiceNames")
        private List<String> optionalServiceNames = null;

        public String getBirthdate() {
            return birthdate;
        }

        public String getGender() {
            return gender;
        }

        public Identification getIdentification() {
            return identification;
        }

        public String getLastName() {
            return lastName;
        }

        public String getLastNamePersian() {
            return lastNamePersian;
        }

        public String getName() {
            return name;
        }

        public String getNamePersian() {
            return namePersian;
        }

        public List<String> getOptionalServiceNames() {
            return optionalServiceNames;
        }

        public List<Long> getOptionalServicePrice() {
            return optionalServicePrice;
        }

        public String getTariffType() {
            return tariffType;
        }

        public Integer getTotalPrice() {
            return totalPrice;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIdentification(Identification identification) {
            this.identification = identification;
        }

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

        public void setOptionalServiceNames(List<String> optionalServiceNames) {
            this.optionalServiceNames = optionalServiceNames;
        }

        public void setOptionalServicePrice(List<Long> optionalServicePrice) {
            this.optionalServicePrice = optionalServicePrice;
        }

        public void setTariffType(String tariffType) {
            this.tariffType = tariffType;
        }

        public void setTotalPrice(Integer totalPrice) {
            this.totalPrice = totalPrice;
        }
    }

    @Keep
    public class Identification {
        @SerializedName("code")
        private String code;

        @SerializedName("type")
        private String type;

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    @Keep
    public class Item {
        @SerializedName("departureDateTime")
        private String departureDateTime;

        @SerializedName("destination")
        private String destination;

        @SerializedName("destinationName")
        private String destinationName;

        /**
         * An Integer, so it is null when the key is missing.
         */
        @SerializedName("itemNumber")
        private Integer itemNumber;

        @SerializedName("origin")
        private String origin;

        @SerializedName("originName")
        private String originName;

        /**
         * Declared as Object, so Gson fills it with whatever the JSON holds: a Map for an object,
         * a List for an array, a Double for any number, a String or a Boolean. Callers must check
         * the type before casting, and a whole number such as 12 arrives as 12.0.
         */
        @SerializedName("providerIds")
        private Object providerIds;

        /**
         * Null when the key is absent; otherwise it holds the departing and returning wagon lists
         * for this item.
         */
        @SerializedName("wagons")
        private Wagons wagons;

        /**
         * Stays null if the key is missing, whereas an empty JSON array gives an empty list.
         */
        @SerializedName("proposalIds")
        private List<String> proposalIds = null;

        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public String getDestination() {
            return destination;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public Integer getItemNumber() {
            return itemNumber;
        }

        public String getOrigin() {
            return origin;
        }

        public String getOriginName() {
            return originName;
        }

        public List<String> getProposalIds() {
            return proposalIds;
        }

        public Object getProviderIds() {
            return providerIds;
        }

        public Wagons getWagons() {
            return wagons;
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

        public void setItemNumber(Integer itemNumber) {
            this.itemNumber = itemNumber;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public void setProposalIds(List<String> proposalIds) {
            this.proposalIds = proposalIds;
        }

        public void setProviderIds(Object providerIds) {
            this.providerIds = providerIds;
        }

        public void setWagons(Wagons wagons) {
            this.wagons = wagons;
        }
    }

    @Keep
    public class Wagons {
        /**
         * Has no initializer but, like departing, is null until Gson or a setter fills it.
         */
        @SerializedName("returning")
        private List<Departing> returning;

        @SerializedName("departing")
        private List<Departing> departing = null;

        public List<Departing> getDeparting() {
            return departing;
        }

        public List<Departing> getReturning() {
            return returning;
        }

        public void setDeparting(List<Departing> departing) {
            this.departing = departing;
        }

        public void setReturning(List<Departing> returning) {
            this.returning = returning;
        }
    }

    @Keep
    public class Departing {
        @SerializedName("activeFood")
        private Boolean activeFood;

        @SerializedName("airCondition")
        private Boolean airCondition;

        /**
         * compartmentNumber, number, ticketNumber and trainNumber are strings, so leading zeros
         * are kept and no arithmetic is done on them.
         */
        @SerializedName("compartmentNumber")
        private String compartmentNumber;

        @SerializedName("destination")
        private String destination;

        /**
         * The JSON key is isCompartment, but the accessors are named getCompartment and
         * setCompartment.
         */
        @SerializedName("isCompartment")
        private Boolean isCompartment;

        @SerializedName("media")
        private Boolean media;

        @SerializedName("number")
        private String number;

        @SerializedName("origin")
        private String origin;

        @SerializedName("providerLogo")
        private String providerLogo;

        @SerializedName("serviceName")
        private String serviceName;

        @SerializedName("ticketNumber")
        private String ticketNumber;

        @SerializedName("trainHaveService")
        private Boolean trainHaveService;

        @SerializedName("trainNumber")
        private String trainNumber;

        /**
         * wagonName has a getter but no setter, so only Gson fills it by reflection.
         */
        @SerializedName("wagonName")
        private String wagonName;

        public String getWagonName() {
            return wagonName;
        }

        public Boolean getActiveFood() {
            return activeFood;
        }

        public Boolean getAirCondition() {
            return airCondition;
        }

        public Boolean getCompartment() {
            return isCompartment;
        }

        public String getCompartmentNumber() {
            return compartmentNumber;
        }

        public String getDestination() {
            return destination;
        }

        public Boolean getMedia() {
            return media;
        }

        public String getNumber() {
            return number;
        }

        public String getOrigin() {
            return origin;
        }

        public String getProviderLogo() {
            return providerLogo;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public Boolean getTrainHaveService() {
            return trainHaveService;
        }

        public String getTrainNumber() {
            return trainNumber;
        }

        public void setActiveFood(Boolean activeFood) {
            this.activeFood = activeFood;
        }

        public void setAirCondition(Boolean airCondition) {
            this.airCondition = airCondition;
        }

        public void setCompartment(Boolean compartment) {
            isCompartment = compartment;
        }

        public void setCompartmentNumber(String compartmentNumber) {
            this.compartmentNumber = compartmentNumber;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public void setMedia(Boolean media) {
            this.media = media;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setProviderLogo(String providerLogo) {
            this.providerLogo = providerLogo;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setTicketNumber(String ticketNumber) {
            this.ticketNumber = ticketNumber;
        }

        public void setTrainHaveService(Boolean trainHaveService) {
            this.trainHaveService = trainHaveService;
        }

        public void setTrainNumber(String trainNumber) {
            this.trainNumber = trainNumber;
        }
    }
}
