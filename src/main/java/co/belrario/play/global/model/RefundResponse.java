/*
 * Maps a refund inquiry reply into a three-level tree. Result holds a message, the allowed refund
 * payment methods and a list of FlightItem; each FlightItem describes one flight and holds a list
 * of PassengerItem; each PassengerItem pairs a PassengerInformation with its refund figures and
 * status. Both lists are read from a JSON key named "items", one at the result level and one
 * inside each flight, so the nesting, not the key, tells flights from passengers. The getters
 * return the stored objects and lists directly. The only logic beyond plain access is the null
 * fallback in getIsCharter and value equality on PassengerInformation.
 */
package co.belrario.play.global.model;

import co.belrario.play.global.enums.RefundStatus;
import co.belrario.play.helper.retrofit.model.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class RefundResponse extends BaseResponse{

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }



    public class Result {


        /**
         * The JSON key is a capitalised "Message"; Gson matches keys case-sensitively, so a
         * lowercase "message" in the reply would leave this null.
         */
        @SerializedName("Message")
        @Expose
        private String message;
        /**
         * Null means the key was absent or null, while an empty list means the key held [];
         * callers should handle both.
         */
        @SerializedName("allowedRefundPaymentMethods")
        @Expose
        private List<String> allowedRefundPaymentMethods = null;
        @SerializedName("items")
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
         * Named setItems rather than setFlightItems to follow the "items" key; it sets the same
         * list that getFlightItems returns.
         */
        public void setItems(List<FlightItem> flightItems) {
            this.flightItems = flightItems;
        }

    }

    public class FlightItem {

        @SerializedName("providerId")
        @Expose
        private String providerId;
        @SerializedName("productProviderType")
        @Expose
        private String productProviderType;
        @SerializedName("origin")
        @Expose
        private String origin;
        @SerializedName("originName")
        @Expose
        private String originName;
        @SerializedName("originNamePersian")
        @Expose
        private String originNamePersian;
        @SerializedName("destination")
        @Expose
        private String destination;
        @SerializedName("destinationName")
        @Expose
        private String destinationName;
        @SerializedName("destinationNamePersian")
        @Expose
        private String destinationNamePersian;
        @SerializedName("providerCode")
        @Expose
        private String providerCode;
        @SerializedName("providerName")
        @Expose
        private String providerName;
        @SerializedName("providerLogo")
        @Expose
        private String providerLogo;
        /**
         * Held as a boxed Boolean, so an absent key stays null; getIsCharter turns that null into
         * false.
         */
        @SerializedName("isCharter")
        @Expose
        private Boolean isCharter;
        @SerializedName("travelNumber")
        @Expose
        private String travelNumber;
        /**
         * Raw string from the reply; no parsing or time zone handling happens here.
         */
        @SerializedName("departureDateTime")
        @Expose
        private String departureDateTime;
        /**
         * Reuses the key "items" one level down; each entry is one passenger on this flight. It
         * has a getter but no setter, so it is filled only by deserialization.
         */
        @SerializedName("items")
        @Expose
        private List<PassengerItem> passengerItems = null;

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
         * Never returns null despite the Boolean return type: a missing or null "isCharter" gives
         * false, true stays true and false stays false.
         */
        public Boolean getIsCharter(){
            if (isCharter ==null){
                return false;
            }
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

        public List<PassengerItem> getPassengerItems() {
            return passengerItems;
        }

    }

    public class PassengerItem {

        @SerializedName("passengerInformation")
        @Expose
        private PassengerInformation passengerInformation;
        @SerializedName("referenceCode")
        @Expose
        private String referenceCode;
        /**
         * Unlike isCharter there is no fallback: getIsRefundable returns null when the key is
         * missing, so unboxing it straight into a boolean would throw NullPointerException.
         */
        @SerializedName("isRefundable")
        @Expose
        private Boolean isRefundable;
        /**
         * The JSON key is "refundableType" while the field and getter use a different name; there
         * is no setter.
         */
        @SerializedName("refundableType")
        @Expose
        private String internationalRefundType;
        /**
         * The three amounts are primitive longs, so a missing key reads as 0 and cannot be told
         * apart from a real zero. The class does not compute or check how refundableAmount relates
         * to paidAmount and totalPenaltyAmount; each is stored as sent.
         */
        @SerializedName("paidAmount")
        @Expose
        private long paidAmount;
        @SerializedName("totalPenaltyAmount")
        @Expose
        private long totalPenaltyAmount;
        @SerializedName("refundableAmount")
        @Expose
        private long refundableAmount;
        /**
         * Gson converts the string to a RefundStatus constant; a value with no matching constant
         * comes back as null.
         */
        @SerializedName("refundStatus")
        @Expose
        private RefundStatus refundStatus;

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
     * Holds a passenger's title and names in Latin and Persian forms, and defines value equality
     * over them.
     */
    public class PassengerInformation {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        @SerializedName("namePersian")
        @Expose
        private String namePersian;
        @SerializedName("lastNamePersian")
        @Expose
        private String lastNamePersian;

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
         * Two instances are equal when all five fields match, with nulls compared safely by
         * Objects.equals. For example, the same names with title "MR" and "MRS" are unequal, and
         * two instances with every field null are equal. The instanceof check ignores which outer
         * RefundResponse created each instance.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PassengerInformation)) return false;
            PassengerInformation that = (PassengerInformation) o;
            return Objects.equals(title, that.title)
                    && Objects.equals(name, that.name)
                    && Objects.equals(lastName, that.lastName)
                    && Objects.equals(namePersian, that.namePersian)
                    && Objects.equals(lastNamePersian, that.lastNamePersian);
        }

        /**
         * Hashes the same five fields that equals compares, so equal passengers land in the same
         * HashMap or HashSet bucket and can be used to group PassengerItem entries by person.
         */
        @Override
        public int hashCode() {
            return Objects.hash(title, name, lastName, namePersian, lastNamePersian);
        }
    }

}
