/*
 * Plain data holder for one flight entry, of which GetFlightResponse carries a list. Each setter
 * stores its argument as given and each getter returns it, with no validation or conversion. Every
 * value except CharterOverPrice is a String, including the prices, counts and availability flag,
 * so any arithmetic, numeric comparison or sorting requires the caller to parse them. Unset fields
 * read as null, and CharterOverPrice reads as false.
 */
package ir.jalvetix.model;

public class AvailableFlight {

    /**
     * Private, non-static inner class: each instance is bound to an enclosing AvailableFlight, and
     * only code inside AvailableFlight can name or create it.
     */
    private class CRCN {
        private String AirlineCode;

        private String P1;

        private String P2;

        private String P3;

        private String P4;

        private String P5;

        public String getAirlineCode() {
            return AirlineCode;
        }

        public void setAirlineCode(String AirlineCode) {
            // The parameter has the same name as the field, so this. is required; without it the
            // parameter would be assigned to itself and the field would stay null.
            this.AirlineCode = AirlineCode;
        }

        public String getP1() {
            return P1;
        }

        public void setP1(String P1) {
            this.P1 = P1;
        }

        public String getP2() {
            return P2;
        }

        public void setP2(String P2) {
            this.P2 = P2;
        }

        public String getP3() {
            return P3;
        }

        public void setP3(String P3) {
            this.P3 = P3;
        }

        public String getP4() {
            return P4;
        }

        public void setP4(String P4) {
            this.P4 = P4;
        }

        public String getP5() {
            return P5;
        }

        public void setP5(String P5) {
            this.P5 = P5;
        }
    }

    /**
     * Id and uniqId are separate fields. Nothing here derives one from the other or keeps them in
     * step.
     */
    private String Id;

    private String uniqId;


    private String AirLine;

    private String AirLineEnglish;

    private String Aircraft;

    /**
     * LeaveDate and LeaveDateFa are stored independently; setting one does not convert or update
     * the other.
     */
    private String LeaveDate;

    private String LeaveDateFa;

    /**
     * Times are kept as text, so LeaveTime and ArrivalTime must be parsed before any duration or
     * ordering is computed.
     */
    private String LeaveTime;

    private String ArrivalTime;

    private String From;

    private String To;

    /**
     * The display names are independent of the From and To values; changing From does not change
     * FromShowName.
     */
    private String FromShowName;

    private String ToShowName;

    private String FlightNumber;

    private String ClassType;

    /**
     * ClassPrice, ClassCount and the lower-case price and count fields are four distinct strings,
     * each set and read on its own.
     */
    private String ClassPrice;

    private String ClassCount;

    private String Type;

    private String ClassDetails;

    private String kind;

    /**
     * The lower-case fields (kind, price, count, ticketClass, isAvailable, uniqId) share their
     * setters' parameter names, which is why those setters use this.
     */
    private String price;

    private String count;

    private String ticketClass;

    private String DayOfWeek;

    /**
     * The child and infant prices are plain text alongside the other prices; nothing here computes
     * one from another.
     */
    private String PriceChild;

    private String PriceInfant;

    /**
     * As a String, Order_Index sorts by text unless it is parsed first: "10" would come before
     * "9".
     */
    private String Order_Index;

    private String P1;

    private String P2;

    private String P3;

    private String P4;

    private String P5;

    private String Description;

    private String UrlLink;

    /**
     * Availability is text, not a boolean, so callers must test it by string comparison. A null
     * value means it was never set.
     */
    private String isAvailable;

    private String SellerId;

    private String SellerReference;

    private String SystemKey;

    private String SystemKeyName;

    /**
     * The original, charter and over prices are three independent strings; nothing here relates
     * them to ClassPrice or to CharterOverPrice.
     */
    private String TicketOrginalPrice;

    private String TicketCharterPrice;

    private String TicketOverPrice;

    /**
     * The only primitive field. It defaults to false, so an object that never had it set looks the
     * same as one explicitly set to false.
     */
    private boolean CharterOverPrice;

    private String SpecialServices;

    public String getSpecialServices() {
        return SpecialServices;
    }

    public void setSpecialServices(String specialServices) {
        SpecialServices = specialServices;
    }

    public String getId() {
        return Id;
    }
    public void setId(String id) {
        Id = id;
    }

    public String getAirLine() {
        return AirLine;
    }

    public void setAirLine(String airLine) {
        AirLine = airLine;
    }

    public String getAircraft() {
        return Aircraft;
    }

    public void setAircraft(String aircraft) {
        Aircraft = aircraft;
    }

    public String getLeaveDate() {
        return LeaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        LeaveDate = leaveDate;
    }

    public String getLeaveDateFa() {
        return LeaveDateFa;
    }

    public void setLeaveDateFa(String leaveDateFa) {
        LeaveDateFa = leaveDateFa;
    }

    public String getLeaveTime() {
        return LeaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        LeaveTime = leaveTime;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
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

    public String getFromShowName() {
        return FromShowName;
    }

    public void setFromShowName(String fromShowName) {
        FromShowName = fromShowName;
    }

    public String getToShowName() {
        return ToShowName;
    }

    public void setToShowName(String toShowName) {
        ToShowName = toShowName;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        FlightNumber = flightNumber;
    }


    public String getAirLineEnglish() {
        return AirLineEnglish;
    }

    public void setAirLineEnglish(String airLineEnglish) {
        AirLineEnglish = airLineEnglish;
    }

    public String getClassType() {
        return ClassType;
    }

    public void setClassType(String classType) {
        ClassType = classType;
    }

    public String getClassPrice() {
        return ClassPrice;
    }

    public void setClassPrice(String classPrice) {
        ClassPrice = classPrice;
    }

    public String getClassCount() {
        return ClassCount;
    }


    public void setClassCount(String classCount) {
        ClassCount = classCount;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getClassDetails() {
        return ClassDetails;
    }

    public void setClassDetails(String classDetails) {
        ClassDetails = classDetails;
    }


    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        // Stores the text as given; for example, "1,200" is kept exactly as written and is not
        // normalised to a number.
        this.price = price;
    }

    public String getDayOfWeek() {
        return DayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        DayOfWeek = dayOfWeek;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTicketClass() {
        return ticketClass;
    }

    public void setTicketClass(String ticketClass) {
        this.ticketClass = ticketClass;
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


    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }



    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUrlLink() {
        return UrlLink;
    }

    public void setUrlLink(String urlLink) {
        UrlLink = urlLink;
    }

    public String getOrder_Index() {
        return Order_Index;
    }

    public void setOrder_Index(String order_Index) {
        Order_Index = order_Index;
    }

    public String getP1() {
        return P1;
    }

    public void setP1(String p1) {
        P1 = p1;
    }

    public String getP2() {
        return P2;
    }

    public void setP2(String p2) {
        P2 = p2;
    }

    public String getP3() {
        return P3;
    }

    public void setP3(String p3) {
        P3 = p3;
    }

    public String getP4() {
        return P4;
    }

    public void setP4(String p4) {
        P4 = p4;
    }

    public String getP5() {
        return P5;
    }

    public void setP5(String p5) {
        P5 = p5;
    }

    public String getSellerId() {
        return SellerId;
    }

    public void setSellerId(String sellerId) {
        SellerId = sellerId;
    }

    public String getSellerReference() {
        return SellerReference;
    }

    public void setSellerReference(String sellerReference) {
        SellerReference = sellerReference;
    }

    public String getSystemKey() {
        return SystemKey;
    }

    public void setSystemKey(String systemKey) {
        SystemKey = systemKey;
    }

    public String getSystemKeyName() {
        return SystemKeyName;
    }

    public void setSystemKeyName(String systemKeyName) {
        SystemKeyName = systemKeyName;
    }

    public String getTicketOrginalPrice() {
        return TicketOrginalPrice;
    }

    public void setTicketOrginalPrice(String ticketOrginalPrice) {
        TicketOrginalPrice = ticketOrginalPrice;
    }

    public String getTicketCharterPrice() {
        return TicketCharterPrice;
    }

    public void setTicketCharterPrice(String ticketCharterPrice) {
        TicketCharterPrice = ticketCharterPrice;
    }

    public String getTicketOverPrice() {
        return TicketOverPrice;
    }

    public void setTicketOverPrice(String ticketOverPrice) {
        TicketOverPrice = ticketOverPrice;
    }

    /**
     * The getter uses the is prefix because the field is a primitive boolean, unlike every other
     * accessor in the class.
     */
    public boolean isCharterOverPrice() {
        return CharterOverPrice;
    }

    public void setCharterOverPrice(boolean charterOverPrice) {
        CharterOverPrice = charterOverPrice;
    }
}
