/*
 * Maps the JSON of one place's detail response onto Java fields through Gson: each field's
 * @SerializedName gives the JSON key, and @Expose keeps the field included when Gson is set to
 * handle only exposed fields. After parsing, the getters hand the values out unchanged, except
 * that latitude and longitude fall back to the text "0" when none was parsed or set. Numbers and
 * flags use wrapper types and the lists start as null, so any value the JSON omits reads back as
 * null rather than zero, false or an empty list.
 */
package co.belrario.play.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse.AttributesScoreInPlace;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse.Comment;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse.HotelAtribute;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse.PlaceTouristDestination;
import ir.jalvetix.hotel.model.Room;

import java.util.List;

public class ViewModelDetail
{
    /**
     * Integer fields stay null when their key is missing from the JSON; for example, a response
     * with no "Star" key makes getStar() return null, and assigning that to an int throws
     * NullPointerException.
     */
    @SerializedName("PlaceId")
    @Expose
    private Integer placeId;
    @SerializedName("PlaceName")
    @Expose
    private String placeName;
    @SerializedName("Key")
    @Expose
    private String key;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("Star")
    @Expose
    private Integer star;
    @SerializedName("InfantAge")
    @Expose
    private Integer infantAge;
    @SerializedName("ChildAge")
    @Expose
    private Integer childAge;
    @SerializedName("DefaultImage")
    @Expose
    private String defaultImage;
    @SerializedName("CityId")
    @Expose
    private Integer cityId;
    @SerializedName("CityName")
    @Expose
    private String cityName;
    @SerializedName("ProvinceName")
    @Expose
    private String provinceName;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("PlaceCategory")
    @Expose
    private String placeCategory;
    /**
     * The score is a Double, so both whole and fractional JSON numbers such as 4 or 4.5 are
     * accepted.
     */
    @SerializedName("TotalScore")
    @Expose
    private Double totalScore;
    @SerializedName("AddressLineTwo")
    @Expose
    private String addressLineTwo;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("Fax")
    @Expose
    private String fax;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Discount and price fields are Integer: Gson accepts 12.0 as 12, but a fractional value such
     * as 12.5 or a value above 2147483647 makes parsing fail with JsonSyntaxException instead of
     * being truncated.
     */
    @SerializedName("DiscountPercentage")
    @Expose
    private Integer discountPercentage;
    @SerializedName("BoardBasePrice")
    @Expose
    private Integer boardBasePrice;
    @SerializedName("JabamaBasePrice")
    @Expose
    private Integer jabamaBasePrice;
    /**
     * The date is kept as the raw JSON string; nothing here parses or checks its format.
     */
    @SerializedName("FirstAvailabilityDate")
    @Expose
    private String firstAvailabilityDate;
    @SerializedName("NightCount")
    @Expose
    private Integer nightCount;
    /**
     * A Boolean rather than a boolean, so a response without this key leaves it null, not false.
     */
    @SerializedName("HasAvailability")
    @Expose
    private Boolean hasAvailability;
    /**
     * Coordinates are stored as strings and read through getters that substitute "0" for null.
     */
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    /**
     * The explicit null equals the default; Gson assigns a list only when the key is present with
     * a non-null array, so each list getter can return null.
     */
    @SerializedName("Images")
    @Expose
    private List<String> images = null;
    @SerializedName("HotelAtributes")
    @Expose
    private List<HotelAtribute> hotelAtributes = null;
    /**
     * Each element is read into a Room through that class's own field mapping.
     */
    @SerializedName("Rooms")
    @Expose
    private List<Room> rooms = null;
    @SerializedName("PlaceTouristDestinations")
    @Expose
    private List<PlaceTouristDestination> placeTouristDestinations = null;
    @SerializedName("Comments")
    @Expose
    private List<Comment> comments = null;
    @SerializedName("AttributesScoreInPlaces")
    @Expose
    private List<AttributesScoreInPlace> attributesScoreInPlaces = null;
    @SerializedName("CancellationPolicyComment")
    @Expose
    private String cancellationPolicyComment;

    public Integer getPlaceId() {
        return placeId;
    }

    public void setPlaceId(Integer placeId) {
        this.placeId = placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getStar() {
        return star;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public Integer getInfantAge() {
        return infantAge;
    }

    public void setInfantAge(Integer infantAge) {
        this.infantAge = infantAge;
    }

    public Integer getChildAge() {
        return childAge;
    }

    public void setChildAge(Integer childAge) {
        this.childAge = childAge;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this object
     * too.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlaceCategory() {
        return placeCategory;
    }

    public void setPlaceCategory(String placeCategory) {
        this.placeCategory = placeCategory;
    }

    public Double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }

    public String getAddressLineTwo() {
        return addressLineTwo;
    }

    public void setAddressLineTwo(String addressLineTwo) {
        this.addressLineTwo = addressLineTwo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(Integer discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public Integer getBoardBasePrice() {
        return boardBasePrice;
    }

    public void setBoardBasePrice(Integer boardBasePrice) {
        this.boardBasePrice = boardBasePrice;
    }

    public Integer getJabamaBasePrice() {
        return jabamaBasePrice;
    }

    public void setJabamaBasePrice(Integer jabamaBasePrice) {
        this.jabamaBasePrice = jabamaBasePrice;
    }

    public String getFirstAvailabilityDate() {
        return firstAvailabilityDate;
    }

    public void setFirstAvailabilityDate(String firstAvailabilityDate) {
        this.firstAvailabilityDate = firstAvailabilityDate;
    }

    public Integer getNightCount() {
        return nightCount;
    }

    public void setNightCount(Integer nightCount) {
        this.nightCount = nightCount;
    }

    public Boolean getHasAvailability() {
        return hasAvailability;
    }

    public void setHasAvailability(Boolean hasAvailability) {
        this.hasAvailability = hasAvailability;
    }

    /**
     * Returns "0" instead of null when no latitude was parsed or set, so Double.parseDouble on the
     * result yields 0.0 rather than throwing NullPointerException; an empty string is still
     * returned as is.
     */
    public String getLatitude() {
        if (latitude==null)
            return "0";
        return latitude;
    }

    /**
     * Storing null here is allowed and makes getLatitude report "0" again.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Same null-to-"0" fallback as getLatitude.
     */
    public String getLongitude() {
        if (longitude==null)
            return "0";
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<HotelAtribute> getHotelAtributes() {
        return hotelAtributes;
    }

    public void setHotelAtributes(List<HotelAtribute> hotelAtributes) {
        this.hotelAtributes = hotelAtributes;
    }

    /**
     * Null when the response had no "Rooms" key, so callers must check before iterating.
     */
    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }

    public List<PlaceTouristDestination> getPlaceTouristDestinations() {
        return placeTouristDestinations;
    }

    public void setPlaceTouristDestinations(List<PlaceTouristDestination> placeTouristDestinations) {
        this.placeTouristDestinations = placeTouristDestinations;
    }

    /**
     * Null when the response carried no "Comments" array, rather than an empty list.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<AttributesScoreInPlace> getAttributesScoreInPlaces() {
        return attributesScoreInPlaces;
    }

    public void setAttributesScoreInPlaces(List<AttributesScoreInPlace> attributesScoreInPlaces) {
        this.attributesScoreInPlaces = attributesScoreInPlaces;
    }

    public String getCancellationPolicyComment() {
        return cancellationPolicyComment;
    }

    public void setCancellationPolicyComment(String cancellationPolicyComment) {
        this.cancellationPolicyComment = cancellationPolicyComment;
    }
}
