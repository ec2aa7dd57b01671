/*
 * Models the JSON reply for a bus trip's details. The wrapper extends IndraApiRoot and holds one
 * Result, which extends OrderBaseModel and carries the trip, company, route, price, seat and
 * lead-passenger fields. Gson fills both levels through the @SerializedName keys, and @Keep on
 * each class keeps them through shrinking. Callers reach the data through getResult(), which
 * returns null when the reply has no result key. Result is a non-static inner class, so each
 * instance is tied to an enclosing response object.
 */
package com.dalrorix.app.helper.retrofit.model.bus;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.LinkedList;
import java.util.List;

@Keep
public class TripDetailBusResponse extends IndraApiRoot {

    /**
     * The single nested object under the JSON key result.
     */
    @SerializedName("result")
    private Result result;

    /**
     * 
     * @return
     *     The result
     */
    public Result getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Because Result is non-static, code outside this class needs an enclosing instance to create
     * one, as response.new Result(), and each Result keeps a reference to that response.
     */
    @Keep
    public class Result extends OrderBaseModel {

        @SerializedName("busType")
        private String busType;
        @SerializedName("companyCode")
        private String companyCode;
        @SerializedName("companyName")
        private String companyName;
        @SerializedName("departureDate")
        private String departureDate;
        @SerializedName("departureTime")
        private String departureTime;
        @SerializedName("destinationCityCode")
        private String destinationCityCode;
        @SerializedName("destinationCityName")
        private String destinationCityName;
        @SerializedName("destinationTerminal")
        private String destinationTerminal;
        /**
         * This is a primitive long, so an absent or null JSON value leaves 0 instead of null, and
         * a zero discount looks the same as a missing one.
         */
        @SerializedName("discountAmount")
        private long discountAmount;
        @SerializedName("gender")
        private String gender;
        /**
         * The key is spelled orgin here and in orginTerminal. The annotation string is what is
         * matched against the JSON, so it must keep this spelling to map the same property.
         */
        @SerializedName("orginCityName")
        private String orginCityName;
        @SerializedName("orginTerminal")
        private String orginTerminal;
        @SerializedName("proposalId")
        private String proposalId;
        /**
         * The explicit null means the field stays null when the JSON omits seatsList. refundPolicy
         * and droppingPoints instead start from list initializers.
         */
        @SerializedName("seatsList")
        private List<SeatsList> seatsList = null;
        @SerializedName("ticketNumber")
        private String ticketNumber;
        /**
         * This also reads as 0 when absent. No method in this class combines unitPrice with
         * discountAmount, so any total is worked out by callers.
         */
        @SerializedName("unitPrice")
        private long unitPrice;

        /**
         * The initializer creates an empty mutable LinkedList whenever a Result constructor runs.
         * setRefundPolicy can replace it with any list, including null.
         */
        @SerializedName("refundPolicy")
        private List<String> refundPolicy = new LinkedList<>();

        @SerializedName("description")
        private String description;

        @SerializedName("droppingPoints")
        private List<String> droppingPoints = new LinkedList<>();

        /**
         * This is kept as a raw string, like departureDate and departureTime; nothing here parses
         * or checks its format.
         */
        @SerializedName("gregorianDepartureDateTime")
        private String gregorianDepartureDateTime;
        @SerializedName("leadPassengerFirstName")
        private String leadPassengerFirstName;
        @SerializedName("leadPassengerLastName")
        private String leadPassengerLastName;

        /**
         * Like the other long fields, distance and orderId read as 0 when the JSON lacks them.
         */
        @SerializedName("distance")
        private long distance;

        @SerializedName("orderId")
        private long orderId;

        public String getBusType() {
            return busType;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        public String getDescription() {
            return description;
        }

        public String getDestinationCityCode() {
            return destinationCityCode;
        }

        public String getDestinationCityName() {
            return destinationCityName;
        }

        public String getDestinationTerminal() {
            return destinationTerminal;
        }

        public long getDiscountAmount() {
            return discountAmount;
        }

        public long getDistance() {
            return distance;
        }

        public List<String> getDroppingPoints() {
            return droppingPoints;
        }

        public String getGender() {
            return gender;
        }

        public String getGregorianDepartureDateTime() {
            return gregorianDepartureDateTime;
        }

        public String getLeadPassengerFirstName() {
            return leadPassengerFirstName;
        }

        public String getLeadPassengerLastName() {
            return leadPassengerLastName;
        }

        public long getOrderId() {
            return orderId;
        }

        public String getOrginCityName() {
            return orginCityName;
        }

        public String getOrginTerminal() {
            return orginTerminal;
        }

        public String getProposalId() {
            return proposalId;
        }

        /**
         * Returns the stored list itself, so edits made through it change this Result.
         */
        public List<String> getRefundPolicy() {
            return refundPolicy;
        }

        /**
         * The same sharing applies here: the caller gets the list this object holds, and it may be
         * null.
         */
        public List<SeatsList> getSeatsList() {
            return seatsList;
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public long getUnitPrice() {
            return unitPrice;
        }

        public void setBusType(String busType) {
            this.busType = busType;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setDepartureDate(String departureDate) {
            this.departureDate = departureDate;
        }

        public void setDepartureTime(String departureTime) {
            this.departureTime = departureTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDestinationCityCode(String destinationCityCode) {
            this.destinationCityCode = destinationCityCode;
        }

        public void setDestinationCityName(String destinationCityName) {
            this.destinationCityName = destinationCityName;
        }

        public void setDestinationTerminal(String destinationTerminal) {
            this.destinationTerminal = destinationTerminal;
        }

        public void setDiscountAmount(long discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setDistance(long distance) {
            this.distance = distance;
        }

        public void setDroppingPoints(List<String> droppingPoints) {
            this.droppingPoints = droppingPoints;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setGregorianDepartureDateTime(String gregorianDepartureDateTime) {
            this.gregorianDepartureDateTime = gregorianDepartureDateTime;
        }

        public void setLeadPassengerFirstName(String leadPassengerFirstName) {
            this.leadPassengerFirstName = leadPassengerFirstName;
        }

        public void setLeadPassengerLastName(String leadPassengerLastName) {
            this.leadPassengerLastName = leadPassengerLastName;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public void setOrginCityName(String orginCityName) {
            this.orginCityName = orginCityName;
        }

        public void setOrginTerminal(String orginTerminal) {
            this.orginTerminal = orginTerminal;
        }

        public void setProposalId(String proposalId) {
            this.proposalId = proposalId;
        }

        public void setRefundPolicy(List<String> refundPolicy) {
            this.refundPolicy = refundPolicy;
        }

        /**
         * Stores the given list without copying it.
         */
        public void setSeatsList(List<SeatsList> seatsList) {
            this.seatsList = seatsList;
        }

        public void setTicketNumber(String ticketNumber) {
            this.ticketNumber = ticketNumber;
        }

        public void setUnitPrice(long unitPrice) {
            this.unitPrice = unitPrice;
        }

    }

}
