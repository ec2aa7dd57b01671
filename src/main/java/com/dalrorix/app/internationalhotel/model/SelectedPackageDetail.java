/*
 * Holds the details of one chosen hotel package (hotel facts, images, location, prices, room
 * option and policy texts), which Gson fills from the capitalized JSON keys named in each
 * @SerializedName. The outer class's fields carry no @Expose while HotelFacility's fields do, so a
 * Gson built with excludeFieldsWithoutExposeAnnotation would fill only the facilities' fields.
 * Every member is a plain getter or setter over one field, and the list getters hand back the
 * stored list itself, so changes made through them alter this object.
 */
package com.dalrorix.app.internationalhotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.RoomContractReserveParams;

import java.util.List;

public class SelectedPackageDetail {

    @SerializedName("RoomPassengerString")
    private String roomPassengerString;
    @SerializedName("Address")
    private String address;
    /**
     * When its key is absent from the JSON, this list stays null, as do the other lists; Gson does
     * not substitute an empty list.
     */
    @SerializedName("Attrctions")
    private List<String> attrctions = null;
    @SerializedName("CountryName")
    private String countryName;
    @SerializedName("Description")
    private String description;
    @SerializedName("Email")
    private String email;
    @SerializedName("FaxNumber")
    private String faxNumber;
    @SerializedName("HotelFacility")
    private List<HotelFacility> hotelFacility = null;
    @SerializedName("Policy")
    private String policy;
    /**
     * This is a primitive long, so a missing or null PackagePrice key leaves 0, which cannot be
     * told apart from a real zero. The accessors use this capitalized field name.
     */
    @SerializedName("PackagePrice")
    private long PackagePrice;
    @SerializedName("MainImageUrl")
    private String mainImageUrl;
    @SerializedName("ImageURLs")
    private List<String> imageURLs = null;
    /**
     * Lat and Lon are primitive doubles that default to 0.0, so a package without coordinates
     * reads as 0,0 rather than as absent.
     */
    @SerializedName("Lat")
    private double lat;
    @SerializedName("Lon")
    private double lon;
    @SerializedName("Servicess")
    private String servicess;
    @SerializedName("WebSite")
    private String webSite;
    @SerializedName("HotelName")
    private String hotelName;
    @SerializedName("BaseHotelId")
    private String baseHotelId;
    @SerializedName("WebServiceHotelCode")
    private String webServiceHotelCode;
    @SerializedName("HotelContactNumber")
    private String hotelContactNumber;
    @SerializedName("Promotion")
    private String promotion;
    /**
     * The prices use four types: startPrice is a long that defaults to 0, startB2CPrice is an
     * Integer and pricePerNight a Double that both stay null when missing, and priceTotal is plain
     * text.
     */
    @SerializedName("StartPrice")
    private long startPrice;
    @SerializedName("Currency")
    private String currency;
    /**
     * Boxed, so getStartB2CPrice may return null, and unboxing that to int throws
     * NullPointerException.
     */
    @SerializedName("StartB2CPrice")
    private Integer startB2CPrice;
    /**
     * The float and int defaults apply here too, so an absent rating or star count reads as 0.
     */
    @SerializedName("TripAdvisorRating")
    private float tripAdvisorRating;
    @SerializedName("TripAdvisorReviewURL")
    private String tripAdvisorReviewURL;
    @SerializedName("HotelStar")
    private int hotelStar;
    /**
     * Stored as given; nothing here checks that it is unique.
     */
    @SerializedName("UniqueKey")
    private String uniqueKey;
    /**
     * Boxed like startB2CPrice, so null means the key was absent or null, not zero percent.
     */
    @SerializedName("DiscountPercent")
    private Integer discountPercent;
    /**
     * Typed with the room option from RoomContractReserveParams, so that class decides its JSON
     * shape.
     */
    @SerializedName("RoomOption")
    private RoomContractReserveParams.RoomOption roomOption;
    @SerializedName("RoomNumber")
    private String roomNumber;
    /**
     * Declared with Object elements, so Gson fills it with generic values (maps for objects,
     * Double for numbers, String, Boolean, lists), and readers must cast each element.
     */
    @SerializedName("RoomInfoList")
    private List<Object> roomInfoList = null;
    @SerializedName("RoomTypeName")
    private String roomTypeName;
    /**
     * A primitive int, so a missing RoomPosition reads as 0, the same as the first position.
     */
    @SerializedName("RoomPosition")
    private int roomPosition;
    /**
     * A boxed Double, so getPricePerNight returns null when the key is absent, and arithmetic on
     * that null unboxes and throws.
     */
    @SerializedName("PricePerNight")
    private Double pricePerNight;
    /**
     * Kept as a String while the other prices are numeric, so it needs parsing before any
     * calculation.
     */
    @SerializedName("PriceTotal")
    private String priceTotal;
    @SerializedName("Inclusion")
    private String inclusion;
    @SerializedName("CancellationPolicyText")
    private String cancellationPolicyText;
    @SerializedName("WebServiceId")
    private String webServiceId;

    public String getRoomPassengerString() {
        return roomPassengerString;
    }

    public void setRoomPassengerString(String roomPassengerString) {
        this.roomPassengerString = roomPassengerString;
    }

    public String getCancellationPolicyText() {
        return cancellationPolicyText;
    }

    public void setCancellationPolicyText(String cancellationPolicyText) {
        this.cancellationPolicyText = cancellationPolicyText;
    }

    public int getRoomPosition() {
        return roomPosition;
    }

    public void setRoomPosition(int roomPosition) {
        this.roomPosition = roomPosition;
    }

    public List<Object> getRoomInfoList() {
        return roomInfoList;
    }

    public void setRoomInfoList(List<Object> roomInfoList) {
        this.roomInfoList = roomInfoList;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public Double getPricePerNight() {
        return pricePerNight;
    }

    public void setPricePerNight(Double pricePerNight) {
        this.pricePerNight = pricePerNight;
    }

    public String getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(String priceTotal) {
        this.priceTotal = priceTotal;
    }

    public String getInclusion() {
        return inclusion;
    }

    public void setInclusion(String inclusion) {
        this.inclusion = inclusion;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    /**
     * Reads the capitalized PackagePrice field, and the setter writes that same field, since no
     * separate packagePrice exists.
     */
    public long getPackagePrice() {
        return PackagePrice;
    }

    public void setPackagePrice(long packagePrice) {
        PackagePrice = packagePrice;
    }

    public RoomContractReserveParams.RoomOption getRoomOption() {
        return roomOption;
    }

    public void setRoomOption(RoomContractReserveParams.RoomOption roomOption) {
        this.roomOption = roomOption;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list itself, or null when the key was absent.
     */
    public List<String> getAttrctions() {
        return attrctions;
    }

    public void setAttrctions(List<String> attrctions) {
        this.attrctions = attrctions;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    /**
     * Returns the stored list, not a copy, or null when the key was absent.
     */
    public List<HotelFacility> getHotelFacility() {
        return hotelFacility;
    }

    public void setHotelFacility(List<HotelFacility> hotelFacility) {
        this.hotelFacility = hotelFacility;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public List<String> getImageURLs() {
        return imageURLs;
    }

    public void setImageURLs(List<String> imageURLs) {
        this.imageURLs = imageURLs;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getServicess() {
        return servicess;
    }

    public void setServicess(String servicess) {
        this.servicess = servicess;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getBaseHotelId() {
        return baseHotelId;
    }

    public void setBaseHotelId(String baseHotelId) {
        this.baseHotelId = baseHotelId;
    }

    public String getWebServiceHotelCode() {
        return webServiceHotelCode;
    }

    public void setWebServiceHotelCode(String webServiceHotelCode) {
        this.webServiceHotelCode = webServiceHotelCode;
    }

    public String getHotelContactNumber() {
        return hotelContactNumber;
    }

    public void setHotelContactNumber(String hotelContactNumber) {
        this.hotelContactNumber = hotelContactNumber;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public long getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(long startPrice) {
        this.startPrice = startPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * May return null, so check it before unboxing.
     */
    public Integer getStartB2CPrice() {
        return startB2CPrice;
    }

    public void setStartB2CPrice(Integer startB2CPrice) {
        this.startB2CPrice = startB2CPrice;
    }

    public float getTripAdvisorRating() {
        return tripAdvisorRating;
    }

    public void setTripAdvisorRating(float tripAdvisorRating) {
        this.tripAdvisorRating = tripAdvisorRating;
    }

    public String getTripAdvisorReviewURL() {
        return tripAdvisorReviewURL;
    }

    public void setTripAdvisorReviewURL(String tripAdvisorReviewURL) {
        this.tripAdvisorReviewURL = tripAdvisorReviewURL;
    }

    public int getHotelStar() {
        return hotelStar;
    }

    public void setHotelStar(int hotelStar) {
        this.hotelStar = hotelStar;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public Integer getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(Integer discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getWebServiceId() {
        return webServiceId;
    }

    public void setWebServiceId(String webServiceId) {
        this.webServiceId = webServiceId;
    }

    /**
     * One facility entry, with a numeric code and names under the keys FacilityNameFa and
     * FacilityNameEn. As a non-static inner class, constructing one in code requires an enclosing
     * SelectedPackageDetail instance.
     */
    public class HotelFacility {


        @Expose
        @SerializedName("FacilityNameFa")
        private String facilityNameFa;

        /**
         * Boxed Integer, so an absent FacilityCode stays null rather than 0.
         */
        @Expose
        @SerializedName("FacilityCode")
        private Integer facilityCode;

        @Expose
        @SerializedName("FacilityNameEn")
        private String facilityNameEn;

        /**
         * Kept as raw text; no set of values is enforced here.
         */
        @Expose
        @SerializedName("Status")
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * May return null, so compare with equals, or unbox only after a null check.
         */
        public Integer getFacilityCode() {
            return facilityCode;
        }

        public void setFacilityCode(Integer facilityCode) {
            this.facilityCode = facilityCode;
        }

        public String getFacilityNameEn() {
            return facilityNameEn;
        }

        public void setFacilityNameEn(String facilityNameEn) {
            this.facilityNameEn = facilityNameEn;
        }

        public String getFacilityNameFa() {
            return facilityNameFa;
        }

        public void setFacilityNameFa(String facilityNameFa) {
            this.facilityNameFa = facilityNameFa;
        }
    }
}
