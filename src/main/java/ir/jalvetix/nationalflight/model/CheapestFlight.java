package ir.jalvetix.nationalflight.model;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import ir.jalvetix.global.model.CheapestBaseModel;

import java.util.List;

/**
 * Holds a list of Result rows, with success, error, trace and authorization fields alongside.
 */
public class CheapestFlight extends CheapestBaseModel {

    @a_2
    @c_2(a =  "$id")
    private String $id;
    /**
     * This starts as null rather than an empty list, so check for null before iterating.
     */
    @a_2
    @c_2(a =  "result")
    private List<Result> result = null;
    /**
     * targetUrl and error are typed Object, so check the runtime type before casting.
     */
    @a_2
    @c_2(a =  "targetUrl")
    private Object targetUrl;
    /**
     * This is a boxed Boolean and stays null when never set, so unboxing it can throw
     * NullPointerException.
     */
    @a_2
    @c_2(a =  "success")
    private Boolean success;
    @a_2
    @c_2(a =  "error")
    private Object error;
    @a_2
    @c_2(a =  "unauthorizedRequest")
    private Boolean unauthorizedRequest;
    @a_2
    @c_2(a =  "__wrapped")
    private Boolean wrapped;
    @a_2
    @c_2(a =  "__traceId")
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

    /**
     * Result is a non-static inner class, so each instance holds a reference to an enclosing
     * CheapestFlight and cannot be created without one.
     */
    public class Result {

        @a_2
        @c_2(a =  "$id")
        private String $id;
        @a_2
        @c_2(a =  "toTime")
        private String toTime;
        @a_2
        @c_2(a =  "systemKey")
        private String systemKey;
        @a_2
        @c_2(a =  "status")
        private String status;
        @a_2
        @c_2(a =  "route")
        private String route;
        /**
         * This defaults to the empty string rather than null when never set.
         */
        @a_2
        @c_2(a =  "price")
        private String price = "";
        @a_2
        @c_2(a =  "an")
        private Integer an;
        @a_2
        @c_2(a =  "al")
        private String al;
        @a_2
        @c_2(a =  "fromTime")
        private String fromTime;
        @a_2
        @c_2(a =  "jalaliDate")
        private String jalaliDate;
        @a_2
        @c_2(a =  "weekDay")
        private String weekDay;
        @a_2
        @c_2(a =  "isEmpty")
        private Boolean isEmpty;
        /**
         * Child and infant prices are boxed Integers, unlike the String price, so they may be
         * null.
         */
        @a_2
        @c_2(a =  "price_INF")
        private Integer priceINF;
        @a_2
        @c_2(a =  "price_CHD")
        private Integer priceCHD;
        @a_2
        @c_2(a =  "departureDate")
        private String departureDate;


        public String get$id() {
            return $id;
        }

        public void set$id(String $id) {
            this.$id = $id;
        }

        public Integer getAn() {
            return an;
        }

        public void setAn(Integer an) {
            this.an = an;
        }

        public String getAl() {
            return al;
        }

        public void setAl(String al) {
            this.al = al;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public Integer getPriceCHD() {
            return priceCHD;
        }

        public void setPriceCHD(Integer priceCHD) {
            this.priceCHD = priceCHD;
        }

        public Integer getPriceINF() {
            return priceINF;
        }

        public void setPriceINF(Integer priceINF) {
            this.priceINF = priceINF;
        }


        /**
         * Returns only the text before the first "T", so "dateTtime" gives "date". Text without a
         * "T" comes back whole. Throws NullPointerException when departureDate was never set.
         */
        public String getDepartureDate() {
            return departureDate.split("T")[0];
        }

        /**
         * This stores the raw value. The getter strips the time part on read, so the stored string
         * and the returned one can differ.
         */
        public void setDepartureDate(String departureDate) {
            this.departureDate = departureDate;
        }

        /**
         * Replaces every slash with a hyphen, so "a/b/c" becomes "a-b-c". Throws
         * NullPointerException when jalaliDate was never set, while the setter keeps the slashed
         * form.
         */
        public String getJalaliDate() {
            return jalaliDate.replace("/" , "-");
        }

        public void setJalaliDate(String jalaliDate) {
            this.jalaliDate = jalaliDate;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSystemKey() {
            return systemKey;
        }

        public void setSystemKey(String systemKey) {
            this.systemKey = systemKey;
        }

        public String getFromTime() {
            return fromTime;
        }

        public void setFromTime(String fromTime) {
            this.fromTime = fromTime;
        }

        public String getToTime() {
            return toTime;
        }

        public void setToTime(String toTime) {
            this.toTime = toTime;
        }

        public Boolean getIsEmpty() {
            return isEmpty;
        }

        public void setIsEmpty(Boolean isEmpty) {
            this.isEmpty = isEmpty;
        }
    }

}
