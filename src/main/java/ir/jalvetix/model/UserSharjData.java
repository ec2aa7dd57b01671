/*
 * Holds a single charge entry for a user: amounts, balance, charge type, flight and booking
 * references, passenger counts and several descriptions, each behind a plain getter and setter.
 * The fields mix primitives and wrappers: int and boolean fields default to 0 and false, while the
 * Long fields stay null until set. No field is computed from another, so whoever builds the object
 * must fill the amounts, the balance and the Persian texts consistently.
 */
package ir.jalvetix.model;

public class UserSharjData {


    private String CreateDate;
    private String EmailAddress;
    /**
     * ChargeType is an int, and ChargeTypePersianName is kept separately; setting one leaves the
     * other unchanged.
     */
    private int ChargeType;
    private int User_AdminI_D;
    private boolean IsPlus;
    /**
     * Long wrappers can hold null; unboxing one into a long, for example in arithmetic, throws
     * NullPointerException if it was never set.
     */
    private Long User_ID;
    /**
     * DebitPrice, CreditPrice and Remained are independent, and Remained is not recalculated when
     * the other two change: after setting DebitPrice to 500, a Remained of 2000 still reads 2000.
     */
    private Long DebitPrice;
    private Long CreditPrice;
    private Long Remained;
    private Long RowNumber;
    private String Description;
    private Long SUDID;
    private Long BrId;
    private Long PNRRequest_ID;
    private String FromAirLine;
    private String ToAirLine;
    private String LeaveDate;
    private String LeaveTime;
    private String PNRID;
    private String TransactinId;
    private String ReferenceNumber;
    /**
     * No check ties PassengerRefundCount to PassengerCount; a refund count of 3 with 2 passengers
     * is stored as is.
     */
    private int PassengerCount;
    private int PassengerRefundCount;
    private String AirLineName;
    /**
     * Description, StoredDescription and DynamicDescription are three unrelated strings; none is
     * built from the others here.
     */
    private String StoredDescription;
    /**
     * PersianCreateDate is stored beside CreateDate, with no conversion between the two.
     */
    private String PersianCreateDate;
    private String ChargeTypePersianName;
    private String DynamicDescription;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public int getChargeType() {
        return ChargeType;
    }

    public void setChargeType(int chargeType) {
        ChargeType = chargeType;
    }

    public int getUser_AdminI_D() {
        return User_AdminI_D;
    }

    public void setUser_AdminI_D(int user_AdminI_D) {
        User_AdminI_D = user_AdminI_D;
    }

    /**
     * The getter is isPlus and the setter setPlus, so bean introspection sees a property named
     * plus, not IsPlus.
     */
    public boolean isPlus() {
        return IsPlus;
    }

    public void setPlus(boolean plus) {
        IsPlus = plus;
    }

    public Long getUser_ID() {
        return User_ID;
    }

    public void setUser_ID(Long user_ID) {
        User_ID = user_ID;
    }

    public Long getDebitPrice() {
        return DebitPrice;
    }

    public void setDebitPrice(Long debitPrice) {
        DebitPrice = debitPrice;
    }

    public Long getCreditPrice() {
        return CreditPrice;
    }

    public void setCreditPrice(Long creditPrice) {
        CreditPrice = creditPrice;
    }

    public Long getRemained() {
        return Remained;
    }

    public void setRemained(Long remained) {
        Remained = remained;
    }

    public Long getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(Long rowNumber) {
        RowNumber = rowNumber;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Long getSUDID() {
        return SUDID;
    }

    public void setSUDID(Long SUDID) {
        // The parameter shares the field's name, so this. is needed; without it SUDID would be
        // assigned to itself and the field would stay null.
        this.SUDID = SUDID;
    }

    public Long getBrId() {
        return BrId;
    }

    public void setBrId(Long brId) {
        BrId = brId;
    }

    public Long getPNRRequest_ID() {
        return PNRRequest_ID;
    }

    public void setPNRRequest_ID(Long PNRRequest_ID) {
        // The same shadowing as in setSUDID: this. picks the field over the PNRRequest_ID
        // parameter.
        this.PNRRequest_ID = PNRRequest_ID;
    }

    public String getFromAirLine() {
        return FromAirLine;
    }

    public void setFromAirLine(String fromAirLine) {
        FromAirLine = fromAirLine;
    }

    public String getToAirLine() {
        return ToAirLine;
    }

    public void setToAirLine(String toAirLine) {
        ToAirLine = toAirLine;
    }

    public String getLeaveDate() {
        return LeaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        LeaveDate = leaveDate;
    }

    public String getLeaveTime() {
        return LeaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        LeaveTime = leaveTime;
    }

    public String getPNRID() {
        return PNRID;
    }

    public void setPNRID(String PNRID) {
        // this. again separates the field from the parameter of the same name.
        this.PNRID = PNRID;
    }

    public String getTransactinId() {
        return TransactinId;
    }

    /**
     * Stores the transaction id as given; it is not checked against ReferenceNumber.
     */
    public void setTransactinId(String transactinId) {
        TransactinId = transactinId;
    }

    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        ReferenceNumber = referenceNumber;
    }

    public int getPassengerCount() {
        return PassengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        PassengerCount = passengerCount;
    }

    public int getPassengerRefundCount() {
        return PassengerRefundCount;
    }

    public void setPassengerRefundCount(int passengerRefundCount) {
        PassengerRefundCount = passengerRefundCount;
    }

    public String getAirLineName() {
        return AirLineName;
    }

    public void setAirLineName(String airLineName) {
        AirLineName = airLineName;
    }

    public String getStoredDescription() {
        return StoredDescription;
    }

    public void setStoredDescription(String storedDescription) {
        StoredDescription = storedDescription;
    }

    public String getPersianCreateDate() {
        return PersianCreateDate;
    }

    public void setPersianCreateDate(String persianCreateDate) {
        PersianCreateDate = persianCreateDate;
    }

    public String getChargeTypePersianName() {
        return ChargeTypePersianName;
    }

    public void setChargeTypePersianName(String chargeTypePersianName) {
        ChargeTypePersianName = chargeTypePersianName;
    }

    public String getDynamicDescription() {
        return DynamicDescription;
    }

    public void setDynamicDescription(String dynamicDescription) {
        DynamicDescription = dynamicDescription;
    }
}
