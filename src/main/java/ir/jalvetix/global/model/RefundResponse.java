/*
 * Nested response model, mapped from JSON by Gson through @SerializedName keys. The top level
 * extends BaseModel and holds one Result. That Result carries the allowed refund payment method
 * names, a message and a list of FlightItem. Each FlightItem describes a route, its provider and
 * travel number, and holds a list of PassengerItem. Each PassengerItem holds money amounts, a
 * RefundStatus and one PassengerInformation. The nested types are inner classes, and apart from
 * the charter default and passenger equality they only store values as Gson filled them.
 */
package ir.jalvetix.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.enums.RefundStatus;
import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;
import java.util.Objects;

public class RefundResponse extends BaseModel {

    @SerializedName(value = "result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Contents of the "result" object. Both lists start as null and stay null when their keys are
     * missing, so callers must check them before iterating.
     */
    public class Result {

        @SerializedName(value = "allowedRefundPaymentMethods")
        @Expose
        private List<String> allowedRefundPaymentMethods = null;

        /**
         * The key is "Message" with a capital M. Gson matches keys case-sensitively, so a
         * lowercase "message" in the JSON would not fill this field.
         */
        @Expose
        @SerializedName(value = "Message")
        private String message;

        /**
         * Reads the JSON key "items" into flightItems. FlightItem below also reads its own "items"
         * key, one level down, as its passenger items.
         */
        @SerializedName(value = "items")
        @Expose
        private List<FlightItem> flightItems = null;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<String> getAllowedRefundPaymentMethods() {
            return allowedRefundPaymentMethods;
        }

        public void setAllowedRefundPaymentMethods(List<String> allowedRefundPaymentMethods) {
            this.allowedRefundPaymentMethods = allowedRefundPaymentMethods;
        }

        public List<FlightItem> getFlightItems() {
            return flightItems;
        }

        /**
         * Named setItems rather than setFlightItems, while the getter is getFlightItems; both work
         * on the same list.
         */
        public void setItems(List<FlightItem> flightItems) {
            this.flightItems = flightItems;
        }
    }

    /**
     * One flight entry in the result. It holds origin and destination values with their names and
     * Persian names, provider details, a travel number, the departure time, a charter flag and the
     * passengers on it.
     */
    public class FlightItem {

        @SerializedName(value = "destination")
        @Expose
        private String destination;
        @SerializedName(value = "destinationName")
        @Expose
        private String destinationName;
        @SerializedName(value = "destinationNamePersian")
        @Expose
        private String destinationNamePersian;
        @SerializedName(value = "items")
        @Expose
        private List<PassengerItem> passengerItems = null;
        /**
         * A boxed Boolean, so a missing key stays null; getIsCharter turns that null into false.
         */
        @SerializedName(value = "isCharter")
        @Expose
        private Boolean isCharter;
        @SerializedName(value = "origin")
        @Expose
        private String origin;
        @SerializedName(value = "originName")
        @Expose
        private String originName;
        @SerializedName(value = "originNamePersian")
        @Expose
        private String originNamePersian;
        @SerializedName(value = "productProviderType")
        @Expose
        private String productProviderType;
        @SerializedName(value = "providerCode")
        @Expose
        private String providerCode;
        @SerializedName(value = "providerId")
        @Expose
        private String providerId;
        @SerializedName(value = "providerLogo")
        @Expose
        private String providerLogo;
        @SerializedName(value = "providerName")
        @Expose
        private String providerName;
        @SerializedName(value = "travelNumber")
        @Expose
        private String travelNumber;
        /**
         * Kept as the string sent in the JSON; nothing here parses it.
         */
        @SerializedName(value = "departureDateTime")
        @Expose
        private String departureDateTime;

        public String getProviderId() {
            return providerId;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public String getProductProviderType() {
            return productProviderType;
        }

        public void setProductProviderType(String productProviderType) {
            this.productProviderType = productProviderType;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getOriginName() {
            return originName;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public String getOriginNamePersian() {
            return originNamePersian;
        }

        public void setOriginNamePersian(String originNamePersian) {
            this.originNamePersian = originNamePersian;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public void setDestinationName(String destinationName) {
            this.destinationName = destinationName;
        }

        public String getDestinationNamePersian() {
            return destinationNamePersian;
        }

        public void setDestinationNamePersian(String destinationNamePersian) {
            this.destinationNamePersian = destinationNamePersian;
        }

        public String getProviderCode() {
            return providerCode;
        }

        public void setProviderCode(String providerCode) {
            this.providerCode = providerCode;
        }

        public String getProviderName() {
            return providerName;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }

        public String getProviderLogo() {
            return providerLogo;
        }

        public void setProviderLogo(String providerLogo) {
            this.providerLogo = providerLogo;
        }

        /**
         * Never returns null. A missing or null isCharter gives false, a true value gives true and
         * a false value gives false.
         */
        public Boolean getIsCharter() {
            if (isCharter == null) return false;
            return isCharter;
        }

        public void setIsCharter(Boolean isCharter) {
            this.isCharter = isCharter;
        }

        public String getTravelNumber() {
            return travelNumber;
        }

        public void setTravelNumber(String travelNumber) {
            this.travelNumber = travelNumber;
        }

        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public void setDepartureDateTime(String departureDateTime) {
            this.departureDateTime = departureDateTime;
        }

        /**
         * This list has no setter. Gson fills it from the entry's "items" key, and it is null when
         * that key is absent.
         */
        public List<PassengerItem> getPassengerItems() {
            return passengerItems;
        }

    }

    /**
     * One passenger's refund line within a flight entry: whether it is refundable, what was paid,
     * what can be refunded, the penalty, a status and the passenger's identity.
     */
    public class PassengerItem {

        /**
         * Boxed and, unlike isCharter, returned as it is, so getIsRefundable() can give null.
         * Unboxing that null straight into a boolean throws NullPointerException.
         */
        @Expose
        @SerializedName(value = "isRefundable")
        private Boolean isRefundable;
        /**
         * The three amounts are primitive longs, so a missing key reads as 0 and cannot be told
         * apart from a real zero. Nothing here relates them to each other; each is stored as
         * received.
         */
        @Expose
        @SerializedName(value = "paidAmount")
        private long paidAmount;
        @Expose
        @SerializedName(value = "passengerInformation")
        private PassengerInformation passengerInformation;
        @Expose
        @SerializedName(value = "referenceCode")
        private String referenceCode;
        /**
         * Gson turns a JSON value that it cannot map to a RefundStatus constant into null, so a
         * switch on this value needs to handle null.
         */
        @Expose
        @SerializedName(value = "refundStatus")
        private RefundStatus refundStatus;
        @Expose
        @SerializedName(value = "refundableAmount")
        private long refundableAmount;
        @Expose
        @SerializedName(value = "totalPenaltyAmount")
        private long totalPenaltyAmount;
        /**
         * Read from the key "refundableType" but exposed as getInternationalRefundType. It has a
         * getter and no setter, so in this class it is set only by deserialization.
         */
        @Expose
        @SerializedName(value = "refundableType")
        private String internationalRefundType;

        public PassengerInformation getPassengerInformation() {
            return passengerInformation;
        }

        public void setPassengerInformation(PassengerInformation passengerInformation) {
            this.passengerInformation = passengerInformation;
        }

        public String getReferenceCode() {
            return referenceCode;
        }

        public void setReferenceCode(String referenceCode) {
            this.referenceCode = referenceCode;
        }

        public Boolean getIsRefundable() {
            return isRefundable;
        }

        public void setIsRefundable(Boolean isRefundable) {
            this.isRefundable = isRefundable;
        }

        public long getPaidAmount() {
            return paidAmount;
        }

        public void setPaidAmount(long paidAmount) {
            this.paidAmount = paidAmount;
        }

        public long getTotalPenaltyAmount() {
            return totalPenaltyAmount;
        }

        public void setTotalPenaltyAmount(long totalPenaltyAmount) {
            this.totalPenaltyAmount = totalPenaltyAmount;
        }

        public long getRefundableAmount() {
            return refundableAmount;
        }

        public void setRefundableAmount(long refundableAmount) {
            this.refundableAmount = refundableAmount;
        }

        public RefundStatus getRefundStatus() {
            return refundStatus;
        }

        public void setRefundStatus(RefundStatus refundStatus) {
            this.refundStatus = refundStatus;
        }

        public String getInternationalRefundType() {
            return internationalRefundType;
        }
    }

    /**
     * Passenger identity with value equality, so instances can serve as map keys or set members
     * that group the same passenger. Changing a field through a setter after insertion changes the
     * hash, and the instance can then no longer be found in a hash-based collection.
     */
    public class PassengerInformation {

        @SerializedName(value = "lastName")
        @Expose
        private String lastName;
        @SerializedName(value = "lastNamePersian")
        @Expose
        private String lastNamePersian;
        @SerializedName(value = "name")
        @Expose
        private String name;
        @SerializedName(value = "namePersian")
        @Expose
        private String namePersian;
        @SerializedName(value = "title")
        @Expose
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getNamePersian() {
            return namePersian;
        }

        public void setNamePersian(String namePersian) {
            this.namePersian = namePersian;
        }

        public String getLastNamePersian() {
            return lastNamePersian;
        }

        public void setLastNamePersian(String lastNamePersian) {
            this.lastNamePersian = lastNamePersian;
        }

        /**
         * Two instances are equal only when all five fields match, a missing field matching only
         * a missing one; hashCode agrees with it.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // instanceof rejects null and also accepts subclasses of PassengerInformation.
            if (!(obj instanceof PassengerInformation)) return false;
            PassengerInformation passengerInformation = (PassengerInformation) obj;
            return Objects.equals(title, passengerInformation.title) && Objects.equals(name, passengerInformation.name)
                    && Objects.equals(lastName, passengerInformation.lastName) && Objects.equals(namePersian, passengerInformation.namePersian)
                    && Objects.equals(lastNamePersian, passengerInformation.lastNamePersian);
        }

        @Override
        public int hashCode() {
            // Objects.hash combines the fields in this order and counts a null field as 0. As a
            // result, two instances with equal fields always hash alike, as equals requires.
            return Objects.hash(title, name, lastName, namePersian, lastNamePersian);
        }
    }
}
