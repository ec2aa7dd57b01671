/*
 * A plain value holder for one flight search: the constructor sets all five fields and no setter
 * exists, so a request keeps the values it was built with.
 */
package ir.jalvetix.model;

/** A one-way flight search: the two cities (name and IATA code) and the day ("yyyy/MM/dd", Persian). */
public class SearchFlightRequest {

    private String fromName;
    private String fromId;
    private String toName;
    private String toId;
    private String dateFrom;

    /**
     * The arguments go from-side first, then to-side, each as name before id, then the date. All
     * five are strings, so swapped arguments still compile.
     */
    public SearchFlightRequest(String fromName, String fromId, String toName, String toId, String dateFrom) {
        this.fromName = fromName;
        this.fromId = fromId;
        this.toName = toName;
        this.toId = toId;
        this.dateFrom = dateFrom;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromId() {
        return fromId;
    }

    public String getToName() {
        return toName;
    }

    public String getToId() {
        return toId;
    }

    public String getDateFrom() {
        return dateFrom;
    }
}
