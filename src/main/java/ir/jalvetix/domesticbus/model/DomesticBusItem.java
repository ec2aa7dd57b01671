package ir.jalvetix.domesticbus.model;

import com.google.gson.annotations.SerializedName;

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
    @SerializedName("departureDateTime")
    private String departureDateTime;
    @SerializedName("busType")
    private String busType;
    @SerializedName("description")
    private String description;
    @SerializedName("price")
    private long price;
    @SerializedName("availableSeats")
    private Integer availableSeats;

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
}
