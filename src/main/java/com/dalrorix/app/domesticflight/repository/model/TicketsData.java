/*
 * Plain mutable holder for one ticket or booking record. It holds flight details (airline, route,
 * times, terminal, class), passenger and contact details, prices, request and PNR identifiers with
 * their registration dates, and status and error flags. Every field is a String that starts as
 * null, and each getter or setter only reads or replaces its own field, so nothing here parses,
 * validates, converts or derives a value. Callers that need numbers, booleans or dates must parse
 * the strings themselves and handle null. Related fields, such as a date and its Persian form or a
 * price and the total, must be kept in step by whoever sets them.
 */
package com.dalrorix.app.domesticflight.repository.model;

public class TicketsData {

    private String Aircraft;
    private String airline;
    private String AirlineCode;
    private String AirlineNameFa;
    private String AirportTerminal;
    private String ArrivalTime;
    private String BrId;
    /**
     * cell, tell and email are unvalidated contact strings.
     */
    private String cell;
    /**
     * classType and flightClass are separate fields; setting one never changes the other.
     */
    private String classType;
    private String email;
    private String EncryptedBrId;
    /**
     * The plain and Encrypted identifiers are stored independently; no encryption or decryption
     * happens in this class, so EncryptedRequestId is only what a caller put there.
     */
    private String EncryptedRequestId;
    private String EndUserMessage;
    private String EndUserMessageCode;
    /**
     * Error state is spread over errorCode, ErrorMessage, isError, EndUserMessage and
     * EndUserMessageCode with no link between them, so a record can carry an error code while
     * isError is null.
     */
    private String errorCode;
    private String ErrorMessage;
    private String flightClass;
    private String flightStatus;
    /**
     * From and To are stored as given; nothing checks that they differ or match any known code.
     */
    private String From;
    private String Id;
    /**
     * Flags are Strings, not booleans: Boolean.parseBoolean(getIsError()) gives true only for
     * "true" in any letter case, and false for null, "1" or "yes".
     */
    private String isError;
    private String isRefund;
    private String isTicket;
    private String isTry;
    private String IsValid;
    private String LeaveDate;
    private String LeaveTime;
    private String nameOfTheWeek;
    /**
     * Counts are text too. Integer.parseInt("2") gives 2, but parseInt on null or an empty string
     * throws NumberFormatException, so guard before parsing.
     */
    private String PassengerCount;
    /**
     * pnrRegDate and pnrRegDatePersian, like RequestRegDate and RequestRegDatePersian, are two
     * independent strings; updating one calendar form does not refresh the other.
     */
    private String pnrRegDate;
    private String pnrRegDatePersian;
    private String pnrStatus;
    /**
     * Prices are unparsed text, and totalPrice is not computed from price or the per-age prices.
     * For example, PriceAdult "1000" with PassengerCount "2" leaves totalPrice null until it is
     * set.
     */
    private String price;
    private String PriceAdult;
    private String PriceChild;
    private String PriceInfant;
    private String RefundCount;
    private String Refundable;
    private String RequestId;
    private String requestReg;
    private String RequestRegDate;
    private String RequestRegDatePersian;
    /**
     * Kept as a String, so any use as a number needs parsing first.
     */
    private String selectedFlightRow;
    private String SystemKeyId;
    private String tell;
    private String ticketNumber;
    private String TicketTypeName;
    private String To;
    private String totalPrice;
    /**
     * UserFname, UserLname, UserUsername and UserID are separate strings; no full name is built
     * here.
     */
    private String UserFname;
    private String UserID;
    private String UserLname;
    private String UserUsername;

    public String getAircraft() {
        return Aircraft;
    }

    public String getAirline() {
        return airline;
    }

    public String getAirlineCode() {
        return AirlineCode;
    }

    public String getAirlineNameFa() {
        return AirlineNameFa;
    }

    public String getAirportTerminal() {
        return AirportTerminal;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public String getBrId() {
        return BrId;
    }

    public String getCell() {
        return cell;
    }

    public String getClassType() {
        return classType;
    }

    public String getEmail() {
        return email;
    }

    public String getEncryptedBrId() {
        return EncryptedBrId;
    }

    public String getEncryptedRequestId() {
        return EncryptedRequestId;
    }

    public String getEndUserMessage() {
        return EndUserMessage;
    }

    public String getEndUserMessageCode() {
        return EndUserMessageCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getFlightClass() {
        return flightClass;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public String getFrom() {
        return From;
    }

    public String getId() {
        return Id;
    }

    /**
     * Returns the raw flag string, not a boolean, so parse or compare it rather than only testing
     * for null.
     */
    public String getIsError() {
        return isError;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public String getIsTicket() {
        return isTicket;
    }

    public String getIsTry() {
        return isTry;
    }

    public String getIsValid() {
        return IsValid;
    }

    public String getLeaveDate() {
        return LeaveDate;
    }

    public String getLeaveTime() {
        return LeaveTime;
    }

    public String getNameOfTheWeek() {
        return nameOfTheWeek;
    }

    public String getPassengerCount() {
        return PassengerCount;
    }

    public String getPnrRegDate() {
        return pnrRegDate;
    }

    public String getPnrRegDatePersian() {
        return pnrRegDatePersian;
    }

    public String getPnrStatus() {
        return pnrStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceAdult() {
        return PriceAdult;
    }

    public String getPriceChild() {
        return PriceChild;
    }

    public String getPriceInfant() {
        return PriceInfant;
    }

    public String getRefundCount() {
        return RefundCount;
    }

    public String getRefundable() {
        return Refundable;
    }

    public String getRequestId() {
        return RequestId;
    }

    public String getRequestReg() {
        return requestReg;
    }

    public String getRequestRegDate() {
        return RequestRegDate;
    }

    public String getRequestRegDatePersian() {
        return RequestRegDatePersian;
    }

    public String getSelectedFlightRow() {
        return selectedFlightRow;
    }

    public String getSystemKeyId() {
        return SystemKeyId;
    }

    public String getTell() {
        return tell;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getTicketTypeName() {
        return TicketTypeName;
    }

    public String getTo() {
        return To;
    }

    /**
     * Returns totalPrice exactly as last set, or null if it was never set; no sum over the price
     * fields happens here.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUserFname() {
        return UserFname;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserLname() {
        return UserLname;
    }

    public String getUserUsername() {
        return UserUsername;
    }

    /**
     * Setters store their argument as given, null and empty strings included, with no trimming or
     * checks.
     */
    public void setAircraft(String aircraft) {
        this.Aircraft = aircraft;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setAirlineCode(String airlineCode) {
        this.AirlineCode = airlineCode;
    }

    public void setAirlineNameFa(String airlineNameFa) {
        this.AirlineNameFa = airlineNameFa;
    }

    public void setAirportTerminal(String airportTerminal) {
        this.AirportTerminal = airportTerminal;
    }

    public void setArrivalTime(String arrivalTime) {
        this.ArrivalTime = arrivalTime;
    }

    public void setBrId(String brId) {
        this.BrId = brId;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEncryptedBrId(String encryptedBrId) {
        this.EncryptedBrId = encryptedBrId;
    }

    public void setEncryptedRequestId(String encryptedRequestId) {
        this.EncryptedRequestId = encryptedRequestId;
    }

    public void setEndUserMessage(String endUserMessage) {
        this.EndUserMessage = endUserMessage;
    }

    public void setEndUserMessageCode(String endUserMessageCode) {
        this.EndUserMessageCode = endUserMessageCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    public void setFlightClass(String flightClass) {
        this.flightClass = flightClass;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public void setFrom(String from) {
        this.From = from;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setIsError(String isError) {
        this.isError = isError;
    }

    public void setIsRefund(String isRefund) {
        this.isRefund = isRefund;
    }

    public void setIsTicket(String isTicket) {
        this.isTicket = isTicket;
    }

    public void setIsTry(String isTry) {
        this.isTry = isTry;
    }

    public void setIsValid(String isValid) {
        this.IsValid = isValid;
    }

    public void setLeaveDate(String leaveDate) {
        this.LeaveDate = leaveDate;
    }

    public void setLeaveTime(String leaveTime) {
        this.LeaveTime = leaveTime;
    }

    public void setNameOfTheWeek(String nameOfTheWeek) {
        this.nameOfTheWeek = nameOfTheWeek;
    }

    public void setPassengerCount(String passengerCount) {
        this.PassengerCount = passengerCount;
    }

    public void setPnrRegDate(String pnrRegDate) {
        this.pnrRegDate = pnrRegDate;
    }

    public void setPnrRegDatePersian(String pnrRegDatePersian) {
        this.pnrRegDatePersian = pnrRegDatePersian;
    }

    public void setPnrStatus(String pnrStatus) {
        this.pnrStatus = pnrStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAdult(String priceAdult) {
        this.PriceAdult = priceAdult;
    }

    public void setPriceChild(String priceChild) {
        this.PriceChild = priceChild;
    }

    public void setPriceInfant(String priceInfant) {
        this.PriceInfant = priceInfant;
    }

    public void setRefundCount(String refundCount) {
        this.RefundCount = refundCount;
    }

    public void setRefundable(String refundable) {
        this.Refundable = refundable;
    }

    public void setRequestId(String requestId) {
        this.RequestId = requestId;
    }

    public void setRequestReg(String requestReg) {
        this.requestReg = requestReg;
    }

    public void setRequestRegDate(String requestRegDate) {
        this.RequestRegDate = requestRegDate;
    }

    public void setRequestRegDatePersian(String requestRegDatePersian) {
        this.RequestRegDatePersian = requestRegDatePersian;
    }

    public void setSelectedFlightRow(String selectedFlightRow) {
        this.selectedFlightRow = selectedFlightRow;
    }

    public void setSystemKeyId(String systemKeyId) {
        this.SystemKeyId = systemKeyId;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setTicketTypeName(String ticketTypeName) {
        this.TicketTypeName = ticketTypeName;
    }

    /**
     * The parameter has the field's exact name To, so this. is required; without it the assignment
     * would copy the parameter onto itself and leave the field unchanged.
     */
    public void setTo(String To) {
        this.To = To;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserFname(String userFname) {
        this.UserFname = userFname;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public void setUserLname(String userLname) {
        this.UserLname = userLname;
    }

    public void setUserUsername(String userUsername) {
        this.UserUsername = userUsername;
    }
}
