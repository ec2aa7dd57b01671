/*
 * Models a cheapest-price response: a list of per-day entries in result, plus envelope fields for
 * success, error, authorisation and tracing. Gson maps all of them through their SerializedName
 * keys. The outer class scans result for the lowest and highest price, skipping days flagged empty
 * and comparing prices as whole numbers parsed from their text. Each inner Result reformats its
 * stored date strings on read, so what the getters return differs from the JSON text.
 */
package ir.jalvetix.nationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.model.CheapestBaseModel;

import java.util.List;

public class CheapestFlight extends CheapestBaseModel {

    @Expose
    @SerializedName("$id")
    private String $id;
    /**
     * Stays null when the key is absent. The price scans then return null, and getResult and
     * getAvailableFlights hand back that same null.
     */
    @Expose
    @SerializedName("result")
    private List<Result> result = null;
    /**
     * Declared as Object, so Gson fills it with whatever generic value the JSON holds, such as a
     * string, a map or a list, rather than a typed model.
     */
    @Expose
    @SerializedName("targetUrl")
    private Object targetUrl;
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("error")
    private Object error;
    @Expose
    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;
    @Expose
    @SerializedName("__wrapped")
    private Boolean wrapped;
    @Expose
    @SerializedName("__traceId")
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

    /** The days of the strip, as the older cheapest strip names them. */
    public List<Result> getAvailableFlights() {
        return result;
    }

    /** The highest price of the strip's days that have one, as the server writes it. */
    public String getMaximumPrice() {
        // Keeps the winning price as the server wrote it, surrounding spaces included; trim is
        // used only for parsing.
        String max = null;
        if (result == null)
            return null;
        // The first non-empty day is taken without parsing, because max == null short-circuits the
        // comparison. For example, prices "1200", "900" flagged empty, and "1500" give "1200",
        // then a skip, then 1500 > 1200, so the result is "1500". A compared price that is not a
        // whole number throws NumberFormatException, and a null price throws NullPointerException.
        for (Result day : result)
            if (!Boolean.TRUE.equals(day.getIsEmpty()) && (max == null || Long.parseLong(day.getPrice().trim()) > Long.parseLong(max.trim())))
                max = day.getPrice();
        return max;
    }

    /**
     * Mirrors getMaximumPrice with the comparison reversed. On the same three days it returns
     * "1200", because the 900 day is flagged empty. A null list or a list of only empty days gives
     * null.
     */
    public String getMinimumPrice() {
        String min = null;
        if (result == null)
            return null;
        // Only Boolean.TRUE skips a day, so an isEmpty of null or false lets the day take part.
        for (Result day : result)
            if (!Boolean.TRUE.equals(day.getIsEmpty()) && (min == null || Long.parseLong(day.getPrice().trim()) < Long.parseLong(min.trim())))
                min = day.getPrice();
        return min;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing CheapestFlight; code
     * outside that instance needs outer.new Result() to create one.
     */
    public class Result {

        @Expose
        @SerializedName("$id")
        private String $id;
        @Expose
        @SerializedName("toTime")
        private String toTime;
        @Expose
        @SerializedName("systemKey")
        private String systemKey;
        @Expose
        @SerializedName("status")
        private String status;
        @Expose
        @SerializedName("route")
        private String route;
        @Expose
        @SerializedName("price")
        private String price = "";
        @Expose
        @SerializedName("an")
        private Integer an;
        @Expose
        @SerializedName("al")
        private String al;
        @Expose
        @SerializedName("fromTime")
        private String fromTime;
        @Expose
        @SerializedName("jalaliDate")
        private String jalaliDate;
        @Expose
        @SerializedName("weekDay")
        private String weekDay;
        @Expose
        @SerializedName("isEmpty")
        private Boolean isEmpty;
        /**
         * Boxed Integers, unlike the text price, so a missing key leaves null.
         */
        @Expose
        @SerializedName("price_INF")
        private Integer priceINF;
        @Expose
        @SerializedName("price_CHD")
        private Integer priceCHD;
        @Expose
        @SerializedName("departureDate")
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
         * Returns the text before the first "T", turning "yyyy-MM-ddTHH:mm:ss" into "yyyy-MM-dd".
         * Text with no "T" comes back whole, and a null field throws NullPointerException.
         */
        public String getDepartureDate() {
            return departureDate.split("T")[0];
        }

        public void setDepartureDate(String departureDate) {
            this.departureDate = departureDate;
        }

        public String getJalaliDate() {
            // Replaces every "/" with "-", so "yyyy/MM/dd" reads as "yyyy-MM-dd"; getLeaveDateFa
            // converts the same field the opposite way.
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

        /** The day in the Iranian calendar, "yyyy/MM/dd". */
        public String getLeaveDateFa() {
            // Whichever separator the server used, the result uses slashes; a null jalaliDate
            // throws NullPointerException.
            return jalaliDate.replace("-", "/");
        }

        /** The day as "MM/dd/yyyy". */
        public String getLeaveDate() {
            // Takes the part before "T", splits it on "-" and reorders year, month and day. A date
            // with fewer than two dashes throws ArrayIndexOutOfBoundsException.
            String[] parts = departureDate.split("T")[0].split("-");
            return parts[1] + "/" + parts[2] + "/" + parts[0];
        }

        /**
         * Returns weekDay unchanged, the same value getWeekDay gives under another name.
         */
        public String getDayOfWeek() {
            return weekDay;
        }

        /**
         * Can return null; the price scans count null as not empty.
         */
        public Boolean getIsEmpty() {
            return isEmpty;
        }

        public void setIsEmpty(Boolean isEmpty) {
            this.isEmpty = isEmpty;
        }
    }

}
