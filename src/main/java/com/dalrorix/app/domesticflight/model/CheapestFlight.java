/*
 * Models a cheapest-fare response read by Gson. The outer fields map the response wrapper, and
 * result holds a list of Result entries. Each entry has an airline, a system key, integer adult,
 * child and infant prices, a capacity, a completion flag, and departure and arrival strings.
 * Result also derives display values from the stored departure string: the text before "T", the
 * output of DateUtils.formatJalali with dashes instead of slashes, and a weekday name from
 * DateUtils.
 */
package com.dalrorix.app.domesticflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.global.model.CheapestBaseModel;
import com.dalrorix.app.utils.DateUtils;

import java.util.List;

public class CheapestFlight extends CheapestBaseModel {
    @SerializedName("$id")
    @Expose
    private String $id;
    /**
     * This starts null and stays null when the response has no "result" key; an empty JSON array
     * gives an empty list instead, so callers must check for both.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;
    /**
     * targetUrl and error are typed as Object, so Gson fills them with its generic form. A JSON
     * object becomes a map, an array a list, a number a Double and a string a String.
     */
    @SerializedName("targetUrl")
    @Expose
    private Object targetUrl;
    /**
     * This is a boxed Boolean, so it is null when the key is missing. Unboxing it in a condition
     * then throws NullPointerException; the same applies to unauthorizedRequest and wrapped.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("error")
    @Expose
    private Object error;
    @SerializedName("unauthorizedRequest")
    @Expose
    private Boolean unauthorizedRequest;
    @SerializedName("__wrapped")
    @Expose
    private Boolean wrapped;
    @SerializedName("__traceId")
    @Expose
    private String traceId;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public Object getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(Object targetUrl) {
        this.targetUrl = targetUrl;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public Boolean getUnauthorizedRequest() {
        return unauthorizedRequest;
    }

    public void setUnauthorizedRequest(Boolean unauthorizedRequest) {
        this.unauthorizedRequest = unauthorizedRequest;
    }

    public Boolean getWrapped() {
        return wrapped;
    }

    public void setWrapped(Boolean wrapped) {
        this.wrapped = wrapped;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }


    public class Result {

        @SerializedName("airline")
        private String airline;
        @SerializedName("systemKey")
        private String systemKey;
        @SerializedName("departureDateTime")
        private String departureDateTime;
        @SerializedName("isCompleted")
        private boolean isCompleted;
        /**
         * The prices and the capacity are primitive ints, so a missing key leaves 0, which looks
         * the same as a real zero price or zero seats.
         */
        @SerializedName("adultPrice")
        private int adultPrice;
        @SerializedName("childPrice")
        private int childPrice;
        @SerializedName("infantPrice")
        private int infantPrice;
        @SerializedName("capacity")
        private int capacity;
        @SerializedName("arrivalTime")
        private String arrivalTime;

        public int getAdultPrice() {
            return adultPrice;
        }

        public void setAdultPrice(int adultPrice) {
            this.adultPrice = adultPrice;
        }

        public String getAirline() {
            return airline;
        }

        public void setAirline(String airline) {
            this.airline = airline;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public void setArrivalTime(String arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        public int getCapacity() {
            return capacity;
        }

        public void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        public int getChildPrice() {
            return childPrice;
        }

        public void setChildPrice(int childPrice) {
            this.childPrice = childPrice;
        }

        /**
         * This returns only the text before the first "T": "xTy" gives "x", and a value with no
         * "T" comes back whole. A value starting with "T" gives an empty string, and a null field
         * throws NullPointerException.
         */
        public String getDepartureDateTime() {
            return departureDateTime.split("T")[0];
        }

        public void setDepartureDateTime(String departureDateTime) {
            this.departureDateTime = departureDateTime;
        }

        public int getInfantPrice() {
            return infantPrice;
        }

        public void setInfantPrice(int infantPrice) {
            this.infantPrice = infantPrice;
        }

        public boolean isCompleted() {
            return isCompleted;
        }

        public void setCompleted(boolean completed) {
            isCompleted = completed;
        }

        public String getSystemKey() {
            return systemKey;
        }

        public void setSystemKey(String systemKey) {
            this.systemKey = systemKey;
        }

        /**
         * This passes the full stored string, time part included, rather than the trimmed value
         * from getDepartureDateTime. String.replace then swaps every "/" in DateUtils' output, not
         * only the first.
         */
        public String getJalaliDate() {
            return DateUtils.formatJalali(departureDateTime).replace("/", "-");
        }

        /**
         * Like getJalaliDate, this hands DateUtils the raw stored departureDateTime.
         */
        public String getWeekDay() {
            return DateUtils.getWeekDayName(departureDateTime);

        }
    }

}
