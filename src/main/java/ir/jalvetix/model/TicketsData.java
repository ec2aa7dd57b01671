/*
 * Holds one flight booking record: identifiers, user details, airline and route, dates and times,
 * prices, status and error fields, refund data and contact fields. Every field is a String,
 * including counts, prices and fields named as flags. The accessors store and return values as
 * given, without parsing, validation or defaults, so every field reads null until its setter runs.
 * No field is derived from another: totals, encrypted ids and Persian dates are each set on their
 * own.
 */
package ir.jalvetix.model;

public class TicketsData {

    /**
     * BrId and Id are separate identifiers; neither is filled from the other here.
     */
    private String BrId;
    private String Id;
    private String requestReg;
    private String UserID;
    private String UserUsername;
    /**
     * RequestId and EncryptedRequestId, like BrId and EncryptedBrId, are independent fields, so
     * changing one leaves the other as it was.
     */
    private String RequestId;
    private String airline;
    /**
     * price, totalPrice and PriceAdult, PriceChild and PriceInfant are all text; totalPrice is not
     * computed from the other prices in this class.
     */
    private String price;
    private String AirlineNameFa;
    private String LeaveDate;
    private String nameOfTheWeek;
    /**
     * LeaveDate, nameOfTheWeek and LeaveTime are stored apart, so nothing keeps the weekday
     * consistent with the date.
     */
    private String LeaveTime;
    private String From;
    private String To;
    private String SystemKeyId;
    private String Aircraft;
    private String flightStatus; // وضعیت اکنون پرواز
    private String ArrivalTime; // زمان تخلیه مسافرین در مقصد نهایی
    private String flightClass;
    private String ticketNumber;
    private String classType;
    /**
     * errorCode, isError, ErrorMessage and EndUserMessage with its code are kept independently, so
     * a caller reading an error must check each field it relies on.
     */
    private String errorCode;
    /**
     * isTicket, isError, isTry, Refundable, IsValid and isRefund are strings compared as text.
     * Their getters are named getIs..., which bean introspection turns into properties such as
     * isTicket rather than ticket.
     */
    private String isTicket;
    private String isError;
    private String ErrorMessage;
    /**
     * RefundCount and PassengerCount are strings, so a caller counting passengers must parse them
     * and handle null or non-numeric text.
     */
    private String RefundCount;
    private String PassengerCount;
    private String isTry;
    private String Refundable;
    private String pnrStatus;
    /**
     * Each registration date appears twice, as pnrRegDate or RequestRegDate and as a Persian
     * string; the two are set separately and can disagree.
     */
    private String pnrRegDate;
    private String pnrRegDatePersian;
    private String EncryptedRequestId;
    private String EncryptedBrId;
    private String RequestRegDate;
    private String RequestRegDatePersian;
    private String IsValid;
    private String totalPrice;
    private String UserFname;
    private String UserLname;
    private String AirlineCode;
    private String PriceAdult;
    private String PriceChild;
    private String PriceInfant;
    private String selectedFlightRow;
    private String tell;
    private String cell;
    private String email;

    private String isRefund;


    private String EndUserMessage;
    private String EndUserMessageCode;



    public String getUserFname() {
        return UserFname;
    }

    public void setUserFname(String userFname) {
        UserFname = userFname;
    }

    public String getUserLname() {
        return UserLname;
    }

    public void setUserLname(String userLname) {
        UserLname = userLname;
    }

    public String getUserUsername() {
        return UserUsername;
    }

    public void setUserUsername(String userUsername) {
        UserUsername = userUsername;
    }

    public String getBrId() {
        return BrId;
    }

    /**
     * Stored as given; EncryptedBrId is not updated when BrId changes.
     */
    public void setBrId(String brId) {
        BrId = brId;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getSelectedFlightRow() {
        return selectedFlightRow;
    }

    /**
     * The parameter has the field's own name, so this. is required; without it the assignment
     * would write the parameter to itself and leave the field null.
     */
    public void setSelectedFlightRow(String selectedFlightRow) {
        this.selectedFlightRow = selectedFlightRow;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRequestReg() {
        return requestReg;
    }

    /**
     * The parameter and field share a name here as well; remove this. and the field never changes.
     */
    public void setRequestReg(String requestReg) {
        this.requestReg = requestReg;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * Returns the string as stored; Boolean.parseBoolean treats null and any text other than true,
     * ignoring case, as false.
     */
    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getRequestRegDate() {
        return RequestRegDate;
    }

    public void setRequestRegDate(String requestRegDate) {
        RequestRegDate = requestRegDate;
    }

    public String getRequestRegDatePersian() {
        return RequestRegDatePersian;
    }

    public void setRequestRegDatePersian(String requestRegDatePersian) {
        RequestRegDatePersian = requestRegDatePersian;
    }

    public String getPnrRegDate() {
        return pnrRegDate;
    }

    public void setPnrRegDate(String pnrRegDate) {
        this.pnrRegDate = pnrRegDate;
    }

    public String getPnrRegDatePersian() {
        return pnrRegDatePersian;
    }

    public void setPnrRegDatePersian(String pnrRegDatePersian) {
        this.pnrRegDatePersian = pnrRegDatePersian;
    }

    public String getPnrStatus() {
        return pnrStatus;
    }

    public void setPnrStatus(String pnrStatus) {
        this.pnrStatus = pnrStatus;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAircraft() {
        return Aircraft;
    }

    public void setAircraft(String aircraft) {
        Aircraft = aircraft;
    }

    public String getAirlineCode() {
        return AirlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        AirlineCode = airlineCode;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    /**
     * ArrivalTime is a plain string like LeaveTime; no ordering between the two is checked.
     */
    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getLeaveDate() {
        return LeaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        LeaveDate = leaveDate;
    }

    public String getNameOfTheWeek() {
        return nameOfTheWeek;
    }

    public void setNameOfTheWeek(String nameOfTheWeek) {
        this.nameOfTheWeek = nameOfTheWeek;
    }

    public String getLeaveTime() {
        return LeaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        LeaveTime = leaveTime;
    }

    public String getPriceAdult() {
        return PriceAdult;
    }

    public void setPriceAdult(String priceAdult) {
        PriceAdult = priceAdult;
    }

    public String getPriceChild() {
        return PriceChild;
    }

    /**
     * Any text is accepted, and an empty or null child price is stored as it is.
     */
    public void setPriceChild(String priceChild) {
        PriceChild = priceChild;
    }

    public String getPriceInfant() {
        return PriceInfant;
    }

    public void setPriceInfant(String priceInfant) {
        PriceInfant = priceInfant;
    }

    public String getFlightClass() {
        return flightClass;
    }

    /**
     * flightClass and classType are two independent strings with no mapping between them here.
     */
    public void setFlightClass(String flightClass) {
        this.flightClass = flightClass;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getAirlineNameFa() {
        return AirlineNameFa;
    }

    public void setAirlineNameFa(String airlineNameFa) {
        AirlineNameFa = airlineNameFa;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getIsTicket() {
        return isTicket;
    }

    public void setIsTicket(String isTicket) {
        this.isTicket = isTicket;
    }

    public String getIsError() {
        return isError;
    }

    public void setIsError(String isError) {
        this.isError = isError;
    }

    public String getIsTry() {
        return isTry;
    }

    public void setIsTry(String isTry) {
        this.isTry = isTry;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * EndUserMessage and ErrorMessage are separate fields; setting one does not fill the other.
     */
    public String getEndUserMessage() {
        return EndUserMessage;
    }

    public void setEndUserMessage(String endUserMessage) {
        EndUserMessage = endUserMessage;
    }

    public String getEndUserMessageCode() {
        return EndUserMessageCode;
    }

    public void setEndUserMessageCode(String endUserMessageCode) {
        EndUserMessageCode = endUserMessageCode;
    }

    /**
     * Raw text: Integer.parseInt on a null or empty value throws NumberFormatException.
     */
    public String getRefundCount() {
        return RefundCount;
    }

    public void setRefundCount(String refundCount) {
        RefundCount = refundCount;
    }

    public String getPassengerCount() {
        return PassengerCount;
    }

    public void setPassengerCount(String passengerCount) {
        PassengerCount = passengerCount;
    }

    public String getIsRefund() {
        return isRefund;
    }

    /**
     * isRefund is set on its own; it is not derived from RefundCount or Refundable.
     */
    public void setIsRefund(String isRefund) {
        this.isRefund = isRefund;
    }



    public String getEncryptedRequestId() {
        return EncryptedRequestId;
    }

    /**
     * Stores the given text unchanged; nothing here turns RequestId into this field.
     */
    public void setEncryptedRequestId(String encryptedRequestId) {
        EncryptedRequestId = encryptedRequestId;
    }

    public String getEncryptedBrId() {
        return EncryptedBrId;
    }

    public void setEncryptedBrId(String encryptedBrId) {
        EncryptedBrId = encryptedBrId;
    }

    public String getRefundable() {
        return Refundable;
    }

    public void setRefundable(String refundable) {
        Refundable = refundable;
    }

    public String getSystemKeyId() {
        return SystemKeyId;
    }

    /**
     * SystemKeyId is kept as given and is read by no other accessor in this class.
     */
    public void setSystemKeyId(String systemKeyId) {
        SystemKeyId = systemKeyId;
    }
}
