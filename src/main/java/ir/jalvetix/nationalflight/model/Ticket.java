/*
 * Holds one booked ticket's details as plain values, read and written through matching getter and
 * setter pairs with no logic between them. Every text field starts as an empty string and the
 * passenger count as 0, so a fresh Ticket returns "" rather than null until a setter stores
 * something else.
 */
package ir.jalvetix.nationalflight.model;

public class Ticket {

    private String Airline = "";
    private String AirlineEnglish = "";
    private String Date = "";
    /**
     * Price, date and the two times are kept as text; nothing here parses or checks their format,
     * so any arithmetic, comparison or sorting needs conversion by the caller.
     */
    private String Price = "";
    private String From = "";
    private String To = "";
    private String MobileNumber = "";
    private String Email = "";
    private String TicketAddress = "";
    private String ReferenceCode = "";
    private String ArrivalTime = "";
    private String LeaveTime = "";
    private int PassengersCount = 0;

    public String getAirline() {
        return Airline;
    }

    public String getAirlineEnglish() {
        return AirlineEnglish;
    }

    public String getPrice() {
        return Price;
    }

    public String getDate() {
        return Date;
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getEmail() {
        return Email;
    }

    public String getTicketAddress() {
        return TicketAddress;
    }

    public String getReferenceCode() {
        return ReferenceCode;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public String getLeaveTime() {
        return LeaveTime;
    }

    public int getPassengersCount() {
        return PassengersCount;
    }

    /**
     * Each setter stores its argument as given, null included, which replaces the empty-string
     * default, so a later getter then returns null.
     */
    public void setAirline(String value) {
        this.Airline = value;
    }

    public void setAirlineEnglish(String value) {
        this.AirlineEnglish = value;
    }

    public void setDate(String value) {
        this.Date = value;
    }

    public void setFrom(String value) {
        this.From = value;
    }

    public void setTo(String value) {
        this.To = value;
    }

    public void setMobileNumber(String value) {
        this.MobileNumber = value;
    }

    public void setEmail(String value) {
        this.Email = value;
    }

    public void setPrice(String value) {
        this.Price = value;
    }

    public void setTicketAddress(String value) {
        this.TicketAddress = value;
    }

    public void setReferenceCode(String value) {
        this.ReferenceCode = value;
    }

    public void setArrivalTime(String value) {
        this.ArrivalTime = value;
    }

    public void setLeaveTime(String value) {
        this.LeaveTime = value;
    }

    /**
     * No range check: zero or a negative count is stored as is.
     */
    public void setPassengersCount(int value) {
        this.PassengersCount = value;
    }
}
