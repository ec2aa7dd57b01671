/*
 * Carries one hotel reservation as read from JSON and turns some of it into display text. Gson
 * fills the private fields from the keys named in @SerializedName, and most accessors just read or
 * write one field. A few getters build strings instead: getCompletePlaceName joins category, place
 * and city, the check-in and check-out getters pass the raw dates through DateUtil and then
 * DigitUtil, and getNightCount turns the day span between the two dates into text. equals and
 * hashCode both cover every field, so the two stay consistent.
 */
package com.dalrorix.app.room.entity;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import util.DateUtil;
import util.DigitUtil;
import java.util.Objects;

@Keep
public class HotelReserve {

    /**
     * Typed Object, like the other Object fields, so Gson stores whatever the JSON holds there: a
     * String, a Double, a List, a map, or null. The annotation strings here and below must match
     * the JSON keys letter for letter, including case; the Java field names can differ from them.
     */
    @SerializedName("AccpetedGuestRequirements")
    private Object accpetedGuestRequirements;
    @SerializedName("AddressLine1")
    private String addressLine1;
    @SerializedName("AddressLine2")
    private String addressLine2;
    @SerializedName("CategoryName")
    private String categoryName;
    /**
     * CheckIn and CheckOut stay as the raw JSON strings; the date getters below convert them again
     * through DateUtil on each call, and nothing caches the result.
     */
    @SerializedName("CheckIn")
    private String checkIn;
    @SerializedName("CheckOut")
    private String checkOut;
    @SerializedName("CityName")
    private String cityName;
    @SerializedName("Copoun")
    private String copoun;
    @SerializedName("DefaultImagePath")
    private String defaultImagePath;
    @SerializedName("Discount")
    private int discount;
    @SerializedName("Fax")
    private String fax;
    @SerializedName("GuestRequirements")
    private String guestRequirements;
    @SerializedName("HasExtraService")
    private boolean hasExtraService;
    @SerializedName("OrderId")
    private long orderId;
    @SerializedName("Phone1")
    private String phone1;
    @SerializedName("PlaceId")
    private int placeId;
    @SerializedName("PlaceName")
    private String placeName;
    @SerializedName("PlaceStars")
    private int placeStars;
    @SerializedName("ProvinceName")
    private String provinceName;
    @SerializedName("RegistrationDate")
    private String registrationDate;
    @SerializedName("Requirement")
    private Object requirement;
    @SerializedName("Status")
    private int status;
    @SerializedName("SuperUserDiscount")
    private int superUserDiscount;
    /**
     * TotalPrice is a long while Discount and SuperUserDiscount are ints; nothing here combines
     * them into a price, and a missing key leaves 0.
     */
    @SerializedName("TotalPrice")
    private long totalPrice;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("DepartureAirline")
    private Object departureAirline;
    @SerializedName("ReturnAirline")
    private Object returnAirline;
    @SerializedName("FromCityName")
    private Object fromCityName;
    @SerializedName("DestinationCityName")
    private Object destinationCityName;
    @SerializedName("Deprature")
    private Object deprature;
    /**
     * Named _return because return is a Java keyword; getReturn and setReturn expose it.
     */
    @SerializedName("Return")
    private Object _return;
    /**
     * languageKey, placeKey and catKey use lowercase JSON keys, unlike the capitalised keys around
     * them, and the match is case-sensitive.
     */
    @SerializedName("languageKey")
    private String languageKey;
    /**
     * Latitude and Longitude are read from their own keys, apart from PlaceLatitude and
     * PlaceLongitude; nothing here copies one pair into the other.
     */
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    @SerializedName("placeKey")
    private String placeKey;
    @SerializedName("catKey")
    private String catKey;
    /**
     * ChildAge and InfantAge default to 0 when the JSON lacks them, and equals compares that 0
     * like any other value.
     */
    @SerializedName("ChildAge")
    private int childAge;
    @SerializedName("InfantAge")
    private int infantAge;
    @SerializedName("PlaceLatitude")
    private double placeLatitude;
    @SerializedName("PlaceLongitude")
    private double placeLongitude;

    /**
     * Joins category name, place name and city name with spaces, putting the Arabic comma ، right
     * before the city with no space after it; category "Hotel", place "Azadi" and city "Tehran"
     * give "Hotel Azadi ،Tehran". String.format writes a null field as the text null.
     */
    public String getCompletePlaceName() {
        String completePlacename;
        completePlacename = String.format("%s %s ،%s", getCategoryName(), getPlaceName(), getCityName());
        return completePlacename;
    }

    /**
     * Feeds the raw CheckIn string to DateUtil.toPersianDate and passes that output through
     * DigitUtil.toPersianDigits; getPersianCheckOut does the same for CheckOut, in the same order.
     */
    public String getPersianCheckIn() {
        return DigitUtil.toPersianDigits(DateUtil.toPersianDate(getCheckIn()));
    }

    /**
     * Asks DateUtil.daysBetween for the span from check-in to check-out, converts its decimal text
     * with DigitUtil.toPersianDigits and appends a space and the fixed word شب. For a span of 3
     * the digit conversion receives "3"; a span of 0 or a negative span is formatted the same way,
     * with no check.
     */
    public String getNightCount() {

        long nightCount = DateUtil.daysBetween(getCheckIn(), getCheckOut());
        return DigitUtil.toPersianDigits(String.valueOf(nightCount)) + " شب";
    }

    public String getPersianCheckOut() {
        return DigitUtil.toPersianDigits(DateUtil.toPersianDate(getCheckOut()));
    }

    public Object getAccpetedGuestRequirements() {
        return accpetedGuestRequirements;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCopoun() {
        return copoun;
    }

    public String getDefaultImagePath() {
        return defaultImagePath;
    }

    public int getDiscount() {
        return discount;
    }

    public String getFax() {
        return fax;
    }

    public String getGuestRequirements() {
        return guestRequirements;
    }

    public boolean getHasExtraService() {
        return hasExtraService;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getPhone1() {
        return phone1;
    }

    public int getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public int getPlaceStars() {
        return placeStars;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public Object getRequirement() {
        return requirement;
    }

    public int getStatus() {
        return status;
    }

    public int getSuperUserDiscount() {
        return superUserDiscount;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public String getUserName() {
        return userName;
    }

    public Object getDepartureAirline() {
        return departureAirline;
    }

    public Object getReturnAirline() {
        return returnAirline;
    }

    public Object getFromCityName() {
        return fromCityName;
    }

    public Object getDestinationCityName() {
        return destinationCityName;
    }

    public Object getDeprature() {
        return deprature;
    }

    public Object getReturn() {
        return _return;
    }

    public void setAccpetedGuestRequirements(Object accpetedGuestRequirements) {
        this.accpetedGuestRequirements = accpetedGuestRequirements;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCopoun(String copoun) {
        this.copoun = copoun;
    }

    public void setDefaultImagePath(String defaultImagePath) {
        this.defaultImagePath = defaultImagePath;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setGuestRequirements(String guestRequirements) {
        this.guestRequirements = guestRequirements;
    }

    public void setHasExtraService(boolean hasExtraService) {
        this.hasExtraService = hasExtraService;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceStars(int placeStars) {
        this.placeStars = placeStars;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setRequirement(Object requirement) {
        this.requirement = requirement;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuperUserDiscount(int superUserDiscount) {
        this.superUserDiscount = superUserDiscount;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDepartureAirline(Object departureAirline) {
        this.departureAirline = departureAirline;
    }

    public void setReturnAirline(Object returnAirline) {
        this.returnAirline = returnAirline;
    }

    public void setFromCityName(Object fromCityName) {
        this.fromCityName = fromCityName;
    }

    public void setDestinationCityName(Object destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public void setDeprature(Object deprature) {
        this.deprature = deprature;
    }

    public void setReturn(Object _return) {
        this._return = _return;
    }

    public String getLanguageKey() {
        return languageKey;
    }

    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPlaceKey() {
        return placeKey;
    }

    public void setPlaceKey(String placeKey) {
        this.placeKey = placeKey;
    }

    public String getCatKey() {
        return catKey;
    }

    public void setCatKey(String catKey) {
        this.catKey = catKey;
    }

    /**
     * Returns plain String.valueOf digits, unlike getStringOrderId below, which also passes its
     * text through DigitUtil.toPersianDigits; 5 stars give "5".
     */
    public String getStringPlaceStars() {
        return String.valueOf(getPlaceStars());
    }

    /**
     * An order id of 1024 becomes the text "1024" before the digit conversion; when the key was
     * absent, the default 0 is converted as "0".
     */
    public String getStringOrderId() {
        return DigitUtil.toPersianDigits(String.valueOf(getOrderId()));
    }

    public int getChildAge() {
        return childAge;
    }

    public void setChildAge(int childAge) {
        this.childAge = childAge;
    }

    public int getInfantAge() {
        return infantAge;
    }

    public void setInfantAge(int infantAge) {
        this.infantAge = infantAge;
    }

    public double getPlaceLatitude() {
        return placeLatitude;
    }

    public void setPlaceLatitude(double placeLatitude) {
        this.placeLatitude = placeLatitude;
    }

    public double getPlaceLongitude() {
        return placeLongitude;
    }

    public void setPlaceLongitude(double placeLongitude) {
        this.placeLongitude = placeLongitude;
    }

    /**
     * Two reservations are equal only when all 40 fields match; a field added to the class must go
     * both here and into hashCode, or equal objects could get different hash codes.
     */
    @Override
    public boolean equals(Object obj) {
        // The identity check is the only way an instance holding a NaN coordinate compares equal,
        // since == below is false for NaN against NaN.
        if (this == obj) return true;
        // instanceof also returns false for null and accepts subclasses of HotelReserve.
        if (!(obj instanceof HotelReserve)) return false;
        HotelReserve hotelReserve = (HotelReserve) obj;
        // All reference fields are compared here first, through Objects.equals. This whole
        // chain runs even when a primitive field below already differs.
        boolean objectsDiffer = !Objects.equals(registrationDate, hotelReserve.registrationDate)
                || !Objects.equals(placeKey, hotelReserve.placeKey)
                || !Objects.equals(placeName, hotelReserve.placeName)
                || !Objects.equals(catKey, hotelReserve.catKey)
                || !Objects.equals(categoryName, hotelReserve.categoryName)
                || !Objects.equals(provinceName, hotelReserve.provinceName)
                || !Objects.equals(cityName, hotelReserve.cityName)
                || !Objects.equals(checkIn, hotelReserve.checkIn)
                || !Objects.equals(checkOut, hotelReserve.checkOut)
                || !Objects.equals(fromCityName, hotelReserve.fromCityName)
                || !Objects.equals(destinationCityName, hotelReserve.destinationCityName)
                || !Objects.equals(departureAirline, hotelReserve.departureAirline)
                || !Objects.equals(returnAirline, hotelReserve.returnAirline)
                || !Objects.equals(addressLine1, hotelReserve.addressLine1)
                || !Objects.equals(addressLine2, hotelReserve.addressLine2)
                || !Objects.equals(phone1, hotelReserve.phone1)
                || !Objects.equals(fax, hotelReserve.fax)
                || !Objects.equals(userName, hotelReserve.userName)
                || !Objects.equals(copoun, hotelReserve.copoun)
                || !Objects.equals(guestRequirements, hotelReserve.guestRequirements)
                || !Objects.equals(accpetedGuestRequirements, hotelReserve.accpetedGuestRequirements)
                || !Objects.equals(requirement, hotelReserve.requirement)
                || !Objects.equals(requirement, hotelReserve.requirement)
                || !Objects.equals(defaultImagePath, hotelReserve.defaultImagePath)
                || !Objects.equals(deprature, hotelReserve.deprature)
                || !Objects.equals(_return, hotelReserve._return)
                || !Objects.equals(languageKey, hotelReserve.languageKey);
        // The doubles are compared with ==, so 0.0 and -0.0 match while NaN never does;
        // Objects.equals above counts two nulls as equal, so a pair of reservations that both lack
        // a key still match on it.
        return orderId == hotelReserve.orderId
                && placeId == hotelReserve.placeId
                && placeStars == hotelReserve.placeStars
                && status == hotelReserve.status
                && hasExtraService == hotelReserve.hasExtraService
                && placeLongitude == hotelReserve.placeLongitude
                && placeLatitude == hotelReserve.placeLatitude
                && superUserDiscount == hotelReserve.superUserDiscount
                && discount == hotelReserve.discount
                && totalPrice == hotelReserve.totalPrice
                && infantAge == hotelReserve.infantAge
                && childAge == hotelReserve.childAge
                && longitude == hotelReserve.longitude
                && latitude == hotelReserve.latitude
                && !objectsDiffer;
    }

    /**
     * Built from the same fields as equals. Adding 0.0 to each double turns -0.0 into 0.0, so
     * values that equals treats as matching also hash alike.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes every value into a new array on each call, and nothing is cached, so
        // the hash changes whenever a setter changes any covered field.
        return Objects.hash(registrationDate, placeKey, placeName, catKey, categoryName, provinceName,
                cityName, checkIn, checkOut, fromCityName, destinationCityName, departureAirline,
                returnAirline, addressLine1, addressLine2, phone1, fax, userName, copoun,
                guestRequirements, accpetedGuestRequirements, requirement, defaultImagePath,
                deprature, _return, languageKey, orderId, placeId, placeStars, status,
                hasExtraService, placeLongitude + 0.0, placeLatitude + 0.0, superUserDiscount,
                discount, totalPrice, infantAge, childAge, longitude + 0.0, latitude + 0.0);
    }
}
