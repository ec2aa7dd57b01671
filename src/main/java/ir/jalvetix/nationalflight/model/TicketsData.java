/*
 * Carries the flat set of values for one ticket request, covering passenger, price, flight and
 * result details, each behind a getter and setter that read or write one field directly. All
 * fields are Strings with no initializer, so every getter returns null until its setter runs.
 * Numbers, dates and flag-like values such as IsValid stay as text for the caller to interpret.
 * Nothing ties related fields together: setting one price, date or identifier never updates its
 * companion, and no method checks that the values agree.
 */
package ir.jalvetix.nationalflight.model;

public class TicketsData {

    private String AirportTerminal;
    /**
     * UserFname, UserLname and UserUsername are separate fields; no accessor joins them into a
     * full name.
     */
    private String UserFname;
    private String UserLname;
    private String UserUsername;
    private String BrId;
    private String UserID;
    private String selectedFlightRow;
    /**
     * tell and cell are separate fields; setting one does not fill the other.
     */
    private String tell;
    private String cell;
    private String email;
    private String requestReg;
    /**
     * totalPrice, price and the adult, child and infant prices below are independent fields; none
     * is computed from the others, so a caller that changes one price must update any related
     * total itself.
     */
    private String totalPrice;
    /**
     * airline, AirlineCode and AirlineNameFa are three separate strings with no lookup between
     * them.
     */
    private String airline;
    private String RequestId;
    private String ErrorMessage;
    /**
     * IsValid, isTicket, isError, isTry, isRefund and Refundable hold text, not booleans: a caller
     * must compare the exact string, and a field never set is null and matches no value.
     */
    private String IsValid;
    /**
     * Each registration date is stored twice, plain and Persian, as two unrelated fields; setting
     * RequestRegDate leaves RequestRegDatePersian unchanged, and the same holds for the pnr pair.
     */
    private String RequestRegDate;
    private String RequestRegDatePersian;
    private String pnrRegDate;
    private String pnrRegDatePersian;
    private String pnrStatus;
    /**
     * Id, RequestId and UserID are separate identifiers; nothing here links one to another.
     */
    private String Id;
    private String Aircraft;
    private String AirlineCode;
    private String ArrivalTime;
    private String LeaveDate;
    /**
     * nameOfTheWeek is stored independently of LeaveDate; changing the date does not update it.
     */
    private String nameOfTheWeek;
    private String LeaveTime;
    private String PriceAdult;
    private String PriceChild;
    private String PriceInfant;
    /**
     * flightClass and classType are two separate strings with no mapping between them.
     */
    private String flightClass;
    private String flightStatus;
    private String classType;
    private String ticketNumber;
    private String AirlineNameFa;
    private String From;
    private String To;
    private String errorCode;
    private String isTicket;
    private String isError;
    private String isTry;
    private String price;
    /**
     * errorCode, ErrorMessage, EndUserMessage and EndUserMessageCode are four separate fields;
     * none is derived from another, so a reader must check the one the producer actually filled.
     */
    private String EndUserMessage;
    private String EndUserMessageCode;
    /**
     * RefundCount and PassengerCount are Strings, so a count such as "2" needs parsing before
     * arithmetic, and a null or non-numeric value must be handled by the caller.
     */
    private String RefundCount;
    private String PassengerCount;
    private String isRefund;
    /**
     * EncryptedRequestId and EncryptedBrId sit next to RequestId and BrId but are not computed
     * from them; each pair must be set separately.
     */
    private String EncryptedRequestId;
    private String EncryptedBrId;
    private String Refundable;
    private String SystemKeyId;
    private String TicketTypeName;

    public String getAirportTerminal() {
        return AirportTerminal;
    }

    /**
     * Fields named with a capital letter are assigned without "this." in their setters, which
     * works only because the parameter name differs in case; giving the parameter the field's
     * exact name would turn the line into a self-assignment and leave the field null.
     */
    public void setAirportTerminal(String airportTerminal) {
        AirportTerminal = airportTerminal;
    }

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

    public String getRefundCount() {
        return RefundCount;
    }

    public void setRefundCount(String refundCount) {
        RefundCount = refundCount;
    }

    public String getPassengerCount() {
        return PassengerCount;
    }

    /**
     * Stores the count as given; unlike Ticket's int passenger count, no numeric type is enforced,
     * so any text, including null, is accepted.
     */
    public void setPassengerCount(String passengerCount) {
        PassengerCount = passengerCount;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(String isRefund) {
        this.isRefund = isRefund;
    }

    public String getEncryptedRequestId() {
        return EncryptedRequestId;
    }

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

    public void setSystemKeyId(String systemKeyId) {
        SystemKeyId = systemKeyId;
    }

    public String getTicketTypeName() {
        return TicketTypeName;
    }

    /**
     * Like every setter in this class, accepts null or any string without checks.
     */
    public void setTicketTypeName(String ticketTypeName) {
        TicketTypeName = ticketTypeName;
    }
}
