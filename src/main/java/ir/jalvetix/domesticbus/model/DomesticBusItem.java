/*
 * Gson fills each field from the JSON key of the same name. The class has only getters, so an item
 * does not change after parsing. Absent text keys stay null, while price, a primitive long, reads
 * 0 when missing.
 */
package ir.jalvetix.domesticbus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One bus of the available list: its company, terminals, departure, price and free seats.
 */
public class DomesticBusItem {

    @SerializedName("busId")
    private String busId;
    @SerializedName("companyId")
    private String companyId;
    @SerializedName("companyCode")
    private String companyCode;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("originTerminal")
    private String originTerminal;
    @SerializedName("destinationTerminal")
    private String destinationTerminal;
    @SerializedName("destinationCity")
    private String destinationCity;
    /**
     * Kept as the raw text from the reply; no parsing or format check happens here.
     */
    @SerializedName("departureDateTime")
    private String departureDateTime;
    @SerializedName("busType")
    private String busType;
    @SerializedName("description")
    private String description;
    /**
     * A long holds amounts beyond the int limit of about 2.1 billion; no currency or unit is fixed
     * here.
     */
    @SerializedName("price")
    private long price;
    /**
     * Boxed, so it is null when the reply omits it, which is different from zero free seats;
     * unboxing a null throws.
     */
    @SerializedName("availableSeats")
    private Integer availableSeats;
    @SerializedName("providerCode")
    private String providerCode;
    @SerializedName("routeInfo")
    private String routeInfo;
    /**
     * Null when the key is absent, and an empty list when the key holds [].
     */
    @SerializedName("stops")
    private List<String> stops;

    public String getBusId() {
        return busId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getOriginTerminal() {
        return originTerminal;
    }

    public String getDestinationTerminal() {
        return destinationTerminal;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public String getBusType() {
        return busType;
    }

    public String getDescription() {
        return description;
    }

    public long getPrice() {
        return price;
    }

    public Integer getAvailableSeats() {
        return availableSeats;
    }

    /** The code of the bus's provider, which names its logo. */
    public String getProviderCode() {
        return providerCode;
    }

    public String getRouteInfo() {
        return routeInfo;
    }

    /** The cities the bus stops at, in order; the last is where it ends. */
    public List<String> getStops() {
        return stops;
    }
}
