/*
 * Plain data holder for one notification. It has general fields (kind, image, title, description,
 * order, promotion, gift code, link, status and cancellation data), fields describing a flight
 * search, an AvailableFlight object and two airline name fields. Every accessor only reads or
 * writes one field; nothing here validates, parses or derives a value. All fields are Strings
 * except IsCancellable and AvailableFlight. There are no Gson annotations, so if Gson builds this
 * class, the JSON keys must match the field names exactly, including their capital letters.
 */
package com.dalrorix.app.global.model;

public class NotificationModel {

    /* base data */
    private String id;
    /**
     * Field names start with capital letters; renaming one changes the key that Gson's default
     * naming matches.
     */
    private String Kind;
    private String Image;
    private String Title;
    private String Description;
    private String OrderId;
    private String PromotionKind;
    private String GiftCode;
    private String Url;
    private String NotificationKind;
    private String StatusCode;
    private String CancellationPenalty;
    /**
     * Two accessor pairs share this one field: isCancellable/setCancellable and
     * getIsCancellable/setIsCancellable. A write through either pair is seen by both getters.
     */
    private boolean IsCancellable;

    /**
     * Stored and returned exactly as given; this class neither encodes nor decodes the value.
     */
    private String EncryptedBrId;
    private String EventKind;

    /* flight  */
    private String FlightID;
    private String FilterID;
    private String FromCityName;
    private String ToCityName;
    private String FromDate;
    private String ToDate;
    /**
     * Price and time limits are kept as raw Strings, so any conversion to numbers or times happens
     * in the code that reads them.
     */
    private String MinExceptablePrice;
    private String MaxExceptableTime;
    private String MinExceptableTime;

    /* flight  */
    private com.dalrorix.app.domesticflight.model.AvailableFlight AvailableFlight;

    /**
     * The two airline name forms are independent fields, and neither one is filled from the other
     * when it is missing.
     */
    private String AirlineNameFa;
    private String AirlineNameEn;


    /**
     * Returns a whole flight object rather than flattened strings; it is null unless
     * setAvailableFlight was called or the object was filled from data.
     */
    public com.dalrorix.app.domesticflight.model.AvailableFlight getAvailableFlight() {
        return AvailableFlight;
    }

    public void setAvailableFlight(com.dalrorix.app.domesticflight.model.AvailableFlight availableFlight) {
        this.AvailableFlight = availableFlight;
    }

    public String getMinExceptableTime() {
        return MinExceptableTime;
    }

    public void setMinExceptableTime(String minExceptableTime) {
        MinExceptableTime = minExceptableTime;
    }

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
     * Reads the same IsCancellable field as isCancellable; the two getters always agree.
     */
    public boolean getIsCancellable() {
        return IsCancellable;
    }

    public void setIsCancellable(boolean IsCancellable) {
        this.IsCancellable = IsCancellable;
    }

    public String getAirlineNameEn() {
        return AirlineNameEn;
    }

    public void setAirlineNameEn(String airlineNameEn) {
        this.AirlineNameEn = airlineNameEn;
    }

    public String getAirlineNameFa() {
        return AirlineNameFa;
    }

    public void setAirlineNameFa(String airlineNameFa) {
        this.AirlineNameFa = airlineNameFa;
    }

    public String getEncryptedBrId() {
        return EncryptedBrId;
    }

    public void setEncryptedBrId(String encryptedBrId) {
        this.EncryptedBrId = encryptedBrId;
    }

    public String getEventKind() {
        return EventKind;
    }

    public void setEventKind(String eventKind) {
        this.EventKind = eventKind;
    }

    public String getGiftCode() {
        return GiftCode;
    }

    public void setGiftCode(String giftCode) {
        GiftCode = giftCode;
    }
}
