package com.dalrorix.app.internationalhotel.repository.model;

import ac.a_2;

import com.dalrorix.app.helper.retrofit.response.internationalhotel.HotelRoomOptionResponse;

import java.util.List;

/**
 * Details of a selected hotel package. Nothing here validates input; each field holds whatever was
 * last set, and object fields stay null until then.
 */
public class SelectedPackageDetail {

    @a_2("Address")
    private String address;
    /**
     * The list fields start as null, not empty, so callers must null-check before iterating.
     */
    @a_2("Attrctions")
    private List<String> attrctions = null;
    @a_2("BaseHotelId")
    private String baseHotelId;
    @a_2("CancellationPolicyText")
    private String cancellationPolicyText;
    @a_2("CountryName")
    private String countryName;
    @a_2("Currency")
    private String currency;
    @a_2("Description")
    private String description;
    /**
     * Boxed, so absence shows as null rather than 0; unboxing getDiscountPercent() into an int
     * throws NullPointerException when unset. pricePerNight and startB2CPrice behave the same way.
     */
    @a_2("DiscountPercent")
    private Integer discountPercent;
    @a_2("Email")
    private String email;
    @a_2("FaxNumber")
    private String faxNumber;
    @a_2("HotelContactNumber")
    private String hotelContactNumber;
    @a_2("HotelFacility")
    private List<HotelFacility> hotelFacility = null;
    @a_2("HotelName")
    private String hotelName;
    /**
     * Primitive, so an unset star count reads as 0 and cannot be told apart from a real 0.
     */
    @a_2("HotelStar")
    private int hotelStar;
    @a_2("ImageURLs")
    private List<String> imageURLs = null;
    @a_2("Inclusion")
    private String inclusion;
    /**
     * lat and lon default to 0.0 when unset, which is itself a valid coordinate, so 0.0 does not
     * signal absence.
     */
    @a_2("Lat")
    private double lat;
    @a_2("Lon")
    private double lon;
    @a_2("MainImageUrl")
    private String mainImageUrl;
    /**
     * Prices use different types: PackagePrice and startPrice are long, pricePerNight is Double,
     * startB2CPrice is Integer and priceTotal is a String. Combining them needs care, since
     * priceTotal must be parsed and the boxed ones may be null.
     */
    @a_2("PackagePrice")
    private long PackagePrice;
    @a_2("Policy")
    private String policy;
    @a_2("PricePerNight")
    private Double pricePerNight;
    @a_2("PriceTotal")
    private String priceTotal;
    @a_2("Promotion")
    private String promotion;
    /**
     * Elements are typed as Object, so any use must check and cast each one.
     */
    @a_2("RoomInfoList")
    private List<Object> roomInfoList = null;
    @a_2("RoomNumber")
    private String roomNumber;
    @a_2("RoomOption")
    private HotelRoomOptionResponse.RoomOptionDetail roomOption;
    @a_2("RoomPassengerString")
    private String roomPassengerString;
    @a_2("RoomPosition")
    private int roomPosition;
    @a_2("RoomTypeName")
    private String roomTypeName;
    @a_2("Servicess")
    private String servicess;
    @a_2("StartB2CPrice")
    private Integer startB2CPrice;
    @a_2("StartPrice")
    private long startPrice;
    @a_2("TripAdvisorRating")
    private float tripAdvisorRating;
    @a_2("TripAdvisorReviewURL")
    private String tripAdvisorReviewURL;
    @a_2("UniqueKey")
    private String uniqueKey;
    @a_2("WebServiceHotelCode")
    private String webServiceHotelCode;
    @a_2("WebServiceId")
    private String webServiceId;
    @a_2("WebSite")
    private String webSite;

    public String getAddress() {
        return address;
    }

    /**
     * Getters return the stored lists themselves, so changes made through them alter this object.
     */
    public List<String> getAttrctions() {
        return attrctions;
    }

    public String getBaseHotelId() {
        return baseHotelId;
    }

    public String getCancellationPolicyText() {
        return cancellationPolicyText;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDiscountPercent() {
        return discountPercent;
    }

    public String getEmail() {
        return email;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public String getHotelContactNumber() {
        return hotelContactNumber;
    }

    public List<HotelFacility> getHotelFacility() {
        return hotelFacility;
    }

    public String getHotelName() {
        return hotelName;
    }

    public int getHotelStar() {
        return hotelStar;
    }

    public List<String> getImageURLs() {
        return imageURLs;
    }

    public String getInclusion() {
        return inclusion;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public long getPackagePrice() {
        return PackagePrice;
    }

    public String getPolicy() {
        return policy;
    }

    public Double getPricePerNight() {
        return pricePerNight;
    }

    public String getPriceTotal() {
        return priceTotal;
    }

    public String getPromotion() {
        return promotion;
    }

    public List<Object> getRoomInfoList() {
        return roomInfoList;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getRoomPassengerString() {
        return roomPassengerString;
    }

    public int getRoomPosition() {
        return roomPosition;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public String getServicess() {
        return servicess;
    }

    public Integer getStartB2CPrice() {
        return startB2CPrice;
    }

    public long getStartPrice() {
        return startPrice;
    }

    public float getTripAdvisorRating() {
        return tripAdvisorRating;
    }

    public String getTripAdvisorReviewURL() {
        return tripAdvisorReviewURL;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getWebServiceHotelCode() {
        return webServiceHotelCode;
    }

    public String getWebServiceId() {
        return webServiceId;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttrctions(List<String> attrctions) {
        this.attrctions = attrctions;
    }

    public void setBaseHotelId(String baseHotelId) {
        this.baseHotelId = baseHotelId;
    }

    public void setCancellationPolicyText(String cancellationPolicyText) {
        this.cancellationPolicyText = cancellationPolicyText;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountPercent(Integer discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public void setHotelContactNumber(String hotelContactNumber) {
        this.hotelContactNumber = hotelContactNumber;
    }

    public void setHotelFacility(List<HotelFacility> hotelFacility) {
        this.hotelFacility = hotelFacility;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setHotelStar(int hotelStar) {
        this.hotelStar = hotelStar;
    }

    public void setImageURLs(List<String> imageURLs) {
        this.imageURLs = imageURLs;
    }

    public void setInclusion(String inclusion) {
        this.inclusion = inclusion;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setPackagePrice(long packagePrice) {
        PackagePrice = packagePrice;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setPricePerNight(Double pricePerNight) {
        this.pricePerNight = pricePerNight;
    }

    public void setPriceTotal(String priceTotal) {
        this.priceTotal = priceTotal;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setRoomInfoList(List<Object> roomInfoList) {
        this.roomInfoList = roomInfoList;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setRoomPassengerString(String roomPassengerString) {
        this.roomPassengerString = roomPassengerString;
    }

    public void setRoomPosition(int roomPosition) {
        this.roomPosition = roomPosition;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public void setServicess(String servicess) {
        this.servicess = servicess;
    }

    public void setStartB2CPrice(Integer startB2CPrice) {
        this.startB2CPrice = startB2CPrice;
    }

    public void setStartPrice(long startPrice) {
        this.startPrice = startPrice;
    }

    public void setTripAdvisorRating(float tripAdvisorRating) {
        this.tripAdvisorRating = tripAdvisorRating;
    }

    public void setTripAdvisorReviewURL(String tripAdvisorReviewURL) {
        this.tripAdvisorReviewURL = tripAdvisorReviewURL;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setWebServiceHotelCode(String webServiceHotelCode) {
        this.webServiceHotelCode = webServiceHotelCode;
    }

    public void setWebServiceId(String webServiceId) {
        this.webServiceId = webServiceId;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public HotelRoomOptionResponse.RoomOptionDetail getRoomOption() {
        return null;
    }

    public void setRoomOption(HotelRoomOptionResponse.RoomOptionDetail selectedRoomOption) {

    }

    /**
     * Inner, not static: each instance keeps a reference to its enclosing SelectedPackageDetail
     * and can only be created through one.
     */
    public class HotelFacility {

        /**
         * facilityCode is boxed and may be null; the two name fields are independent, and either
         * may be null while the other is set.
         */
        @a_2("FacilityCode")
        private Integer facilityCode;
        @a_2("FacilityNameEn")
        private String facilityNameEn;
        @a_2("FacilityNameFa")
        private String facilityNameFa;
        /**
         * status is a free string; nothing here restricts its values.
         */
        @a_2("Status")
        private String status;

        public Integer getFacilityCode() {
            return facilityCode;
        }

        public String getFacilityNameEn() {
            return facilityNameEn;
        }

        public String getFacilityNameFa() {
            return facilityNameFa;
        }

        public String getStatus() {
            return status;
        }

        public void setFacilityCode(Integer facilityCode) {
            this.facilityCode = facilityCode;
        }

        public void setFacilityNameEn(String facilityNameEn) {
            this.facilityNameEn = facilityNameEn;
        }

        public void setFacilityNameFa(String facilityNameFa) {
            this.facilityNameFa = facilityNameFa;
        }

        public void setStatus(String status) {
            this.status = status;
        }


    }
}
