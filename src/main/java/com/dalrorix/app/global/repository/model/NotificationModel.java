/*
 * Holds the data of a single notification as a flat set of strings: its kind, title, text and
 * image, city and airline names, gift and promotion details, price and time bounds, order and
 * status, dates, and a cancellation flag and penalty, plus an AvailableFlight. It has no
 * serialization annotations, so any name-based mapping uses the field names exactly as written,
 * mostly capitalized with id lowercase. Every value is stored and returned unchanged; nothing is
 * parsed or validated here.
 */
package com.dalrorix.app.global.repository.model;

import com.dalrorix.app.domesticflight.repository.model.AvailableFlight;

public class NotificationModel {

    /**
     * Field names start with capital letters; renaming one changes the key a reflection-based
     * mapper looks for, so keep them unless the data source changes too.
     */
    private String EventKind;
    private String NotificationKind;
    /**
     * The only field with a lowercase name, so its mapped key is id while the rest are
     * capitalized.
     */
    private String id;
    private String Title;
    private String Description;
    private String Image;
    private String FromCityName;
    private String ToCityName;
    private String AirlineNameFa;
    private String AirlineNameEn;
    private String GiftCode;
    private String PromotionKind;
    private String Kind;
    /**
     * Price and times are kept as text; any numeric or time comparison needs the caller to parse
     * them and to handle null when unset.
     */
    private String MinExceptablePrice;
    private String MinExceptableTime;
    private String MaxExceptableTime;
    private String OrderId;
    /**
     * Kept as a String, so comparisons must be textual, for example "200" rather than 200.
     */
    private String StatusCode;
    private String Url;
    private String FilterID;
    private String FlightID;
    private String FromDate;
    private String ToDate;
    /**
     * Stored and returned as given; nothing in this class decodes it.
     */
    private String EncryptedBrId;
    private String CancellationPenalty;
    /**
     * Primitive boolean, so it reads false until set, and a missing value cannot be told apart
     * from false.
     */
    private boolean IsCancellable;
    /**
     * Holds a reference to the flight object rather than a copy, so later changes to that object
     * show through getAvailableFlight().
     */
    private AvailableFlight AvailableFlight;

    public String getEventKind() {
        return EventKind;
    }

    public String getNotificationKind() {
        return NotificationKind;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getImage() {
        return Image;
    }

    public String getFromCityName() {
        return FromCityName;
    }

    public String getToCityName() {
        return ToCityName;
    }

    public String getAirlineNameFa() {
        return AirlineNameFa;
    }

    public String getAirlineNameEn() {
        return AirlineNameEn;
    }

    public String getGiftCode() {
        return GiftCode;
    }

    public String getPromotionKind() {
        return PromotionKind;
    }

    public String getKind() {
        return Kind;
    }

    public String getMinExceptablePrice() {
        return MinExceptablePrice;
    }

    public String getMinExceptableTime() {
        return MinExceptableTime;
    }

    public String getMaxExceptableTime() {
        return MaxExceptableTime;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public String getUrl() {
        return Url;
    }

    public String getFilterID() {
        return FilterID;
    }

    public String getFlightID() {
        return FlightID;
    }

    public String getFromDate() {
        return FromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public String getEncryptedBrId() {
        return EncryptedBrId;
    }

    public String getCancellationPenalty() {
        return CancellationPenalty;
    }

    /**
     * isCancellable and getIsCancellable both read the same field, and setCancellable and
     * setIsCancellable both write it, so either naming style sees one shared value.
     */
    public boolean isCancellable() {
        return IsCancellable;
    }

    public boolean getIsCancellable() {
        return IsCancellable;
    }

    public com.dalrorix.app.domesticflight.repository.model.AvailableFlight getAvailableFlight() {
        return AvailableFlight;
    }

    public void setEventKind(String eventKind) {
        EventKind = eventKind;
    }

    public void setNotificationKind(String notificationKind) {
        NotificationKind = notificationKind;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setFromCityName(String fromCityName) {
        FromCityName = fromCityName;
    }

    public void setToCityName(String toCityName) {
        ToCityName = toCityName;
    }

    public void setAirlineNameFa(String airlineNameFa) {
        AirlineNameFa = airlineNameFa;
    }

    public void setAirlineNameEn(String airlineNameEn) {
        AirlineNameEn = airlineNameEn;
    }

    public void setGiftCode(String giftCode) {
        GiftCode = giftCode;
    }

    public void setPromotionKind(String promotionKind) {
        PromotionKind = promotionKind;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public void setMinExceptablePrice(String minExceptablePrice) {
        MinExceptablePrice = minExceptablePrice;
    }

    public void setMinExceptableTime(String minExceptableTime) {
        MinExceptableTime = minExceptableTime;
    }

    public void setMaxExceptableTime(String maxExceptableTime) {
        MaxExceptableTime = maxExceptableTime;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setFilterID(String filterID) {
        FilterID = filterID;
    }

    public void setFlightID(String flightID) {
        FlightID = flightID;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public void setEncryptedBrId(String encryptedBrId) {
        EncryptedBrId = encryptedBrId;
    }

    public void setCancellationPenalty(String cancellationPenalty) {
        CancellationPenalty = cancellationPenalty;
    }

    public void setCancellable(boolean cancellable) {
        IsCancellable = cancellable;
    }

    public void setIsCancellable(boolean isCancellable) {
        IsCancellable = isCancellable;
    }

    public void setAvailableFlight(com.dalrorix.app.domesticflight.repository.model.AvailableFlight availableFlight) {
        AvailableFlight = availableFlight;
    }
}
