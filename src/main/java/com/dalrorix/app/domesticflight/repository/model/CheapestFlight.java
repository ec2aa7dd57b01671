/*
 * Maps a JSON reply with a list of cheapest fares, one entry per departure date, plus the usual
 * reply fields: success, error, target URL, trace id and the unauthorized and wrapped flags. Gson
 * fills the fields by the names in @SerializedName, so the Java names can change freely but the
 * annotation values must match the server's keys. The inner Result keeps the raw fare values and
 * builds display values from the one departureDateTime string: its date part, a Jalali date with
 * dashes, and a weekday name.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import com.dalrorix.app.global.repository.model.CheapestBaseModel;

import dateutils.PersianDateUtils;

import java.util.Calendar;
import java.util.List;

public class CheapestFlight extends CheapestBaseModel {

    @SerializedName("$id")
    private String $id;

    @SerializedName("error")
    private Object error;

    @SerializedName("result")
    private List<Result> result = null;

    @SerializedName("success")
    private Boolean success;

    @SerializedName("targetUrl")
    private Object targetUrl;

    @SerializedName("__traceId")
    private String traceId;

    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;

    @SerializedName("__wrapped")
    private Boolean wrapped;

    public String get$id() {
        return $id;
    }

    public Object getError() {
        return error;
    }

    public List<Result> getResult() {
        return result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Object getTargetUrl() {
        return targetUrl;
    }

    public String getTraceId() {
        return traceId;
    }

    public Boolean getUnauthorizedRequest() {
        return unauthorizedRequest;
    }

    public Boolean getWrapped() {
        return wrapped;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTargetUrl(Object targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUnauthorizedRequest(Boolean unauthorizedRequest) {
        this.unauthorizedRequest = unauthorizedRequest;
    }

    public void setWrapped(Boolean wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Non-static inner class holding one fare; prices and capacity are primitives, so a key
     * missing from the JSON leaves them at 0 and isCompleted at false.
     */
    public class Result {

        @SerializedName("adultPrice")
        private int adultPrice;

        @SerializedName("airline")
        private String airline;

        @SerializedName("arrivalTime")
        private String arrivalTime;

        @SerializedName("capacity")
        private int capacity;

        @SerializedName("childPrice")
        private int childPrice;

        @SerializedName("isCompleted")
        private boolean isCompleted;

        @SerializedName("departureDateTime")
        private String departureDateTime;

        @SerializedName("infantPrice")
        private int infantPrice;

        @SerializedName("systemKey")
        private String systemKey;

        public int getAdultPrice() {
            return adultPrice;
        }

        public String getAirline() {
            return airline;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public int getCapacity() {
            return capacity;
        }

        public int getChildPrice() {
            return childPrice;
        }

        public String getDepartureDateTime() {
            // Keeps only the text before the first "T", so a value shaped like yyyy-MM-ddTHH:mm:ss
            // gives yyyy-MM-dd, and a value with no "T" comes back whole; a null departureDateTime
            // throws NullPointerException here.
            return departureDateTime.split("T")[0];
        }

        public int getInfantPrice() {
            return infantPrice;
        }

        public String getJalaliDate() {
            // The Jalali formatting happens inside PersianDateUtils.formatJalali; each "/" in its
            // output is then replaced with "-".
            String persian = PersianDateUtils.formatJalali(this.departureDateTime);
            return persian.replace("/", "-");
        }

        public String getSystemKey() {
            return systemKey;
        }

        /**
         * Returns "" for a null or empty date; any other value must reduce to year-month-day
         * integers, or the parsing below throws NumberFormatException or
         * ArrayIndexOutOfBoundsException.
         */
        public String getWeekDay() {
            String date = this.departureDateTime;
            String dayName;
            if (TextUtils.isEmpty(date)) {
                dayName = "";
            } else {
                // The regex "T| " splits on either a "T" or a space, so both ISO-style and
                // space-separated date-times give up their date part.
                if (date.contains("T") || date.contains(" ")) {
                    date = date.split("T| ")[0];
                }
                // Slash dates are turned into dashes so the single split on "-" below covers both
                // formats.
                if (date.contains("/")) {
                    date = date.replace("/", "-");
                }
                Calendar calendar = Calendar.getInstance();
                // The month is reduced by one because Calendar months start at 0; the time-of-day
                // fields keep the current time, which has no effect on the day of the week.
                calendar.set(Integer.valueOf(date.split("-")[0]).intValue(),
                        Integer.valueOf(date.split("-")[1]).intValue() - 1,
                        Integer.valueOf(date.split("-")[2]).intValue());
                String[] weekDayNames = PersianDateUtils.weekDayNames;
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); in the index below, Sunday 1
                // gives index 1, Friday 6 gives index 6, and Saturday 7 goes to the else branch
                // and gives 1 - 1 = 0, so weekDayNames needs at least seven entries.
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // the names start with Saturday, so Saturday maps to index 0
                dayName = weekDayNames[(dayOfWeek > 0 && dayOfWeek < 7 ? dayOfWeek + 1 : 1) - 1];
            }
            return dayName;
        }

        public boolean isCompleted() {
            return isCompleted;
        }

        public void setAdultPrice(int adultPrice) {
            this.adultPrice = adultPrice;
        }

        public void setAirline(String airline) {
            this.airline = airline;
        }

        public void setArrivalTime(String arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        public void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        public void setChildPrice(int childPrice) {
            this.childPrice = childPrice;
        }

        public void setCompleted(boolean completed) {
            isCompleted = completed;
        }

        public void setDepartureDateTime(String departureDateTime) {
            this.departureDateTime = departureDateTime;
        }

        public void setInfantPrice(int infantPrice) {
            this.infantPrice = infantPrice;
        }

        public void setSystemKey(String systemKey) {
            this.systemKey = systemKey;
        }
    }

}
