/*
 * Describes one flight timetable entry as Gson reads it from JSON: each field is tied to a key by
 * @SerializedName and marked @Expose, and nested objects for airline, times and statuses map to
 * static inner classes. Every non-primitive field starts with a default (empty string, false, 0, a
 * fresh nested object or an empty list), so a key missing from the response leaves a usable value
 * instead of null. Getters hand back the stored objects themselves, so editing a returned Arrival
 * or Status changes this entry. The @NonNull marks are lint hints only; nothing at runtime stops a
 * null coming from a setter or from an explicit JSON null.
 */
package ir.jalvetix.nationalflight.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

/**
 * The no-argument constructor is implicit, so Gson creates instances through it and the field
 * initializers run before JSON values are applied; declaring only a constructor with parameters
 * would let Gson allocate without running initializers, and missing keys would then leave null.
 */
public class TimeTableResult {
    /**
     * id is a primitive int: a missing key or an explicit JSON null both leave 0, since Gson does
     * not assign null to primitives.
     */
    @Expose
    @SerializedName(value = "id")
    private int id;
    /**
     * origin and destination are read as JSON strings; an object under either key makes Gson throw
     * a JsonSyntaxException instead of filling a nested type.
     */
    @Expose
    @SerializedName(value = "origin")
    @NonNull
    private String origin = "";
    @Expose
    @SerializedName(value = "destination")
    @NonNull
    private String destination = "";
    /**
     * The nested types are static, so Gson builds them with their field initializers and a key
     * missing from a nested object keeps its default.
     */
    @Expose
    @SerializedName(value = "secondStatus")
    @NonNull
    private SecondStatus secondStatus = new SecondStatus();
    @Expose
    @SerializedName(value = "terminal")
    @NonNull
    private String terminal = "";
    /**
     * Boolean wrapper: false when the key is missing, null when the JSON sends null;
     * getInternational and getIsInternational both read this one field, and both setters write it.
     */
    @Expose
    @SerializedName(value = "isInternational")
    @NonNull
    private Boolean isInternational = false;
    @Expose
    @SerializedName(value = "airline")
    @NonNull
    private Airline airline = new Airline();
    @Expose
    @SerializedName(value = "arrival")
    @NonNull
    private Arrival arrival = new Arrival();
    @Expose
    @SerializedName(value = "departure")
    @NonNull
    private TimeTableResult.Departure departure = new TimeTableResult.Departure();
    @Expose
    @SerializedName(value = "airplaneType")
    @NonNull
    private String airplaneType = "";
    @Expose
    @SerializedName(value = "flightNumber")
    @NonNull
    private String flightNumber = "";
    /**
     * status and secondStatus are independent objects; filling one from JSON never touches the
     * other.
     */
    @Expose
    @SerializedName(value = "status")
    @NonNull
    private Status status = new Status();
    @Expose
    @SerializedName(value = "farsiDayOfWeek")
    @NonNull
    private String farsiDayOfWeek = "";
    /**
     * counter, gate and belt are text, so values such as "12A" survive unchanged; an empty string
     * means the key was missing or sent empty.
     */
    @Expose
    @SerializedName(value = "counter")
    @NonNull
    private String counter = "";
    @Expose
    @SerializedName(value = "gate")
    @NonNull
    private String gate = "";
    /**
     * index is an Integer starting at 0; a JSON null replaces it with null, and unboxing that in a
     * comparison throws a NullPointerException.
     */
    @Expose
    @SerializedName(value = "index")
    @NonNull
    private Integer index = 0;
    /**
     * updatedAt is kept as text; no time parsing or time-zone handling happens here.
     */
    @Expose
    @SerializedName(value = "updatedAt")
    @NonNull
    private String updatedAt = "";
    @Expose
    @SerializedName(value = "belt")
    @NonNull
    private String belt = "";

    /**
     * Returns the stored Arrival itself, not a copy, so a caller's setScheduled on it changes this
     * entry.
     */
    @NonNull
    public Arrival getArrival() {
        return arrival;
    }

    /**
     * Passing null stores null, and later getters return it despite the annotation.
     */
    public void setArrival(@NonNull Arrival arrival) {
        this.arrival = arrival;
    }

    @NonNull
    public Departure getDeparture() {
        return departure;
    }

    public void setDeparture(@NonNull Departure departure) {
        this.departure = departure;
    }

    @NonNull
    public Airline getAirline() {
        return airline;
    }

    public void setAirline(@NonNull Airline airline) {
        this.airline = airline;
    }

    @NonNull
    public SecondStatus getSecondStatus() {
        return secondStatus;
    }

    public void setSecondStatus(@NonNull SecondStatus secondStatus) {
        this.secondStatus = secondStatus;
    }

    @NonNull
    public String getBelt() {
        return belt;
    }

    public void setBelt(@NonNull String belt) {
        this.belt = belt;
    }

    @NonNull
    public Boolean getInternational() {
        return isInternational;
    }

    public void setInternational(@NonNull Boolean international) {
        isInternational = international;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public String getOrigin() {
        return origin;
    }

    public void setOrigin(@NonNull String origin) {
        this.origin = origin;
    }

    @NonNull
    public String getDestination() {
        return destination;
    }

    public void setDestination(@NonNull String destination) {
        this.destination = destination;
    }

    @NonNull
    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(@NonNull String terminal) {
        this.terminal = terminal;
    }

    @NonNull
    public Boolean getIsInternational() {
        return isInternational;
    }

    public void setIsInternational(@NonNull Boolean international) {
        isInternational = international;
    }

    @NonNull
    public String getAirplaneType() {
        return airplaneType;
    }

    public void setAirplaneType(@NonNull String airplaneType) {
        this.airplaneType = airplaneType;
    }

    @NonNull
    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(@NonNull String flightNumber) {
        this.flightNumber = flightNumber;
    }

    @NonNull
    public Status getStatus() {
        return status;
    }

    public void setStatus(@NonNull Status status) {
        this.status = status;
    }

    /**
     * Returned exactly as received; it is not computed from the departure or arrival times.
     */
    @NonNull
    public String getFarsiDayOfWeek() {
        return farsiDayOfWeek;
    }

    public void setFarsiDayOfWeek(@NonNull String farsiDayOfWeek) {
        this.farsiDayOfWeek = farsiDayOfWeek;
    }

    @NonNull
    public String getCounter() {
        return counter;
    }

    public void setCounter(@NonNull String counter) {
        this.counter = counter;
    }

    @NonNull
    public String getGate() {
        return gate;
    }

    public void setGate(@NonNull String gate) {
        this.gate = gate;
    }

    @NonNull
    public Integer getIndex() {
        return index;
    }

    public void setIndex(@NonNull Integer index) {
        this.index = index;
    }

    @NonNull
    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(@NonNull String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Field for field identical to DisplayName; Gson binds either from an object with language and
     * value keys, and a missing key leaves an empty string.
     */
    public static class DisplayName_ {
        @Expose
        @SerializedName(value = "language")
        @NonNull
        private String language = "";
        @Expose
        @SerializedName(value = "value")
        @NonNull
        private String value = "";

        @NonNull
        public String getLanguage() {
            return language;
        }

        public void setLanguage(@NonNull String language) {
            this.language = language;
        }

        @NonNull
        public String getValue() {
            return value;
        }

        public void setValue(@NonNull String value) {
            this.value = value;
        }
    }

    /**
     * Each entry pairs a language tag with its text; nothing here picks an entry by language, so a
     * caller wanting one language must scan the list.
     */
    public static class DisplayName {
        @Expose
        @SerializedName(value = "language")
        @NonNull
        private String language = "";
        @Expose
        @SerializedName(value = "value")
        @NonNull
        private String value = "";

        @NonNull
        public String getLanguage() {
            return language;
        }

        public void setLanguage(@NonNull String language) {
            this.language = language;
        }

        @NonNull
        public String getValue() {
            return value;
        }

        public void setValue(@NonNull String value) {
            this.value = value;
        }
    }

    /**
     * Holds the carrier's Farsi name and its IATA and ICAO codes; all three default to empty
     * strings, so an absent code reads as "".
     */
    public static class Airline {
        @Expose
        @SerializedName(value = "farsi")
        @NonNull
        private String farsi = "";
        @Expose
        @SerializedName(value = "iata")
        @NonNull
        private String iata = "";
        @Expose
        @SerializedName(value = "icao")
        @NonNull
        private String icao = "";

        @NonNull
        public String getFarsi() {
            return farsi;
        }

        public void setFarsi(@NonNull String farsi) {
            this.farsi = farsi;
        }

        @NonNull
        public String getIata() {
            return iata;
        }

        public void setIata(@NonNull String iata) {
            this.iata = iata;
        }

        @NonNull
        public String getIcao() {
            return icao;
        }

        public void setIcao(@NonNull String icao) {
            this.icao = icao;
        }
    }

    /**
     * Holds a status text and its Farsi label, with no color field unlike Status; each defaults to
     * an empty string.
     */
    public static class SecondStatus {
        @Expose
        @SerializedName(value = "status")
        @NonNull
        private String status = "";
        @Expose
        @SerializedName(value = "farsi")
        @NonNull
        private String farsi = "";

        @NonNull
        public String getStatus() {
            return status;
        }

        public void setStatus(@NonNull String status) {
            this.status = status;
        }

        @NonNull
        public String getFarsi() {
            return farsi;
        }

        public void setFarsi(@NonNull String farsi) {
            this.farsi = farsi;
        }
    }

    /**
     * Same fields as Origin except for the displayName element type.
     */
    public static class Destination {
        /**
         * code is an Integer defaulting to 0, so a value of 0 cannot be told apart from a missing
         * key.
         */
        @Expose
        @SerializedName(value = "code")
        @NonNull
        private Integer code = 0;
        @Expose
        @SerializedName(value = "name")
        @NonNull
        private String name = "";
        /**
         * Starts as an empty LinkedList; when the key is present Gson builds its own List, an
         * ArrayList by default, and replaces this instance, so callers should rely only on the
         * List interface.
         */
        @Expose
        @SerializedName(value = "displayName")
        @NonNull
        private List<DisplayName_> displayName = new LinkedList<>();
        @Expose
        @SerializedName(value = "domainCode")
        @NonNull
        private String domainCode = "";
        @Expose
        @SerializedName(value = "iataCode")
        @NonNull
        private String iataCode = "";
        @Expose
        @SerializedName(value = "isPopular")
        @NonNull
        private Boolean isPopular = false;

        @NonNull
        public Integer getCode() {
            return code;
        }

        public void setCode(@NonNull Integer code) {
            this.code = code;
        }

        @NonNull
        public String getName() {
            return name;
        }

        public void setName(@NonNull String name) {
            this.name = name;
        }

        /**
         * Returns the live list; adding to it changes this Destination.
         */
        @NonNull
        public List<DisplayName_> getDisplayName() {
            return displayName;
        }

        public void setDisplayName(@NonNull List<DisplayName_> displayName) {
            this.displayName = displayName;
        }

        @NonNull
        public String getDomainCode() {
            return domainCode;
        }

        public void setDomainCode(@NonNull String domainCode) {
            this.domainCode = domainCode;
        }

        @NonNull
        public String getIataCode() {
            return iataCode;
        }

        public void setIataCode(@NonNull String iataCode) {
            this.iataCode = iataCode;
        }

        @NonNull
        public Boolean getIsPopular() {
            return isPopular;
        }

        public void setIsPopular(@NonNull Boolean isPopular) {
            this.isPopular = isPopular;
        }
    }

    public static class Origin {
        @Expose
        @SerializedName(value = "code")
        @NonNull
        private Integer code = 0;
        @Expose
        @SerializedName(value = "name")
        @NonNull
        private String name = "";
        /**
         * Same replacement rule as Destination's list: an absent key keeps the empty LinkedList, a
         * present one is replaced by the list Gson builds.
         */
        @Expose
        @SerializedName(value = "displayName")
        @NonNull
        private List<DisplayName> displayName = new LinkedList<>();
        @Expose
        @SerializedName(value = "domainCode")
        @NonNull
        private String domainCode = "";
        @Expose
        @SerializedName(value = "iataCode")
        @NonNull
        private String iataCode = "";
        @Expose
        @SerializedName(value = "isPopular")
        @NonNull
        private Boolean isPopular = false;

        @NonNull
        public Integer getCode() {
            return code;
        }

        public void setCode(@NonNull Integer code) {
            this.code = code;
        }

        @NonNull
        public String getName() {
            return name;
        }

        public void setName(@NonNull String name) {
            this.name = name;
        }

        @NonNull
        public List<DisplayName> getDisplayName() {
            return displayName;
        }

        public void setDisplayName(@NonNull List<DisplayName> displayName) {
            this.displayName = displayName;
        }

        @NonNull
        public String getDomainCode() {
            return domainCode;
        }

        public void setDomainCode(@NonNull String domainCode) {
            this.domainCode = domainCode;
        }

        @NonNull
        public String getIataCode() {
            return iataCode;
        }

        public void setIataCode(@NonNull String iataCode) {
            this.iataCode = iataCode;
        }

        @NonNull
        public Boolean getIsPopular() {
            return isPopular;
        }

        public void setIsPopular(@NonNull Boolean isPopular) {
            this.isPopular = isPopular;
        }
    }

    /**
     * Carries the primary status in raw, Farsi and English forms plus a color string for it.
     */
    public static class Status {
        @Expose
        @SerializedName(value = "status")
        @NonNull
        private String status = "";
        /**
         * The default stays when the response has no color key; an explicit JSON null still
         * replaces it with null, so code using the color should handle both cases.
         */
        @Expose
        @SerializedName(value = "color")
        @NonNull
        private String color = "#696969";
        @Expose
        @SerializedName(value = "farsi")
        @NonNull
        private String farsi = "";
        @Expose
        @SerializedName(value = "english")
        @NonNull
        private String english = "";

        @NonNull
        public String getStatus() {
            return status;
        }

        public void setStatus(@NonNull String status) {
            this.status = status;
        }

        @NonNull
        public String getColor() {
            return color;
        }

        public void setColor(@NonNull String color) {
            this.color = color;
        }

        @NonNull
        public String getFarsi() {
            return farsi;
        }

        public void setFarsi(@NonNull String farsi) {
            this.farsi = farsi;
        }

        @NonNull
        public String getEnglish() {
            return english;
        }

        public void setEnglish(@NonNull String english) {
            this.english = english;
        }
    }

    /**
     * Keeps the scheduled, actual and expected times as unparsed strings; an empty string means
     * the key was absent or sent empty, so isEmpty() tells a missing time from a given one.
     */
    public static class Arrival {
        @Expose
        @SerializedName(value = "scheduled")
        @NonNull
        private String scheduled = "";
        @Expose
        @SerializedName(value = "actual")
        @NonNull
        private String actual = "";
        @Expose
        @SerializedName(value = "expected")
        @NonNull
        private String expected = "";

        @NonNull
        public String getScheduled() {
            return scheduled;
        }

        public void setScheduled(@NonNull String scheduled) {
            this.scheduled = scheduled;
        }

        @NonNull
        public String getActual() {
            return actual;
        }

        public void setActual(@NonNull String actual) {
            this.actual = actual;
        }

        @NonNull
        public String getExpected() {
            return expected;
        }

        public void setExpected(@NonNull String expected) {
            this.expected = expected;
        }
    }

    /**
     * Same three keys and defaults as Arrival; the departure field declares it as
     * TimeTableResult.Departure, which names this same nested type.
     */
    public static class Departure {
        @Expose
        @SerializedName(value = "scheduled")
        @NonNull
        private String scheduled = "";
        @Expose
        @SerializedName(value = "actual")
        @NonNull
        private String actual = "";
        @Expose
        @SerializedName(value = "expected")
        @NonNull
        private String expected = "";

        @NonNull
        public String getScheduled() {
            return scheduled;
        }

        public void setScheduled(@NonNull String scheduled) {
            this.scheduled = scheduled;
        }

        @NonNull
        public String getActual() {
            return actual;
        }

        public void setActual(@NonNull String actual) {
            this.actual = actual;
        }

        @NonNull
        public String getExpected() {
            return expected;
        }

        /**
         * Like every setter here, stores the argument without a null check.
         */
        public void setExpected(@NonNull String expected) {
            this.expected = expected;
        }
    }
}
