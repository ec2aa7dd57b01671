package com.dalrorix.app.room.entity;

import ac.a_2;

import androidx.annotation.Keep;

import util.DateUtil;
import util.DigitUtil;
import util.ObjectUtil;

/**
 * Kept from shrinking so its fields and annotation keys stay fixed. Primitive fields default to 0
 * or false when never set, and reference fields default to null.
 */
@Keep
public class HotelReserve {

    /**
     * The key string is matched exactly as written, so correcting its spelling changes the key.
     * The same holds for "Copoun" and "Deprature".
     */
    @ac.a_2("AccpetedGuestRequirements")
    private Object accpetedGuestRequirements;
    @a_2("AddressLine1")
    private String addressLine1;
    @a_2("AddressLine2")
    private String addressLine2;
    @a_2("CategoryName")
    private String categoryName;
    @a_2("CheckIn")
    private String checkIn;
    @a_2("CheckOut")
    private String checkOut;
    @a_2("CityName")
    private String cityName;
    @a_2("Copoun")
    private String copoun;
    @a_2("DefaultImagePath")
    private String defaultImagePath;
    @a_2("Discount")
    private int discount;
    @a_2("Fax")
    private String fax;
    @a_2("GuestRequirements")
    private String guestRequirements;
    @a_2("HasExtraService")
    private boolean hasExtraService;
    @a_2("OrderId")
    private long orderId;
    @a_2("Phone1")
    private String phone1;
    @a_2("PlaceId")
    private int placeId;
    @a_2("PlaceName")
    private String placeName;
    @a_2("PlaceStars")
    private int placeStars;
    @a_2("ProvinceName")
    private String provinceName;
    @a_2("RegistrationDate")
    private String registrationDate;
    @a_2("Requirement")
    private Object requirement;
    @a_2("Status")
    private int status;
    @a_2("SuperUserDiscount")
    private int superUserDiscount;
    @a_2("TotalPrice")
    private long totalPrice;
    @a_2("UserName")
    private String userName;
    @a_2("DepartureAirline")
    private Object departureAirline;
    @a_2("ReturnAirline")
    private Object returnAirline;
    @a_2("FromCityName")
    private Object fromCityName;
    @a_2("DestinationCityName")
    private Object destinationCityName;
    @a_2("Deprature")
    private Object deprature;
    /**
     * Named with a leading underscore because return is a Java keyword. The getter and setter are
     * still getReturn and setReturn.
     */
    @a_2("Return")
    private Object _return;
    @a_2("languageKey")
    private String languageKey;
    @a_2("Latitude")
    private double latitude;
    @a_2("Longitude")
    private double longitude;
    @a_2("placeKey")
    private String placeKey;
    @a_2("catKey")
    private String catKey;
    @a_2("ChildAge")
    private int childAge;
    @a_2("InfantAge")
    private int infantAge;
    /**
     * A second coordinate pair, separate from latitude and longitude. equals compares both pairs.
     */
    @a_2("PlaceLatitude")
    private double placeLatitude;
    @a_2("PlaceLongitude")
    private double placeLongitude;

    /**
     * Joins category, place and city, with an Arabic comma placed before the city. For example,
     * "A", "B" and "C" give "A B ،C". String.format renders a null field as the text "null".
     */
    public String getCompletePlaceName() {
        String completePlacename;
        completePlacename = String.format("%s %s ،%s", getCategoryName(), getPlaceName(), getCityName());
        return completePlacename;
    }

    public String getPersianCheckIn() {
        return DigitUtil.toPersianDigits(DateUtil.toPersianDate(getCheckIn()));
    }

    /**
     * Counts the days between the check-in and check-out strings and shows the count in Persian
     * digits followed by the word for nights. For example, a count of 3 gives "۳ شب".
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
     * Uses Western digits, unlike getStringOrderId and the date getters, which convert to Persian
     * digits.
     */
    public String getStringPlaceStars() {
        return String.valueOf(getPlaceStars());
    }

    /**
     * The long order id is shown in Persian digits. For example, 1205 gives "۱۲۰۵".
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
     * Every field takes part in the comparison. The double fields use ==, so NaN never matches
     * even itself, and 0.0 equals -0.0. An object is still always equal to itself through the
     * identity check.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof HotelReserve)) return false;
        HotelReserve hotelReserve = (HotelReserve) obj;
        // All reference fields are compared here first, through ObjectUtil.areEqual. This whole
        // chain runs even when a primitive field below already differs.
        boolean objectsDiffer = !ObjectUtil.areEqual(registrationDate, hotelReserve.registrationDate)
                || !ObjectUtil.areEqual(placeKey, hotelReserve.placeKey)
                || !ObjectUtil.areEqual(placeName, hotelReserve.placeName)
                || !ObjectUtil.areEqual(catKey, hotelReserve.catKey)
                || !ObjectUtil.areEqual(categoryName, hotelReserve.categoryName)
                || !ObjectUtil.areEqual(provinceName, hotelReserve.provinceName)
                || !ObjectUtil.areEqual(cityName, hotelReserve.cityName)
                || !ObjectUtil.areEqual(checkIn, hotelReserve.checkIn)
                || !ObjectUtil.areEqual(checkOut, hotelReserve.checkOut)
                || !ObjectUtil.areEqual(fromCityName, hotelReserve.fromCityName)
                || !ObjectUtil.areEqual(destinationCityName, hotelReserve.destinationCityName)
                || !ObjectUtil.areEqual(departureAirline, hotelReserve.departureAirline)
                || !ObjectUtil.areEqual(returnAirline, hotelReserve.returnAirline)
                || !ObjectUtil.areEqual(addressLine1, hotelReserve.addressLine1)
                || !ObjectUtil.areEqual(addressLine2, hotelReserve.addressLine2)
                || !ObjectUtil.areEqual(phone1, hotelReserve.phone1)
                || !ObjectUtil.areEqual(fax, hotelReserve.fax)
                || !ObjectUtil.areEqual(userName, hotelReserve.userName)
                || !ObjectUtil.areEqual(copoun, hotelReserve.copoun)
                || !ObjectUtil.areEqual(guestRequirements, hotelReserve.guestRequirements)
                || !ObjectUtil.areEqual(accpetedGuestRequirements, hotelReserve.accpetedGuestRequirements)
                || !ObjectUtil.areEqual(requirement, hotelReserve.requirement)
                || !ObjectUtil.areEqual(requirement, hotelReserve.requirement)
                || !ObjectUtil.areEqual(defaultImagePath, hotelReserve.defaultImagePath)
                || !ObjectUtil.areEqual(deprature, hotelReserve.deprature)
                || !ObjectUtil.areEqual(_return, hotelReserve._return)
                || !ObjectUtil.areEqual(languageKey, hotelReserve.languageKey);
        // Equal only when every primitive field matches and no reference field differed. Adding a
        // field to the class without adding it here lets objects that differ in that field compare
        // equal.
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
}
