package ir.jalvetix.nationalflight.model;

/**
 * A domestic flight search as the older home screen keeps it (saved as JSON in the preferences):
 * the two cities (name and IATA code), the Persian day out ("yyyy/MM/dd"), the day back of a round
 * trip, and whether the return leg is searched.
 */
public class SearchFlightRequest {

    private String fromId;
    private String fromName;
    private String toId;
    private String toName;
    private String dateFrom;
    private String dateTo;
    private boolean isReturn;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setIsReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }
}
