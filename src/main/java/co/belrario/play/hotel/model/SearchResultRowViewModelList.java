/*
 * Holds one search result row for a place: identifiers, names, location, images, score and address
 * as plain strings, plus an all-nights flag and a nested Availability object. No values are
 * parsed, so Star, Priority, TotalScore and CommentCount stay text. The class has only getters and
 * setters, and each setter stores its argument as given.
 */
package co.belrario.play.hotel.model;

import ir.jalvetix.hotel.model.Availability;

public class SearchResultRowViewModelList {
    private String PlaceId;
    private String PlaceCategoryKey;
    private String PlaceKey;
    private String PlaceName;
    private String PlaceCategoryName;
    /**
     * Text, so ordering rows by Priority compares strings: "10" sorts before "9".
     */
    private String Priority;
    private String Star;
    private String ProvinceName;
    private String CityName;
    private String Description;
    /**
     * The image and banner fields are stored as given, with no URL checks.
     */
    private String ImgUrlPlace;
    private String ImageId;
    private String Url;
    private String MottoBanner;
    private String ImageUrlBanner;
    private String ImageBannerId;
    /**
     * TotalScore and CommentCount are text as well. Numeric use requires parsing, which throws
     * NumberFormatException on null or non-numeric values.
     */
    private String TotalScore;
    private String CommentCount;
    /**
     * Stored as the string received; no date parsing or ordering happens here.
     */
    private String FirstAvailabilityDate;
    private String Address;
    private String AddressLineTwo;
    /**
     * Typed as a single String, so any list content arrives as unparsed text for the caller to
     * handle.
     */
    private String RoomOfferViewModelList;
    /**
     * Boxed Boolean: null until set, so unboxing it in an if would throw.
     */
    private Boolean AllNightsAvailable;

    /**
     * The field shares its type's name. Inside this class, the bare name Availability in an
     * expression refers to the field, while in a type position it names the imported class.
     */
    private Availability Availability;

    public String getPlaceId() {
        return PlaceId;
    }

    public void setPlaceId(String placeId) {
        PlaceId = placeId;
    }

    public String getPlaceCategoryKey() {
        return PlaceCategoryKey;
    }

    public void setPlaceCategoryKey(String placeCategoryKey) {
        PlaceCategoryKey = placeCategoryKey;
    }

    public String getPlaceKey() {
        return PlaceKey;
    }

    public void setPlaceKey(String placeKey) {
        PlaceKey = placeKey;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    public String getPlaceCategoryName() {
        return PlaceCategoryName;
    }

    public void setPlaceCategoryName(String placeCategoryName) {
        PlaceCategoryName = placeCategoryName;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public String getStar() {
        return Star;
    }

    public void setStar(String star) {
        Star = star;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImgUrlPlace() {
        return ImgUrlPlace;
    }

    public void setImgUrlPlace(String imgUrlPlace) {
        ImgUrlPlace = imgUrlPlace;
    }

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getMottoBanner() {
        return MottoBanner;
    }

    public void setMottoBanner(String mottoBanner) {
        MottoBanner = mottoBanner;
    }

    public String getImageUrlBanner() {
        return ImageUrlBanner;
    }

    public void setImageUrlBanner(String imageUrlBanner) {
        ImageUrlBanner = imageUrlBanner;
    }

    public String getImageBannerId() {
        return ImageBannerId;
    }

    public void setImageBannerId(String imageBannerId) {
        ImageBannerId = imageBannerId;
    }

    public String getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(String totalScore) {
        TotalScore = totalScore;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getFirstAvailabilityDate() {
        return FirstAvailabilityDate;
    }

    public void setFirstAvailabilityDate(String firstAvailabilityDate) {
        FirstAvailabilityDate = firstAvailabilityDate;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getAddressLineTwo() {
        return AddressLineTwo;
    }

    public void setAddressLineTwo(String addressLineTwo) {
        AddressLineTwo = addressLineTwo;
    }

    public String getRoomOfferViewModelList() {
        return RoomOfferViewModelList;
    }

    public void setRoomOfferViewModelList(String roomOfferViewModelList) {
        RoomOfferViewModelList = roomOfferViewModelList;
    }

    public Availability getAvailability() {
        return Availability;
    }

    public void setAvailability(Availability availability) {
        Availability = availability;
    }

    public Boolean getAllNightsAvailable() {
        return AllNightsAvailable;
    }

    public void setAllNightsAvailable(Boolean allNightsAvailable) {
        AllNightsAvailable = allNightsAvailable;
    }
}
