/*
 * Holds one train offer as a plain data object with two groups of fields. The PascalCase fields
 * each have a getter and a setter, while the lower-case search fields have getters but no setters
 * in this class. Most values are kept as text, so prices, counts, dates and the compartment flag
 * are neither parsed nor checked here. A few readers derive their result: isCompartment reads the
 * IsCompartment text, getFacilities packs the two wagon flags, and the two passenger message
 * getters turn null into an empty string. Some getters are aliases that return the same field
 * under another name.
 */
package ir.jalvetix.train.model;

public class AvailableTrain {
    /**
     * Read back through isMedia and also copied into each Facilities object that getFacilities
     * builds; it is false until setMedia is called.
     */
    private boolean Media;

    public boolean isMedia() {
        return Media;
    }

    public void setMedia(boolean value) {
        this.Media = value;
    }

    /**
     * Capacity is kept as text, so no number format is enforced when it is set.
     */
    private String CompartmentCapacity;

    public String getCompartmentCapacity() {
        return CompartmentCapacity;
    }

    public void setCompartmentCapacity(String value) {
        this.CompartmentCapacity = value;
    }

    /**
     * Cost and CostText are separate fields; neither setter derives one from the other, so callers
     * must set each one.
     */
    private String Cost;

    public String getCost() {
        return Cost;
    }

    public void setCost(String value) {
        this.Cost = value;
    }

    private String CostText;

    public String getCostText() {
        return CostText;
    }

    public void setCostText(String value) {
        this.CostText = value;
    }

    private String Degree;

    public String getDegree() {
        return Degree;
    }

    public void setDegree(String value) {
        this.Degree = value;
    }

    private String DeparturePersian;

    public String getDeparturePersian() {
        return DeparturePersian;
    }

    public void setDeparturePersian(String value) {
        this.DeparturePersian = value;
    }


    private String DestinationName;

    public String getDestinationName() {
        return DestinationName;
    }

    public void setDestinationName(String value) {
        this.DestinationName = value;
    }

    private String Origin;

    public String getOrigin() {
        return Origin;
    }

    public void setOrigin(String value) {
        this.Origin = value;
    }

    private String PathCode;

    public String getPathCode() {
        return PathCode;
    }

    public void setPathCode(String value) {
        this.PathCode = value;
    }

    /**
     * The compartment flag is kept as text rather than a boolean; getIsCompartment returns it raw,
     * while isCompartment turns it into a boolean.
     */
    private String IsCompartment;

    public String getIsCompartment() {
        return IsCompartment;
    }

    public void setIsCompartment(String value) {
        this.IsCompartment = value;
    }

    /**
     * FullPrice and FullPriceText are set separately, like Cost and CostText, and nothing here
     * keeps them in step.
     */
    private String FullPriceText;

    public String getFullPriceText() {
        return FullPriceText;
    }

    public void setFullPriceText(String value) {
        this.FullPriceText = value;
    }

    private String FullPrice;

    public String getFullPrice() {
        return FullPrice;
    }

    public void setFullPrice(String value) {
        this.FullPrice = value;
    }

    private String Destination;

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String value) {
        this.Destination = value;
    }


    /**
     * The departure time and the two departure date fields are plain strings, with no parsing or
     * format check in this class.
     */
    private String DepartureTime;

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String value) {
        this.DepartureTime = value;
    }


    private String DepartureDateText;

    public String getDepartureDateText() {
        return DepartureDateText;
    }

    public void setDepartureDateText(String value) {
        this.DepartureDateText = value;
    }


    private String DepartureDate;

    public String getDepartureDate() {
        return DepartureDate;
    }

    public void setDepartureDate(String value) {
        this.DepartureDate = value;
    }

    private String Count;

    public String getCount() {
        return Count;
    }

    public void setCount(String value) {
        this.Count = value;
    }

    private String MoveDate;

    public String getMoveDate() {
        return MoveDate;
    }

    public void setMoveDate(String value) {
        this.MoveDate = value;
    }

    private String OriginName;

    public String getOriginName() {
        return OriginName;
    }

    public void setOriginName(String value) {
        this.OriginName = value;
    }

    private String Owner;

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String value) {
        this.Owner = value;
    }

    private String PreferredGender;

    public String getPreferredGender() {
        return PreferredGender;
    }

    public void setPreferredGender(String value) {
        this.PreferredGender = value;
    }

    private String RateCode;

    public String getRateCode() {
        return RateCode;
    }

    public void setRateCode(String value) {
        this.RateCode = value;
    }

    private String RationCode;

    public String getRationCode() {
        return RationCode;
    }

    public void setRationCode(String value) {
        this.RationCode = value;
    }

    private String ReserveNumber;

    public String getReserveNumber() {
        return ReserveNumber;
    }

    public void setReserveNumber(String value) {
        this.ReserveNumber = value;
    }

    private String SCP;

    public String getSCP() {
        return SCP;
    }

    public void setSCP(String value) {
        this.SCP = value;
    }

    private String ServiceType;

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String value) {
        this.ServiceType = value;
    }

    private String Tariffs;

    public String getTariffs() {
        return Tariffs;
    }

    public void setTariffs(String value) {
        this.Tariffs = value;
    }

    private String TimeFilterClass;

    public String getTimeFilterClass() {
        return TimeFilterClass;
    }

    public void setTimeFilterClass(String value) {
        this.TimeFilterClass = value;
    }

    private String TimeOfArrival;

    public String getTimeOfArrival() {
        return TimeOfArrival;
    }

    public void setTimeOfArrival(String value) {
        this.TimeOfArrival = value;
    }

    private String TrainNumber;

    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String value) {
        this.TrainNumber = value;
    }

    private String UniqueKey;

    public String getUniqueKey() {
        return UniqueKey;
    }

    public void setUniqueKey(String value) {
        this.UniqueKey = value;
    }

    private String WagonName;

    public String getWagonName() {
        return WagonName;
    }

    public void setWagonName(String value) {
        this.WagonName = value;
    }

    private String WagonType;

    public String getWagonType() {
        return WagonType;
    }

    public void setWagonType(String value) {
        this.WagonType = value;
    }

    private boolean AirCondition;

    public boolean isAirCondition() {
        return AirCondition;
    }

    public void setAirCondition(boolean AirCondition) {
        // The parameter has the field's name, so the this. prefix is what makes this line write
        // the field; without it the parameter would be assigned to itself.
        this.AirCondition = AirCondition;
    }

    // Fields of the train search API (api/v1/train/search): the proposal, the train, its price,
    // seats and the passenger limits a proposal allows.
    private Long id;
    private Integer trainId;
    private String trainName;
    private String logo;
    /**
     * Wrapper types such as price and remainingSeats can be null when no value was stored, unlike
     * minPassengers and maxPassengers, which are primitives and read as 0 when unset.
     */
    private Long price;
    private Integer remainingSeats;
    private int minPassengers;
    private int maxPassengers;
    private String minPassengersMessage;
    private String maxPassengersMessage;
    /**
     * Arrival is a single text value and is not linked to the PascalCase TimeOfArrival field.
     */
    private String arrivalDateTime;

    /** The proposal's id, which the basket takes. */
    public Long getId() {
        return id;
    }

    /**
     * Returns the same id field as getId, so the two always agree.
     */
    public Long getProposalId() {
        return id;
    }

    public Integer getTrainId() {
        return trainId;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getLogo() {
        return logo;
    }

    public Long getPrice() {
        return price;
    }

    public Integer getRemainingSeats() {
        return remainingSeats;
    }

    public int getMinPassengers() {
        return minPassengers;
    }

    public int getMaxPassengers() {
        return maxPassengers;
    }

    public String getMinPassengersMessage() {
        // Turns a null message into an empty string so callers can show or test it without a null
        // check; getMaxPassengersMessage does the same.
        return minPassengersMessage == null ? "" : minPassengersMessage;
    }

    public String getMaxPassengersMessage() {
        return maxPassengersMessage == null ? "" : maxPassengersMessage;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    /** The logo of the train's company. */
    public String getProviderLogo() {
        // Returns the same logo field as getLogo.
        return logo;
    }

    /** Reads the IsCompartment text. */
    public boolean isCompartment() {
        // The constant comes first, so a null IsCompartment gives false instead of throwing. Only
        // the text true, in any letter case, gives true; for example "True" gives true and "1"
        // gives false.
        return "true".equalsIgnoreCase(IsCompartment);
    }

    public Facilities getFacilities() {
        // Builds a new Facilities on each call from the current AirCondition and Media values. A
        // later setter call does not change a Facilities already returned, because its fields are
        // final copies.
        return new Facilities(AirCondition, Media);
    }

    /** What the wagon offers. */
    public static class Facilities {
        private final boolean airCondition, media;

        /**
         * Package-private, so only code in this package can build a Facilities; outside callers
         * get one from getFacilities.
         */
        Facilities(boolean airCondition, boolean media) {
            this.airCondition = airCondition;
            this.media = media;
        }

        public boolean hasAirCondition() {
            return airCondition;
        }

        public boolean hasMedia() {
            return media;
        }
    }
}
