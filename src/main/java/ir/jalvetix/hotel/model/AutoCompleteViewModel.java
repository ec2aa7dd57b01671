package ir.jalvetix.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoCompleteViewModel {

    @Expose
    @SerializedName(value = "PlaceKey")
    private String placeKey;
    @Expose
    @SerializedName(value = "PlaceName")
    private String placeName;
    @Expose
    @SerializedName(value = "PlaceCategoryName")
    private String placeCategoryName;
    @Expose
    @SerializedName(value = "PlaceCategoryKey")
    private String placeCategoryKey;
    /**
     * Boxed numeric and boolean fields stay null when the key is missing or null in the response;
     * unboxing them into int or boolean throws NullPointerException.
     */
    @Expose
    @SerializedName(value = "PlaceId")
    private Integer placeId;
    @Expose
    @SerializedName(value = "LanguageKey")
    private String languageKey;
    @Expose
    @SerializedName(value = "CityName")
    private String cityName;
    @Expose
    @SerializedName(value = "Province")
    private String province;
    @Expose
    @SerializedName(value = "PlacesCount")
    private Integer placesCount;
    @Expose
    @SerializedName(value = "Stars")
    private Integer stars;
    /**
     * The getter is named getIsOnline, not isOnline; the JSON key comes from the annotation, so
     * accessor names have no effect on parsing.
     */
    @Expose
    @SerializedName(value = "IsOnline")
    private Boolean isOnline;
    @Expose
    @SerializedName(value = "Name")
    private String name;
    /**
     * KeywordType arrives both as a number and as a string form; they are stored independently and
     * nothing here keeps them consistent.
     */
    @Expose
    @SerializedName(value = "KeywordType")
    private Integer keywordType;
    @Expose
    @SerializedName(value = "KeywordTypeString")
    private String keywordTypeString;


    /**
     * @return The placeKey
     */
    public String getPlaceKey() {
        return placeKey;
    }

    /**
     * @param placeKey The PlaceKey
     */
    public void setPlaceKey(String placeKey) {
        this.placeKey = placeKey;
    }

    /**
     * @return The placeName
     */
    public String getPlaceName() {
        return placeName;
    }

    /**
     * @param placeName The PlaceName
     */
    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    /**
     * @return The placeCategoryName
     */
    public String getPlaceCategoryName() {
        return placeCategoryName;
    }

    /**
     * @param placeCategoryName The PlaceCategoryName
     */
    public void setPlaceCategoryName(String placeCategoryName) {
        this.placeCategoryName = placeCategoryName;
    }

    /**
     * @return The placeCategoryKey
     */
    public String getPlaceCategoryKey() {
        return placeCategoryKey;
    }

    /**
     * @param placeCategoryKey The PlaceCategoryKey
     */
    public void setPlaceCategoryKey(String placeCategoryKey) {
        this.placeCategoryKey = placeCategoryKey;
    }

    /**
     * @return The placeId
     */
    public Integer getPlaceId() {
        return placeId;
    }

    /**
     * @param placeId The PlaceId
     */
    public void setPlaceId(Integer placeId) {
        this.placeId = placeId;
    }

    /**
     * @return The languageKey
     */
    public String getLanguageKey() {
        return languageKey;
    }

    /**
     * @param languageKey The LanguageKey
     */
    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    /**
     * @return The cityName
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * @param cityName The CityName
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * @return The province
     */
    public String getProvince() {
        return province;
    }

    /**
     * @param province The Province
     */
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * @return The placesCount
     */
    public Integer getPlacesCount() {
        return placesCount;
    }

    /**
     * @param placesCount The PlacesCount
     */
    public void setPlacesCount(Integer placesCount) {
        this.placesCount = placesCount;
    }

    /**
     * @return The stars
     */
    public Integer getStars() {
        return stars;
    }

    /**
     * @param stars The Stars
     */
    public void setStars(Integer stars) {
        this.stars = stars;
    }

    /**
     * @return The isOnline
     */
    public Boolean getIsOnline() {
        return isOnline;
    }

    /**
     * @param isOnline The IsOnline
     */
    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The keywordType
     */
    public Integer getKeywordType() {
        return keywordType;
    }

    /**
     * @param keywordType The KeywordType
     */
    public void setKeywordType(Integer keywordType) {
        this.keywordType = keywordType;
    }

    /**
     * @return The keywordTypeString
     */
    public String getKeywordTypeString() {
        return keywordTypeString;
    }

    /**
     * @param keywordTypeString The KeywordTypeString
     */
    public void setKeywordTypeString(String keywordTypeString) {
        this.keywordTypeString = keywordTypeString;
    }

}
