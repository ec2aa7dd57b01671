/*
 * Gson model for one selected hotel package: contact and location data, images, facilities, policy
 * texts, prices and the chosen room. Each field is matched to a capitalized JSON key through its
 * SerializedName. Renaming a Java field therefore leaves parsing unchanged, but editing an
 * annotation string does not. Apart from its accessors the class holds no logic. Primitive fields
 * read 0 when their key is absent, and object fields read null.
 */
package com.dalrorix.app.internationalhotel.repository.model;

import com.google.gson.annotations.SerializedName;

import com.dalrorix.app.helper.retrofit.response.internationalhotel.HotelRoomOptionResponse;

import java.util.List;

public class SelectedPackageDetail {

    @SerializedName("Address")
    private String address;
    /**
     * The explicit null equals the default. A missing "Attrctions" key leaves the list null, so
     * callers must check before iterating.
     */
    @SerializedName("Attrctions")
    private List<String> attrctions = null;
    @SerializedName("BaseHotelId")
    private String baseHotelId;
    @SerializedName("CancellationPolicyText")
    private String cancellationPolicyText;
    @SerializedName("CountryName")
    private String countryName;
    @SerializedName("Currency")
    private String currency;
    @SerializedName("Description")
    private String description;
    /**
     * Boxed, so an absent or JSON null DiscountPercent stays null, and unboxing it into an int
     * throws NullPointerException.
     */
    @SerializedName("DiscountPercent")
    private Integer discountPercent;
    @SerializedName("Email")
    private String email;
    @SerializedName("FaxNumber")
    private String faxNumber;
    @SerializedName("HotelContactNumber")
    private String hotelContactNumber;
    /**
     * Each array element is built as the inner HotelFacility class at the end of this file.
     */
    @SerializedName("HotelFacility")
    private List<HotelFacility> hotelFacility = null;
    @SerializedName("HotelName")
    private String hotelName;
    /**
     * An absent HotelStar reads 0, which cannot be told apart from a star count of 0 that was
     * actually sent.
     */
    @SerializedName("HotelStar")
    private int hotelStar;
    @SerializedName("ImageURLs")
    private List<String> imageURLs = null;
    @SerializedName("Inclusion")
    private String inclusion;
    /**
     * Lat and Lon both default to 0.0 when missing, so a missing position looks like a real
     * coordinate.
     */
    @SerializedName("Lat")
    private double lat;
    @SerializedName("Lon")
    private double lon;
    @SerializedName("MainImageUrl")
    private String mainImageUrl;
    /**
     * As a long, a whole number such as 1250000 parses, but a fractional value such as 12.5 makes
     * Gson fail instead of rounding. The field's capital letter has no effect on the JSON key.
     */
    @SerializedName("PackagePrice")
    private long PackagePrice;
    @SerializedName("Policy")
    private String policy;
    /**
     * Boxed like DiscountPercent, so a missing value reads null rather than 0.0.
     */
    @SerializedName("PricePerNight")
    private Double pricePerNight;
    /**
     * Kept as text. Gson stores a JSON number here as its literal digits, so 1250000 becomes
     * "1250000" and must be parsed before any arithmetic.
     */
    @SerializedName("PriceTotal")
    private String priceTotal;
    @SerializedName("Promotion")
    private String promotion;
    /**
     * With Object as the element type, Gson builds generic values: JSON objects become maps,
     * arrays become lists, and numbers become Double, so 2 reads back as 2.0.
     */
    @SerializedName("RoomInfoList")
    private List<Object> roomInfoList = null;
    @SerializedName("RoomNumber")
    private String roomNumber;
    @SerializedName("RoomOption")
    private HotelRoomOptionResponse.RoomOptionDetail roomOption;
    @SerializedName("RoomPassengerString")
    private String roomPassengerString;
    /**
     * Reads 0 when the key is absent, the same as a position of 0 that was sent.
     */
    @SerializedName("RoomPosition")
    private int roomPosition;
    @SerializedName("RoomTypeName")
    private String roomTypeName;
    /**
     * Gson matches keys exactly and case-sensitively, so this spelling must match the server's
     * "Servicess" key letter for letter.
     */
    @SerializedName("Servicess")
    private String servicess;
    /**
     * Boxed and nullable, unlike the primitive startPrice below, which reads 0 when its key is
     * missing.
     */
    @SerializedName("StartB2CPrice")
    private Integer startB2CPrice;
    @SerializedName("StartPrice")
    private long startPrice;
    /**
     * Reads 0.0f when absent, so a missing rating looks like a real rating of zero.
     */
    @SerializedName("TripAdvisorRating")
    private float tripAdvisorRating;
    @SerializedName("TripAdvisorReviewURL")
    private String tripAdvisorReviewURL;
    @SerializedName("UniqueKey")
    private String uniqueKey;
    @SerializedName("WebServiceHotelCode")
    private String webServiceHotelCode;
    @SerializedName("WebServiceId")
    private String webServiceId;
    @SerializedName("WebSite")
    private String webSite;

    public String getAddress() {
        return address;
    }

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

    /**
     * May return null; see the field.
     */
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

    /**
     * May return null when the JSON had no PricePerNight.
     */
    public Double getPricePerNight() {
        return pricePerNight;
    }

    public String getPriceTotal() {
        return priceTotal;
    }

    public String getPromotion() {
        return promotion;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object.
     */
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

    /**
     * May return null, while getStartPrice returns 0 in the same situation.
     */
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

    /**
     * The parameter differs from the field only in case, so the plain name already refers to the
     * field and no this is needed.
     */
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
     * One element of the HotelFacility JSON array. Every field stays null for a missing key,
     * including facilityCode, which is boxed rather than an int.
     */
    public class HotelFacility {

        @SerializedName("FacilityCode")
        private Integer facilityCode;
        @SerializedName("FacilityNameEn")
        private String facilityNameEn;
        @SerializedName("FacilityNameFa")
        private String facilityNameFa;
        @SerializedName("Status")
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

        /**
         * Returned exactly as the server sent it. No set of allowed values is checked here.
         */
        public String getStatus() {
            return status;
        }

        /**
         * Accepts null, matching the boxed field, so a cleared code reads null rather than 0.
         */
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
