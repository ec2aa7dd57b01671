/*
 * Holds one passenger's booking details as plain strings: names (with separate Persian fields),
 * national id, title, age and birth date, origin and destination meal choices, seat, tariff and
 * several price parts. Every field is a String, even the numeric and flag-like ones, so any
 * parsing or arithmetic is left to callers. Each setter stores its argument as given, null
 * included, and no member reads another, so nothing here keeps the values consistent.
 */
package ir.jalvetix.nationalflight.model;

/**
 * Does not override equals or hashCode, so two instances with identical field values still compare
 * unequal and are different map keys; ConfirmTotalPassengers keys its map by these objects, so
 * lookups there match only the same instance.
 */
public class ConfirmPassenger {

    /**
     * Age and DateOfBirth are stored independently; neither is derived from the other, so setting
     * one leaves the other as it was.
     */
    private String Age;
    /**
     * AgeType and AgeTypeField are separate fields with separate accessors; setting one does not
     * change the other.
     */
    private String AgeType;
    private String AgeTypeField;
    /**
     * Kept as a String rather than a boolean, so whatever text the caller sets comes back
     * unchanged.
     */
    private String BookPassengerForeign;
    private String CommissionPrice;
    private String DateOfBirth;
    private String DestinationFood;
    private String Discount;
    private String FirstName;
    private String Id;
    private String LastName;
    private String MarkupPrice;
    private String NationalId;
    private String OriginFood;
    private String PersianFirstName;
    private String PersianLastName;
    /**
     * Price, PriceFare, PriceTax, Discount, MarkupPrice and CommissionPrice are independent
     * strings; no method here adds or checks them, so a value such as Price is only as correct as
     * what was last set.
     */
    private String Price;
    private String PriceFare;
    private String PriceTax;
    private String SeatNumber;
    private String Tariff;
    private String Title;

    public String getOriginFood() {
        return OriginFood;
    }

    /**
     * Fields are PascalCase and parameters camelCase, so the names differ and each setter can
     * assign without this.
     */
    public void setOriginFood(String originFood) {
        OriginFood = originFood;
    }

    public String getDestinationFood() {
        return DestinationFood;
    }

    public void setDestinationFood(String destinationFood) {
        DestinationFood = destinationFood;
    }

    public String getAgeTypeField() {
        return AgeTypeField;
    }

    public void setAgeTypeField(String ageTypeField) {
        AgeTypeField = ageTypeField;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getPersianFirstName() {
        return PersianFirstName;
    }

    public void setPersianFirstName(String persianFirstName) {
        PersianFirstName = persianFirstName;
    }

    public String getPersianLastName() {
        return PersianLastName;
    }

    public void setPersianLastName(String persianLastName) {
        PersianLastName = persianLastName;
    }

    public String getNationalId() {
        return NationalId;
    }

    public void setNationalId(String nationalId) {
        NationalId = nationalId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getPriceFare() {
        return PriceFare;
    }

    public void setPriceFare(String priceFare) {
        PriceFare = priceFare;
    }

    public String getPriceTax() {
        return PriceTax;
    }

    public void setPriceTax(String priceTax) {
        PriceTax = priceTax;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getMarkupPrice() {
        return MarkupPrice;
    }

    public void setMarkupPrice(String markupPrice) {
        MarkupPrice = markupPrice;
    }

    public String getCommissionPrice() {
        return CommissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        CommissionPrice = commissionPrice;
    }

    public String getAgeType() {
        return AgeType;
    }

    public void setAgeType(String ageType) {
        AgeType = ageType;
    }

    public String getBookPassengerForeign() {
        return BookPassengerForeign;
    }

    public void setBookPassengerForeign(String bookPassengerForeign) {
        BookPassengerForeign = bookPassengerForeign;
    }

    public String getTariff() {
        return Tariff;
    }

    public void setTariff(String tariff) {
        Tariff = tariff;
    }

    public String getSeatNumber() {
        return SeatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        SeatNumber = seatNumber;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
