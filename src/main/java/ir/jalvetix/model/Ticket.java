/*
 * Holds the display data of one booked ticket: airline names, date, price, route, contact details,
 * ticket address, reference code, times and passenger count. Every string field starts as an empty
 * string, not null, so string methods can be called on a fresh Ticket's fields without a null
 * check, and PassengersCount starts at 0.
 */
package ir.jalvetix.model;

public class Ticket {

    private String Airline = "";
    private String AirlineEnglish = "";
    private String Date = "";
    /**
     * Price is text, not a number; arithmetic needs parsing, and the empty default makes
     * Integer.parseInt or Double.parseDouble throw NumberFormatException.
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
     * Setters store the argument as given, so passing null replaces the empty-string default and
     * later getters return null.
     */
    public void setAirline(String airline) {
        Airline = airline;
    }

    public void setAirlineEnglish(String airlineEnglish) {
        AirlineEnglish = airlineEnglish;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setFrom(String from) {
        From = from;
    }

    public void setTo(String to) {
        To = to;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setTicketAddress(String ticketAddress) {
        TicketAddress = ticketAddress;
    }

    public void setReferenceCode(String referenceCode) {
        ReferenceCode = referenceCode;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public void setLeaveTime(String leaveTime) {
        LeaveTime = leaveTime;
    }

    /**
     * No range check: zero or negative counts are stored as given.
     */
    public void setPassengersCount(int passengersCount) {
        PassengersCount = passengersCount;
    }
}
