/*
 * Holds one account transaction row as plain fields: the amounts credited, debited and remaining,
 * a numeric charge type with its Persian label, user and admin ids, and PNR ids, airlines, leave
 * date and time and passenger counts. Amounts and most ids are boxed Long, so an absent value
 * stays null rather than 0. ChargeType, User_AdminI_D and the passenger counts are int and read 0
 * when unset. Dates are kept as strings, and every accessor is a bare get or set with no checks or
 * conversion.
 */
package ir.jalvetix.nationalflight.model;

public class UserSharjData {

    /**
     * Kept as an unparsed string. PersianCreateDate is a separate field and is never derived from
     * this one here.
     */
    private String CreateDate;

    /**
     * Boxed Long, so null means not set. Unboxing it in arithmetic or comparisons throws
     * NullPointerException when the value is missing.
     */
    private Long Remained;

    /**
     * CreditPrice, DebitPrice and Remained are set independently. Nothing here computes Remained
     * from the other two, so it holds whatever value it was given.
     */
    private Long CreditPrice;

    private Long DebitPrice;

    /**
     * Primitive int, so an unset type reads 0. ChargeTypePersianName is stored separately and is
     * not looked up from this number.
     */
    private int ChargeType;

    /**
     * Unlike the boxed User_ID, this is a primitive int, so it reads 0 rather than null when
     * absent.
     */
    private int User_AdminI_D;

    private Long User_ID;

    private Long RowNumber;

    private String Description;

    private String EmailAddress;

    private Long SUDID;

    private Long BrId;

    private Long PNRRequest_ID;

    private String FromAirLine;

    private String ToAirLine;

    private String LeaveDate;

    private String LeaveTime;

    /**
     * Stored as a string, separate from the Long PNRRequest_ID above. The two are not linked to
     * each other here.
     */
    private String PNRID;

    /**
     * Its accessors keep the field's spelling: getTransactinId and setTransactinId.
     */
    private String TransactinId;

    private String ReferenceNumber;

    /**
     * Both passenger counts are ints that start at 0 and are set independently of each other.
     */
    private int PassengerCount;

    private int PassengerRefundCount;

    /**
     * Exposed as isPlus and setPlus, without the Is prefix, so bean-style property lookup sees the
     * name plus rather than IsPlus.
     */
    private boolean IsPlus;

    private String AirLineName;

    private String StoredDescription;

    private String PersianCreateDate;

    private String ChargeTypePersianName;

    /**
     * Description, StoredDescription and DynamicDescription are three independent strings. None is
     * built from another here.
     */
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
        this.PNRID = PNRID;
    }

    public String getTransactinId() {
        return TransactinId;
    }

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
