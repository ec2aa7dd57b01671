/*
 * Maps the reply listing what can be refunded. Result holds a message, the payment methods allowed
 * for a refund and a list of FlightItem. Each FlightItem holds trip and provider details plus a
 * list of PassengerItem, and each PassengerItem holds amounts, status and a PassengerInformation.
 * Gson fills the tree by the quoted keys, and the "items" key is used at two levels, once for
 * flights and once for passengers. The only logic is the null default in getIsCharter and the
 * value equality of PassengerInformation, which makes it usable as a HashMap or HashSet key.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.List;
import java.util.Objects;

@Keep
public class RefundResponse extends IndraApiRoot {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Like the other nested models here, Result is an inner class, so building one by hand needs
     * an enclosing RefundResponse, for example response.new Result().
     */
    @Keep
    public class Result {

        /**
         * The key is "Message" with a capital M, unlike the other keys. Gson's match is
         * case-sensitive, so a lowercase "message" key would leave this null.
         */
        @SerializedName("Message")
        private String message;
        /**
         * Both lists default to null and stay null when the key is absent, while an empty JSON
         * array gives an empty list. Payment methods arrive as plain strings with no enum check.
         */
        @SerializedName("allowedRefundPaymentMethods")
        private List<String> allowedRefundPaymentMethods = null;
        /**
         * The JSON key "items" is mapped to flightItems, and its setter is named setItems, so the
         * getter and setter names differ.
         */
        @SerializedName("items")
        private List<FlightItem> flightItems = null;

        public List<String> getAllowedRefundPaymentMethods() {
            return allowedRefundPaymentMethods;
        }

        public List<FlightItem> getFlightItems() {
            return flightItems;
        }

        public String getMessage() {
            return message;
        }

        public void setAllowedRefundPaymentMethods(List<String> allowedRefundPaymentMethods) {
            this.allowedRefundPaymentMethods = allowedRefundPaymentMethods;
        }

        public void setItems(List<FlightItem> items) {
            this.flightItems = items;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    /**
     * One flight. Origin and destination each come in three strings (the plain value, a name and a
     * Persian name), and departureDateTime stays a raw string.
     */
    @Keep
    public class FlightItem {

        @SerializedName("departureDateTime")
        private String departureDateTime;
        @SerializedName("destination")
        private String destination;
        @SerializedName("destinationName")
        private String destinationName;
        @SerializedName("destinationNamePersian")
        private String destinationNamePersian;
        @SerializedName("isCharter")
        private Boolean isCharter;
        @SerializedName("origin")
        private String origin;
        @SerializedName("originName")
        private String originName;
        @SerializedName("originNamePersian")
        private String originNamePersian;
        /**
         * The JSON key is spelled "bussiness" and must stay that way to match the server; the Java
         * field name is unrelated to the key.
         */
        @SerializedName("bussiness")
        private String productProviderType;
        @SerializedName("providerCode")
        private String providerCode;
        @SerializedName("providerId")
        private String providerId;
        @SerializedName("providerLogo")
        private String providerLogo;
        @SerializedName("providerName")
        private String providerName;
        @SerializedName("redirectUrl")
        private String redirectUrl;
        @SerializedName("travelNumber")
        private String travelNumber;
        /**
         * Passengers sit under the same "items" key name as the flights one level up, and the list
         * is null when the key is absent.
         */
        @SerializedName("items")
        private List<PassengerItem> passengerItems = null;

        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public String getDestination() {
            return destination;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public String getDestinationNamePersian() {
            return destinationNamePersian;
        }

        public Boolean getIsCharter() {
            // A missing or null "isCharter" reads as false here, so callers can unbox the result
            // without a null check. The setter still stores null if given null.
            return isCharter == null ? Boolean.FALSE : isCharter;
        }

        public String getOrigin() {
            return origin;
        }

        public String getOriginName() {
            return originName;
        }

        public String getOriginNamePersian() {
            return originNamePersian;
        }

        public List<PassengerItem> getPassengerItems() {
            return passengerItems;
        }

        public String getProductProviderType() {
            return productProviderType;
        }

        public String getProviderCode() {
            return providerCode;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getProviderLogo() {
            return providerLogo;
        }

        public String getProviderName() {
            return providerName;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getTravelNumber() {
            return travelNumber;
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

        public void setDestinationNamePersian(String destinationNamePersian) {
            this.destinationNamePersian = destinationNamePersian;
        }

        public void setIsCharter(Boolean isCharter) {
            this.isCharter = isCharter;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }

        public void setOriginNamePersian(String originNamePersian) {
            this.originNamePersian = originNamePersian;
        }

        public void setProductProviderType(String productProviderType) {
            this.productProviderType = productProviderType;
        }

        public void setProviderCode(String providerCode) {
            this.providerCode = providerCode;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public void setProviderLogo(String providerLogo) {
            this.providerLogo = providerLogo;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }

        public void setTravelNumber(String travelNumber) {
            this.travelNumber = travelNumber;
        }

    }

    /**
     * One passenger's refund line. refundableType maps to internationalRefundType, another Java
     * name that differs from its key.
     */
    @Keep
    public class PassengerItem {

        @SerializedName("description")
        private String description;
        @SerializedName("refundableType")
        private String internationalRefundType;
        @SerializedName("isRefundable")
        private Boolean isRefundable;
        /**
         * The three amounts are primitive long, so a missing key leaves 0 rather than null, and a
         * caller cannot tell an absent amount from a real zero. isRefundable, by contrast, is a
         * nullable Boolean.
         */
        @SerializedName("paidAmount")
        private long paidAmount;
        @SerializedName("passengerInformation")
        private PassengerInformation passengerInformation;
        @SerializedName("referenceCode")
        private String referenceCode;
        @SerializedName("refundStatus")
        private String refundStatus;
        @SerializedName("refundableAmount")
        private long refundableAmount;
        @SerializedName("totalPenaltyAmount")
        private long totalPenaltyAmount;

        public String getDescription() {
            return description;
        }

        public String getInternationalRefundType() {
            return internationalRefundType;
        }

        public Boolean getIsRefundable() {
            return isRefundable;
        }

        public long getPaidAmount() {
            return paidAmount;
        }

        public PassengerInformation getPassengerInformation() {
            return passengerInformation;
        }

        public String getReferenceCode() {
            return referenceCode;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        public long getRefundableAmount() {
            return refundableAmount;
        }

        public long getTotalPenaltyAmount() {
            return totalPenaltyAmount;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIsRefundable(Boolean isRefundable) {
            this.isRefundable = isRefundable;
        }

        public void setPaidAmount(long paidAmount) {
            this.paidAmount = paidAmount;
        }

        public void setPassengerInformation(PassengerInformation passengerInformation) {
            this.passengerInformation = passengerInformation;
        }

        public void setReferenceCode(String referenceCode) {
            this.referenceCode = referenceCode;
        }

        public void setRefundStatus(String refundStatus) {
            this.refundStatus = refundStatus;
        }

        public void setRefundableAmount(long refundableAmount) {
            this.refundableAmount = refundableAmount;
        }

        public void setTotalPenaltyAmount(long totalPenaltyAmount) {
            this.totalPenaltyAmount = totalPenaltyAmount;
        }

    }

    /**
     * Name block for one passenger. Every field starts as "", so a never-set field compares as
     * empty text. Gson still writes null into a field when the JSON value is an explicit null.
     */
    @Keep
    public class PassengerInformation {

        @SerializedName("title")
        private String title = "";
        @SerializedName("name")
        private String name = "";
        @SerializedName("lastName")
        private String lastName = "";
        @SerializedName("namePersian")
        private String namePersian = "";
        @SerializedName("lastNamePersian")
        private String lastNamePersian = "";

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

        public String getTitle() {
            return title;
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

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object)
                return true;

            // instanceof accepts a PassengerInformation from any enclosing RefundResponse, so
            // objects from different replies or flights can be equal.
            if (!(object instanceof PassengerInformation)) {
                return false;
            }

            // If one of this object's fields is null, calling equals on it throws a
            // NullPointerException, and the catch turns that into false. A null field on the other
            // side just makes String.equals return false.
            try {
                PassengerInformation p = (PassengerInformation) object;
                // Equality is case-sensitive and covers all five strings. For example, title "",
                // name "A", lastName "B" and empty Persian names equals a second object with the
                // same values, but not one whose lastName is "b".
                return this.title.equals(p.title)
                        && this.name.equals(p.name)
                        && this.lastName.equals(p.lastName)
                        && this.namePersian.equals(p.namePersian)
                        && this.lastNamePersian.equals(p.lastNamePersian);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields as equals, so equal objects share a hash and work as
            // HashMap or HashSet keys. Objects.hash also accepts null fields without throwing.
            return Objects.hash(title, name, lastName, namePersian, lastNamePersian);
        }
    }


}
