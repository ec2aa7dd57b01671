/*
 * Holds the result of confirming a train order as a tree of plain data objects: a message string
 * and a ConfirmResult that groups an order state, a list of Ticket records, a list of Passenger
 * records and one Details record. Every class here only stores values through getter and setter
 * pairs, with no validation, parsing or defaults beyond Java's own, which are null for references
 * and false for the one boolean. All four nested types are inner classes, not static ones, so code
 * that creates a Ticket, Passenger, Details or ConfirmResult directly needs an enclosing
 * ResponseTrainConfirmOrder instance, as in order.new Ticket().
 */
package ir.jalvetix.train.model;

import java.util.ArrayList;

/**
 * The message and confirmResult fields are independent of each other, so either one may be null
 * while the other is set.
 */
public class ResponseTrainConfirmOrder {

    private String message;
    /**
     * Stays null until setConfirmResult is called, so a chain such as
     * getConfirmResult().getTicket() throws a NullPointerException on an object that was never
     * filled in.
     */
    private ConfirmResult confirmResult;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ConfirmResult getConfirmResult() {
        return confirmResult;
    }

    public void setConfirmResult(ConfirmResult confirmResult) {
        this.confirmResult = confirmResult;
    }

    /**
     * Groups the confirmed order's parts. Because this is an inner class, each instance keeps a
     * hidden reference to the ResponseTrainConfirmOrder it was created from.
     */
    public class ConfirmResult {
        /**
         * Held as free text, and no set of allowed values is checked here.
         */
        private String state;
        /**
         * Nothing here keeps the ticket and pass lists the same length or in matching order, and
         * either list may be null or empty.
         */
        private ArrayList<Ticket> ticket;
        private ArrayList<Passenger> pass;
        private Details details;

        public Details getDetails() {
            return details;
        }

        public void setDetails(Details details) {
            this.details = details;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from the returned
         * list changes this object; the result is null if setPass was never called.
         */
        public ArrayList<Passenger> getPass() {
            return pass;
        }

        /**
         * Stores the caller's list reference, so later changes the caller makes to that list show
         * through getPass.
         */
        public void setPass(ArrayList<Passenger> pass) {
            this.pass = pass;
        }

        public ArrayList<Ticket> getTicket() {
            return ticket;
        }

        /**
         * Keeps the given reference as it is; a null argument clears the tickets, and getTicket
         * will then return null.
         */
        public void setTicket(ArrayList<Ticket> ticket) {
            this.ticket = ticket;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    /**
     * One ticket's fields, all stored as Strings, including fields whose names suggest prices,
     * counts, dates, times or yes/no flags. Callers must parse these values themselves and handle
     * null or non-numeric text.
     */
    public class Ticket {
        /**
         * Field names start with a capital letter. Most setters below rely on the parameter
         * differing from the field only in case, so an assignment such as UniqueKey = uniqueKey
         * writes the field without needing this.
         */
        private String PathCode;
        private String Owner;
        private String RateCode;
        private String DepartureDate;
        private String AirCondition;
        private String Origin;
        private String Destination;
        private String RationCode;
        private String DepartureDateText;
        private String DepartureTime;
        private String DeparturePersian;
        private String TimeOfArrival;
        private String WagonName;
        private String WagonType;
        private String OriginName;
        private String DestinationName;
        private String Media;
        private String SCP;
        private String TrainNumber;
        private String IsCompartment;
        private String PreferredGender;
        private String CompartmentCapacity;
        private String ServiceType;
        private String ReserveNumber;
        private String Departure;
        private String Tariffs;
        /**
         * Stored as a String, so "0", an empty string and null are all distinct values here, and
         * nothing converts between them.
         */
        private String Count;
        private String MoveDate;
        private String TimeFilterClass;
        private String Degree;
        private String CostText;
        /**
         * FullPrice and FullPriceText are separate fields, as are Cost and CostText. Setting one
         * never updates its partner, so a caller that changes a price must set both to keep them
         * in step.
         */
        private String FullPrice;
        private String FullPriceText;
        private String Cost;
        private String UniqueKey;

        public String getUniqueKey() {
            return UniqueKey;
        }

        /**
         * If this parameter were renamed to UniqueKey, the line would assign the parameter to
         * itself and leave the field unchanged. The same holds for every setter in this class that
         * omits this.
         */
        public void setUniqueKey(String uniqueKey) {
            UniqueKey = uniqueKey;
        }

        public String getOrigin() {
            return Origin;
        }

        public void setOrigin(String origin) {
            Origin = origin;
        }

        public String getDestination() {
            return Destination;
        }

        public void setDestination(String destination) {
            Destination = destination;
        }

        public String getOriginName() {
            return OriginName;
        }

        public void setOriginName(String originName) {
            OriginName = originName;
        }

        public String getDestinationName() {
            return DestinationName;
        }

        public void setDestinationName(String destinationName) {
            DestinationName = destinationName;
        }

        public String getTrainNumber() {
            return TrainNumber;
        }

        public void setTrainNumber(String trainNumber) {
            TrainNumber = trainNumber;
        }

        public String getSCP() {
            return SCP;
        }

        /**
         * The parameter has exactly the field's name, so this.SCP is required here; a bare SCP =
         * SCP would leave the field untouched.
         */
        public void setSCP(String SCP) {
            this.SCP = SCP;
        }

        /**
         * Departure, MoveDate, DepartureDate, DepartureDateText, DepartureTime and
         * DeparturePersian are independent fields; no code here derives one from another or checks
         * that they agree.
         */
        public String getDeparture() {
            return Departure;
        }

        public void setDeparture(String departure) {
            Departure = departure;
        }

        public String getMoveDate() {
            return MoveDate;
        }

        public void setMoveDate(String moveDate) {
            MoveDate = moveDate;
        }

        public String getDepartureDate() {
            return DepartureDate;
        }

        public void setDepartureDate(String departureDate) {
            DepartureDate = departureDate;
        }

        public String getDepartureTime() {
            return DepartureTime;
        }

        public void setDepartureTime(String departureTime) {
            DepartureTime = departureTime;
        }

        public String getDeparturePersian() {
            return DeparturePersian;
        }

        public void setDeparturePersian(String departurePersian) {
            DeparturePersian = departurePersian;
        }

        public String getWagonType() {
            return WagonType;
        }

        public void setWagonType(String wagonType) {
            WagonType = wagonType;
        }

        public String getDegree() {
            return Degree;
        }

        public void setDegree(String degree) {
            Degree = degree;
        }

        public String getWagonName() {
            return WagonName;
        }

        public void setWagonName(String wagonName) {
            WagonName = wagonName;
        }

        public String getTimeOfArrival() {
            return TimeOfArrival;
        }

        public void setTimeOfArrival(String timeOfArrival) {
            TimeOfArrival = timeOfArrival;
        }

        public String getMedia() {
            return Media;
        }

        public void setMedia(String media) {
            Media = media;
        }

        public String getAirCondition() {
            return AirCondition;
        }

        public void setAirCondition(String airCondition) {
            AirCondition = airCondition;
        }

        public String getFullPrice() {
            return FullPrice;
        }

        public void setFullPrice(String fullPrice) {
            FullPrice = fullPrice;
        }

        public String getFullPriceText() {
            return FullPriceText;
        }

        public void setFullPriceText(String fullPriceText) {
            FullPriceText = fullPriceText;
        }

        public String getCost() {
            return Cost;
        }

        public void setCost(String cost) {
            Cost = cost;
        }

        public String getCostText() {
            return CostText;
        }

        public void setCostText(String costText) {
            CostText = costText;
        }

        public String getCompartmentCapacity() {
            return CompartmentCapacity;
        }

        public void setCompartmentCapacity(String compartmentCapacity) {
            CompartmentCapacity = compartmentCapacity;
        }

        /**
         * Held as a String rather than a boolean, so its getter is named getIsCompartment instead
         * of using the is prefix, and any truth test is left to the caller's string comparison.
         */
        public String getIsCompartment() {
            return IsCompartment;
        }

        public void setIsCompartment(String isCompartment) {
            IsCompartment = isCompartment;
        }

        public String getCount() {
            return Count;
        }

        public void setCount(String count) {
            Count = count;
        }

        public String getPreferredGender() {
            return PreferredGender;
        }

        public void setPreferredGender(String preferredGender) {
            PreferredGender = preferredGender;
        }

        public String getReserveNumber() {
            return ReserveNumber;
        }

        public void setReserveNumber(String reserveNumber) {
            ReserveNumber = reserveNumber;
        }

        public String getTariffs() {
            return Tariffs;
        }

        public void setTariffs(String tariffs) {
            Tariffs = tariffs;
        }

        public String getPathCode() {
            return PathCode;
        }

        public void setPathCode(String pathCode) {
            PathCode = pathCode;
        }

        public String getRateCode() {
            return RateCode;
        }

        public void setRateCode(String rateCode) {
            RateCode = rateCode;
        }

        public String getDepartureDateText() {
            return DepartureDateText;
        }

        public void setDepartureDateText(String departureDateText) {
            DepartureDateText = departureDateText;
        }

        public String getRationCode() {
            return RationCode;
        }

        public void setRationCode(String rationCode) {
            RationCode = rationCode;
        }

        public String getOwner() {
            return Owner;
        }

        public void setOwner(String owner) {
            Owner = owner;
        }

        public String getServiceType() {
            return ServiceType;
        }

        public void setServiceType(String serviceType) {
            ServiceType = serviceType;
        }

        public String getTimeFilterClass() {
            return TimeFilterClass;
        }

        public void setTimeFilterClass(String timeFilterClass) {
            TimeFilterClass = timeFilterClass;
        }

    }

    /**
     * One traveller's personal details and charges. All of them are Strings, and the accessors
     * perform no checks.
     */
    public class Passenger {

        private String firstName;
        private String lastName;
        private String dateOfBirth;
        private String ageType;
        private String title;
        /**
         * The accessors for this field are getpId and setpId, keeping the lowercase p directly
         * after get and set.
         */
        private String pId;
        private String BrId;
        /**
         * fee, Discount and feeDiscount are stored separately, and nothing here computes
         * feeDiscount from the other two.
         */
        private String fee;
        private String Discount;
        private String feeDiscount;
        /**
         * A single String, so splitting it into separate seats is left to the caller.
         */
        private String SeatNumbers;
        private String nationalID;
        private String ticketId;
        /**
         * The origin and destination food choices form two parallel groups of id, price and name.
         * Each of the six fields is set on its own, so a caller changing one side's meal should
         * update all three fields for that side.
         */
        private String foodIdOrigin;
        private String foodPriceOrigin;
        private String foodNameOrigin;
        private String foodIdDestination;
        private String foodPriceDestination;
        private String foodNameDestination;
        private String tariff;
        private String tariffText;

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public String getAgeType() {
            return ageType;
        }

        public void setAgeType(String ageType) {
            this.ageType = ageType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getpId() {
            return pId;
        }

        public void setpId(String pId) {
            this.pId = pId;
        }

        public String getBrId() {
            return BrId;
        }

        public void setBrId(String brId) {
            BrId = brId;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String discount) {
            Discount = discount;
        }

        public String getFeeDiscount() {
            return feeDiscount;
        }

        public void setFeeDiscount(String feeDiscount) {
            this.feeDiscount = feeDiscount;
        }

        public String getSeatNumbers() {
            return SeatNumbers;
        }

        public void setSeatNumbers(String seatNumbers) {
            SeatNumbers = seatNumbers;
        }

        public String getNationalID() {
            return nationalID;
        }

        public void setNationalID(String nationalID) {
            this.nationalID = nationalID;
        }

        public String getTicketId() {
            return ticketId;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }

        public String getFoodIdOrigin() {
            return foodIdOrigin;
        }

        public void setFoodIdOrigin(String foodIdOrigin) {
            this.foodIdOrigin = foodIdOrigin;
        }

        public String getFoodPriceOrigin() {
            return foodPriceOrigin;
        }

        public void setFoodPriceOrigin(String foodPriceOrigin) {
            this.foodPriceOrigin = foodPriceOrigin;
        }

        public String getFoodNameOrigin() {
            return foodNameOrigin;
        }

        public void setFoodNameOrigin(String foodNameOrigin) {
            this.foodNameOrigin = foodNameOrigin;
        }

        public String getFoodIdDestination() {
            return foodIdDestination;
        }

        public void setFoodIdDestination(String foodIdDestination) {
            this.foodIdDestination = foodIdDestination;
        }

        public String getFoodPriceDestination() {
            return foodPriceDestination;
        }

        public void setFoodPriceDestination(String foodPriceDestination) {
            this.foodPriceDestination = foodPriceDestination;
        }

        public String getFoodNameDestination() {
            return foodNameDestination;
        }

        public void setFoodNameDestination(String foodNameDestination) {
            this.foodNameDestination = foodNameDestination;
        }

        public String getTariff() {
            return tariff;
        }

        public void setTariff(String tariff) {
            this.tariff = tariff;
        }

        public String getTariffText() {
            return tariffText;
        }

        public void setTariffText(String tariffText) {
            this.tariffText = tariffText;
        }
    }

    /**
     * Account and total data for the order. All values are Strings except CanUseCredit.
     */
    public class Details {
        private String UserName;
        private String email;
        private String cell;
        private String tell;
        /**
         * balance, Credit, total and BasePrice are plain Strings with no arithmetic between them
         * here, so total holds whatever value was last set.
         */
        private String balance;
        private String Credit;
        private String total;
        /**
         * A primitive boolean, so it reads false when never set and cannot tell an unset value
         * apart from an explicit false.
         */
        private boolean CanUseCredit;
        private String BasePrice;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCell() {
            return cell;
        }

        public void setCell(String cell) {
            this.cell = cell;
        }

        public String getTell() {
            return tell;
        }

        public void setTell(String tell) {
            this.tell = tell;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getCredit() {
            return Credit;
        }

        public void setCredit(String credit) {
            Credit = credit;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Uses the is prefix because the field is boolean, which produces the name isCanUseCredit.
         */
        public boolean isCanUseCredit() {
            return CanUseCredit;
        }

        public void setCanUseCredit(boolean canUseCredit) {
            CanUseCredit = canUseCredit;
        }

        public String getBasePrice() {
            return BasePrice;
        }

        public void setBasePrice(String basePrice) {
            BasePrice = basePrice;
        }
    }
}
