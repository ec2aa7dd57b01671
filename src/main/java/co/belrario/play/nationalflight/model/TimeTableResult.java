/*
 * Holds one flight row of a timetable as Gson maps it from JSON. The outer object keeps flat
 * values such as flight number, gate, belt and terminal, and inner classes group the airline, the
 * arrival and departure times and two status blocks. Each field names its JSON key through
 * @SerializedName and carries @Expose, so it stays mapped even with a Gson built to require that
 * annotation. The outer class has an implicit no-argument constructor, so Gson runs its
 * initializers, and keys missing from the JSON keep their defaults. Outer getters return fields
 * directly, while the inner getters substitute defaults for null fields.
 */
package co.belrario.play.nationalflight.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class TimeTableResult {

    /**
     * This is a primitive int, so an absent key leaves it at 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * This is a plain string; the Origin inner class further down is a separate type and is never
     * what this field holds.
     */
    @SerializedName("origin")
    @Expose
    @NonNull
    private String origin="";
    @SerializedName("destination")
    @Expose
    @NonNull
    private String destination="";
    /**
     * The initializer builds a SecondStatus bound to this object. A JSON object under this key
     * replaces it with one that Gson allocated itself.
     */
    @SerializedName("secondStatus")
    @Expose
    @NonNull
    private SecondStatus secondStatus = new SecondStatus();
    @SerializedName("terminal")
    @Expose
    @NonNull
    private String terminal="";
    /**
     * This is a boxed Boolean that defaults to false. The accessor pairs
     * getInternational/setInternational and getIsInternational/setIsInternational both read and
     * write this one field.
     */
    @SerializedName("isInternational")
    @Expose
    @NonNull
    private Boolean isInternational=false;
    @SerializedName("airline")
    @Expose
    @NonNull
    private Airline airline = new Airline();

    /**
     * Like every nested class in this file, this is an inner (non-static) class. Its only
     * constructor needs an outer instance, so Gson cannot call it and allocates the object without
     * running the field initializers. Keys missing from a nested JSON object therefore leave their
     * fields null, and the getters fall back to the defaults.
     */
    public class SecondStatus {

        @SerializedName("status")
        @Expose
        @NonNull
        private String status="";

        @SerializedName("farsi")
        @Expose
        @NonNull
        private String farsi="";

        /**
         * Example: for the nested JSON {"farsi": "x"}, Gson sets only farsi, status stays null,
         * and this getter returns an empty string instead.
         */
        @NonNull
        public String getStatus() {
            return status != null ? status : "";
        }

        public void setStatus(@NonNull String status) {
            this.status = status;
        }

        @NonNull
        public String getFarsi() {
            return farsi != null ? farsi : "";
        }

        public void setFarsi(@NonNull String farsi) {
            this.farsi = farsi;
        }

    }
    /**
     * Groups the Farsi name with the IATA and ICAO codes. Each getter turns a null field into an
     * empty string, so callers can concatenate or compare the results without null checks.
     */
    public class Airline {

        @SerializedName("farsi")
        @Expose
        @NonNull
        private String farsi="";
        @SerializedName("iata")
        @Expose
        @NonNull
        private String iata="";
        @SerializedName("icao")
        @Expose
        @NonNull
        private String icao="";

        @NonNull
        public String getFarsi() {
            return farsi != null ? farsi : "";
        }

        public void setFarsi(@NonNull String farsi) {
            this.farsi = farsi;
        }

        @NonNull
        public String getIata() {
            return iata != null ? iata : "";
        }

        public void setIata(@NonNull String iata) {
            this.iata = iata;
        }

        @NonNull
        public String getIcao() {
            return icao != null ? icao : "";
        }

        public void setIcao(@NonNull String icao) {
            this.icao = icao;
        }

    }

    /**
     * Because Arrival is an inner class, a replacement passed to setArrival has to be created as
     * outerInstance.new Arrival(), and it keeps a reference to that outer instance.
     */
    @SerializedName("arrival")
    @Expose
    @NonNull
    private Arrival arrival = new Arrival();

    /**
     * Keeps three time strings exactly as received. Nothing here parses or compares them, so their
     * format is whatever the JSON carries.
     */
    public class Arrival {

        @SerializedName("scheduled")
        @Expose
        @NonNull
        private String scheduled="";
        @SerializedName("actual")
        @Expose
        @NonNull
        private String actual="";
        @SerializedName("expected")
        @Expose
        @NonNull
        private String expected="";

        @NonNull
        public String getScheduled() {
            return scheduled != null ? scheduled : "";
        }

        public void setScheduled(@NonNull String scheduled) {
            this.scheduled = scheduled;
        }

        @NonNull
        public String getActual() {
            return actual != null ? actual : "";
        }

        public void setActual(@NonNull String actual) {
            this.actual = actual;
        }

        @NonNull
        public String getExpected() {
            return expected != null ? expected : "";
        }

        public void setExpected(@NonNull String expected) {
            this.expected = expected;
        }

    }
    /**
     * Has the same shape and null fallbacks as Arrival but is a distinct type, so one cannot be
     * passed where the other is expected.
     */
    public class Departure {

        @SerializedName("scheduled")
        @Expose
        @NonNull
        private String scheduled="";
        @SerializedName("actual")
        @Expose
        @NonNull
        private String actual="";
        @SerializedName("expected")
        @Expose
        @NonNull
        private String expected="";

        @NonNull
        public String getScheduled() {
            return scheduled != null ? scheduled : "";
        }

        public void setScheduled(@NonNull String scheduled) {
            this.scheduled = scheduled;
        }

        @NonNull
        public String getActual() {
            return actual != null ? actual : "";
        }

        public void setActual(@NonNull String actual) {
            this.actual = actual;
        }

        @NonNull
        public String getExpected() {
            return expected != null ? expected : "";
        }

        public void setExpected(@NonNull String expected) {
            this.expected = expected;
        }

    }

    @SerializedName("departure")
    @Expose
    @NonNull
    private Departure departure = new Departure();
    @SerializedName("airplaneType")
    @Expose
    @NonNull
    private String airplaneType="";
    @SerializedName("flightNumber")
    @Expose
    @NonNull
    private String flightNumber="";
    /**
     * This is independent of secondStatus: the two JSON keys fill two separate objects, and Status
     * also carries a colour and an English label.
     */
    @SerializedName("status")
    @Expose
    @NonNull
    private Status status = new Status();

    /**
     * getColor is the only getter in this class whose fallback is not an empty string.
     */
    public class Status {

        @SerializedName("status")
        @Expose
        @NonNull
        private String status="";
        /**
         * Hex colour in #RRGGBB form. It is kept only when this Status is created in code, for
         * example as the default in the outer "status" field. A Status built by Gson from JSON
         * without a "color" key has a null field, and getColor falls back to the same default.
         */
        @SerializedName("color")
        @Expose
        @NonNull
        private String color="#696969";
        @SerializedName("farsi")
        @Expose
        @NonNull
        private String farsi="";
        @SerializedName("english")
        @Expose
        @NonNull
        private String english="";

        @NonNull
        public String getStatus() {
            return status != null ? status : "";
        }

        public void setStatus(@NonNull String status) {
            this.status = status;
        }

        @NonNull
        public String getColor() {
            // Keep this literal equal to the field initializer above. Otherwise a Status built in
            // code and one deserialized without the key would report different colours.
            return color != null ? color : "#696969";
        }

        public void setColor(@NonNull String color) {
            this.color = color;
        }

        @NonNull
        public String getFarsi() {
            return farsi != null ? farsi : "";
        }

        public void setFarsi(@NonNull String farsi) {
            this.farsi = farsi;
        }

        @NonNull
        public String getEnglish() {
            return english != null ? english : "";
        }

        public void setEnglish(@NonNull String english) {
            this.english = english;
        }

    }

    @SerializedName("farsiDayOfWeek")
    @Expose
    @NonNull
    private String farsiDayOfWeek="";
    @SerializedName("counter")
    @Expose
    @NonNull
    private String counter="";
    @SerializedName("gate")
    @Expose
    @NonNull
    private String gate="";
    /**
     * A boxed Integer that starts at 0 whether the object is created in code or the key is missing
     * from the JSON.
     */
    @SerializedName("index")
    @Expose
    @NonNull
    private Integer index = 0;
    /**
     * The timestamp is held as a raw string; nothing in this class parses it.
     */
    @SerializedName("updatedAt")
    @Expose
    @NonNull
    private String updatedAt="";
    @SerializedName("belt")
    @Expose
    @NonNull
    private String belt="";

    /**
     * Returns the live nested object rather than a copy, so calling its setters changes this
     * result.
     */
    @NonNull
    public Arrival getArrival() {
        return arrival;
    }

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

    /**
     * Reads the same field as getIsInternational; either name can be used.
     */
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

    /**
     * Like the other outer getters, this returns the field with no null fallback, so it yields
     * whatever the initializer, Gson or setOrigin last stored.
     */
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

    public void setIsInternational(@NonNull Boolean isInternational) {
        this.isInternational = isInternational;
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
     * A language and value pair used as the element type of Destination's displayName list. It has
     * the same shape as DisplayName, which Origin uses instead.
     */
    public class DisplayName_ {

        @SerializedName("language")
        @Expose
        @NonNull
        private String language="";
        @SerializedName("value")
        @Expose
        @NonNull
        private String value="";

        @NonNull
        public String getLanguage() {
            return language != null ? language : "";
        }

        public void setLanguage(@NonNull String language) {
            this.language = language;
        }

        @NonNull
        public String getValue() {
            return value != null ? value : "";
        }

        public void setValue(@NonNull String value) {
            this.value = value;
        }

    }
    /**
     * Element type of Origin's displayName list. Its getters fall back to empty strings when Gson
     * leaves a key unset.
     */
    public class DisplayName {

        @SerializedName("language")
        @Expose
        @NonNull
        private String language="";

        @SerializedName("value")
        @Expose
        @NonNull
        private String value="";

        @NonNull
        public String getLanguage() {
            return language != null ? language : "";
        }

        public void setLanguage(@NonNull String language) {
            this.language = language;
        }

        @NonNull
        public String getValue() {
            return value != null ? value : "";
        }

        public void setValue(@NonNull String value) {
            this.value = value;
        }

    }
    /**
     * Holds a numeric code, a name, display names per language, a domain code, an IATA code and a
     * popularity flag. Each getter substitutes 0, an empty string, an empty list or false for a
     * null field.
     */
    public class Destination {

        @SerializedName("code")
        @Expose
        @NonNull
        private Integer code = 0;
        @SerializedName("name")
        @Expose
        @NonNull
        private String name="";
        /**
         * The getter returns this same list, so callers that add or remove entries change this
         * object. An empty list is returned when the key is absent.
         */
        @SerializedName("displayName")
        @Expose
        @NonNull
        private List<DisplayName_> displayName = new LinkedList<>();
        @SerializedName("domainCode")
        @Expose
        @NonNull
        private String domainCode="";
        @SerializedName("iataCode")
        @Expose
        @NonNull
        private String iataCode="";
        @SerializedName("isPopular")
        @Expose
        @NonNull
        private Boolean isPopular=false;

        /**
         * Returns the boxed value, or 0 when Gson left the field null because the key was absent.
         */
        @NonNull
        public Integer getCode() {
            return code != null ? code : 0;
        }

        public void setCode(@NonNull Integer code) {
            this.code = code;
        }

        @NonNull
        public String getName() {
            return name != null ? name : "";
        }

        public void setName(@NonNull String name) {
            this.name = name;
        }

        @NonNull
        public List<DisplayName_> getDisplayName() {
            // The new list is stored before it is returned, so entries a caller adds to it are
            // still there on later calls.
            if (displayName == null) {
                displayName = new LinkedList<>();
            }
            return displayName;
        }

        public void setDisplayName(@NonNull List<DisplayName_> displayName) {
            this.displayName = displayName;
        }

        @NonNull
        public String getDomainCode() {
            return domainCode != null ? domainCode : "";
        }

        public void setDomainCode(@NonNull String domainCode) {
            this.domainCode = domainCode;
        }

        @NonNull
        public String getIataCode() {
            return iataCode != null ? iataCode : "";
        }

        public void setIataCode(@NonNull String iataCode) {
            this.iataCode = iataCode;
        }

        @NonNull
        public Boolean getIsPopular() {
            return isPopular != null ? isPopular : false;
        }

        public void setIsPopular(@NonNull Boolean isPopular) {
            this.isPopular = isPopular;
        }

    }
    /**
     * Mirrors Destination field for field, except that its displayName list holds DisplayName
     * rather than DisplayName_ elements.
     */
    public class Origin {

        @SerializedName("code")
        @Expose
        @NonNull
        private Integer code = 0;
        @SerializedName("name")
        @Expose
        @NonNull
        private String name="";
        /**
         * When the key is present, Gson puts its own deserialized list here, so the LinkedList
         * created by this initializer is only what remains when the key is absent.
         */
        @SerializedName("displayName")
        @Expose
        @NonNull
        private List<DisplayName> displayName = new LinkedList<>();

        @SerializedName("domainCode")
        @Expose
        @NonNull
        private String domainCode="";
        @SerializedName("iataCode")
        @Expose
        @NonNull
        private String iataCode="";
        @SerializedName("isPopular")
        @Expose
        @NonNull
        private Boolean isPopular=false;

        @NonNull
        public Integer getCode() {
            return code != null ? code : 0;
        }

        public void setCode(@NonNull Integer code) {
            this.code = code;
        }

        @NonNull
        public String getName() {
            return name != null ? name : "";
        }

        public void setName(@NonNull String name) {
            this.name = name;
        }

        @NonNull
        public List<DisplayName> getDisplayName() {
            // A null field gets an empty list, which is kept on this object. Callers can then add
            // entries without a null check, and those entries stay attached.
            if (displayName == null) {
                displayName = new LinkedList<>();
            }
            return displayName;
        }

        public void setDisplayName(@NonNull List<DisplayName> displayName) {
            this.displayName = displayName;
        }

        @NonNull
        public String getDomainCode() {
            return domainCode != null ? domainCode : "";
        }

        public void setDomainCode(@NonNull String domainCode) {
            this.domainCode = domainCode;
        }

        @NonNull
        public String getIataCode() {
            return iataCode != null ? iataCode : "";
        }

        public void setIataCode(@NonNull String iataCode) {
            this.iataCode = iataCode;
        }

        @NonNull
        public Boolean getIsPopular() {
            // Returns false when the field is null, matching the initializer, so a missing key
            // reads the same as an explicit false.
            return isPopular != null ? isPopular : false;
        }

        public void setIsPopular(@NonNull Boolean isPopular) {
            this.isPopular = isPopular;
        }

    }

}
