/*
 * Plain mutable holder for one notification's data: a flight object, route city names, a date
 * range, price and time bounds, display text and image, promotion and order details, airline
 * names, an event kind and a gift code. Every field is written and read through its own setter and
 * getter with no validation, parsing or conversion, so values come back exactly as stored. Every
 * String starts as null until it is set. The only non-String fields are the AvailableFlight object
 * and the IsCancellable flag, and two accessor pairs share that flag.
 */
package ir.jalvetix.global.model;

import ir.jalvetix.nationalflight.model.AvailableFlight;

public class NotificationModel {

    /**
     * Unlike every other field here, id starts with a lowercase letter. Anything that maps fields
     * by their name through reflection sees it as "id", while the other fields keep their
     * capitalised names.
     */
    private String id;
    private String Kind;
    private String FlightID;
    private String FilterID;
    private String FromCityName;
    private String ToCityName;
    /**
     * FromDate and ToDate are kept as raw strings and no format is checked, so ordering or
     * comparing them is left to the caller.
     */
    private String FromDate;
    private String ToDate;
    /**
     * The price and the two time bounds are Strings, not numbers, so they must be parsed before
     * any arithmetic and may be null or empty.
     */
    private String MinExceptablePrice;
    private String MinExceptableTime;
    private String MaxExceptableTime;
    private String Image;
    private String Title;
    private String Description;
    private String PromotionKind;
    private String Url;
    /**
     * The field has the same name as its type. In the getter and setter, Java resolves the bare
     * name in an expression to this field, not to the class.
     */
    private AvailableFlight AvailableFlight;
    private String NotificationKind;
    private String StatusCode;
    private String OrderId;
    private String CancellationPenalty;
    /**
     * A primitive boolean, so it reads false until a setter runs and can never be null.
     */
    private boolean IsCancellable;
    private String AirlineNameEn;
    private String AirlineNameFa;
    private String EncryptedBrId;
    private String EventKind;
    private String GiftCode;

    public AvailableFlight getAvailableFlight() {
        return AvailableFlight;
    }

    public void setAvailableFlight(AvailableFlight availableFlight) {
        AvailableFlight = availableFlight;
    }


    public String getMinExceptableTime() {
        return MinExceptableTime;
    }

    public void setMinExceptableTime(String minExceptableTime) {
        MinExceptableTime = minExceptableTime;
    }




    /**
     * isCancellable/setCancellable and getIsCancellable/setIsCancellable both read and write this
     * same IsCancellable field, so a value set through either pair is seen by both getters.
     */
    public boolean isCancellable() {
        return IsCancellable;
    }

    public void setCancellable(boolean cancellable) {
        IsCancellable = cancellable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKind() {
        return Kind;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public String getFlightID() {
        return FlightID;
    }

    public void setFlightID(String flightID) {
        FlightID = flightID;
    }

    public String getFilterID() {
        return FilterID;
    }

    public void setFilterID(String filterID) {
        FilterID = filterID;
    }

    public String getFromCityName() {
        return FromCityName;
    }

    public void setFromCityName(String fromCityName) {
        FromCityName = fromCityName;
    }

    public String getToCityName() {
        return ToCityName;
    }

    public void setToCityName(String toCityName) {
        ToCityName = toCityName;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getMinExceptablePrice() {
        return MinExceptablePrice;
    }

    public void setMinExceptablePrice(String minExceptablePrice) {
        MinExceptablePrice = minExceptablePrice;
    }

    public String getMaxExceptableTime() {
        return MaxExceptableTime;
    }

    public void setMaxExceptableTime(String maxExceptableTime) {
        MaxExceptableTime = maxExceptableTime;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPromotionKind() {
        return PromotionKind;
    }

    public void setPromotionKind(String promotionKind) {
        PromotionKind = promotionKind;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getNotificationKind() {
        return NotificationKind;
    }

    public void setNotificationKind(String notificationKind) {
        NotificationKind = notificationKind;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getCancellationPenalty() {
        return CancellationPenalty;
    }

    public void setCancellationPenalty(String cancellationPenalty) {
        CancellationPenalty = cancellationPenalty;
    }

    /**
     * Returns the same value as isCancellable(). For example, after setCancellable(true),
     * getIsCancellable() returns true.
     */
    public boolean getIsCancellable() {
        return IsCancellable;
    }

    public void setIsCancellable(boolean isCancellable) {
        IsCancellable = isCancellable;
    }

    public String getAirlineNameEn() {
        return AirlineNameEn;
    }

    public void setAirlineNameEn(String airlineNameEn) {
        AirlineNameEn = airlineNameEn;
    }

    public String getAirlineNameFa() {
        return AirlineNameFa;
    }

    public void setAirlineNameFa(String airlineNameFa) {
        AirlineNameFa = airlineNameFa;
    }

    public String getEncryptedBrId() {
        return EncryptedBrId;
    }

    public void setEncryptedBrId(String encryptedBrId) {
        EncryptedBrId = encryptedBrId;
    }

    public String getEventKind() {
        return EventKind;
    }

    public void setEventKind(String eventKind) {
        EventKind = eventKind;
    }

    public String getGiftCode() {
        return GiftCode;
    }

    public void setGiftCode(String giftCode) {
        GiftCode = giftCode;
    }
}
