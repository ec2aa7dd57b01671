/*
 * Maps a hotel's detail reply: the envelope comes from BaseModel and the "result" object becomes a
 * HotelInfo. HotelInfo holds the hotel's text, hours, age limits, map position and rating, an
 * image base URL with a main image and further images, and lists of rooms, comments, facilities,
 * nearby places and aspect scores. Each Room holds RoomService entries, and each of those carries
 * its own prices and a list of PricePerDays. Every class only exposes fields that Gson fills; no
 * method computes or checks a value.
 */
package ir.jalvetix.helper.retrofit.model.hotel;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.hotel.model.PricePerDays;

import java.util.List;

/**
 * A hotel's details for a stay: its info, images and rooms priced for the stay, with its reviews.
 */
public class HotelDetailResponse extends BaseModel {

    /**
     * Filled from the reply's "result" key, not from a key named after the field; it is null when
     * the reply carries no "result".
     */
    @SerializedName("result")
    private HotelInfo hotelInfo;

    public HotelInfo getHotelInfo() {
        return hotelInfo;
    }

    /** The hotel: its place, address, rules, map position, images, rooms and reviews. */
    public static class HotelInfo {

        @SerializedName("placeName")
        private String placeName;
        @SerializedName("placeType")
        private String placeType;
        /**
         * Boxed, so a missing id stays null instead of 0; unboxing it without a check throws.
         */
        @SerializedName("placeId")
        private Integer placeId;
        @SerializedName("categoryKey")
        private String categoryKey;
        @SerializedName("categoryName")
        private String categoryName;
        @SerializedName("cityName")
        private String cityName;
        @SerializedName("address")
        private String address;
        @SerializedName("addressDetail")
        private String addressDetail;
        @SerializedName("description")
        private String description;
        @SerializedName("review")
        private String review;
        @SerializedName("selectReason")
        private String selectReason;
        @SerializedName("notification")
        private String notification;
        @SerializedName("checkinHour")
        private String checkinHour;
        @SerializedName("checkoutHour")
        private String checkoutHour;
        /**
         * This age and childAge are primitives, so a missing key reads as 0, which looks the same
         * as a real limit of 0.
         */
        @SerializedName("infantAge")
        private int infantAge;
        @SerializedName("childAge")
        private int childAge;
        /**
         * Latitude and longitude both read as 0.0 when they are absent, and 0.0 is a real point on
         * the map, so these fields alone can't show that the position is missing.
         */
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        /**
         * The price arrives as text, not a number, and is returned unchanged.
         */
        @SerializedName("price")
        private String price;
        /**
         * Boxed, so it is null when the reply has no rating.
         */
        @SerializedName("rating")
        private Float rating;
        @SerializedName("facilities")
        private List<String> facilities;
        /**
         * The image paths of mainImage and images are meant to be joined to this base; no method
         * here builds the full URL.
         */
        @SerializedName("imageBaseUrl")
        private String imageBaseUrl;
        @SerializedName("mainImage")
        private HotelImage mainImage;
        @SerializedName("images")
        private List<HotelImage> images;
        @SerializedName("rooms")
        private List<Room> rooms;
        @SerializedName("comments")
        private List<Comment> comments;
        /**
         * The key keeps the spelling "hotelAtributes"; changing the annotation would stop Gson
         * from filling this list.
         */
        @SerializedName("hotelAtributes")
        private List<HotelAtribute> hotelAtributes;
        /**
         * Holds RoomCommonAtribute items, which add nothing to HotelAtribute, so both lists read
         * the same two keys.
         */
        @SerializedName("roomCommonAtributes")
        private List<RoomCommonAtribute> roomCommonAtributes;
        /**
         * Like every list here, this is null, not empty, when the reply leaves the key out.
         */
        @SerializedName("placeTouristDestinations")
        private List<PlaceTouristDestination> placeTouristDestinations;
        /**
         * Each entry's score is text; it must be parsed before it is compared or drawn as a
         * number.
         */
        @SerializedName("attributesScoreInPlace")
        private List<AttributesScoreInPlace> attributesScoreInPlace;

        public String getPlaceName() {
            return placeName;
        }

        public String getPlaceType() {
            return placeType;
        }

        public Integer getPlaceId() {
            return placeId;
        }

        public String getCategoryKey() {
            return categoryKey;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAddress() {
            return address;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public String getDescription() {
            return description;
        }

        public String getReview() {
            return review;
        }

        public String getSelectReason() {
            return selectReason;
        }

        public String getNotification() {
            return notification;
        }

        public String getCheckinHour() {
            return checkinHour;
        }

        public String getCheckoutHour() {
            return checkoutHour;
        }

        public int getInfantAge() {
            return infantAge;
        }

        public int getChildAge() {
            return childAge;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getPrice() {
            return price;
        }

        public Float getRating() {
            return rating;
        }

        public List<String> getFacilities() {
            return facilities;
        }

        public String getImageBaseUrl() {
            return imageBaseUrl;
        }

        public HotelImage getMainImage() {
            return mainImage;
        }

        public List<HotelImage> getImages() {
            return images;
        }

        public List<Room> getRooms() {
            return rooms;
        }

        public List<Comment> getComments() {
            return comments;
        }

        public List<HotelAtribute> getHotelAtributes() {
            return hotelAtributes;
        }

        public List<RoomCommonAtribute> getRoomCommonAtributes() {
            return roomCommonAtributes;
        }

        public List<PlaceTouristDestination> getPlaceTouristDestinations() {
            return placeTouristDestinations;
        }

        public List<AttributesScoreInPlace> getAttributesScoreInPlace() {
            return attributesScoreInPlace;
        }
    }

    /** An image of the hotel, under the info's image base URL. */
    public static class HotelImage {

        @SerializedName("imagePath")
        private String imagePath;
        @SerializedName("caption")
        private String caption;

        public String getImagePath() {
            return imagePath;
        }

        public String getCaption() {
            return caption;
        }
    }

    /** A room type with its services (board options), each priced for the stay. */
    public static class Room {

        /**
         * Boxed, so a room without an id stays null.
         */
        @SerializedName("roomId")
        private Integer roomId;
        @SerializedName("roomName")
        private String roomName;
        /**
         * A primitive, so a missing capacity reads as 0.
         */
        @SerializedName("capacity")
        private int capacity;
        @SerializedName("description")
        private String description;
        /**
         * Null when the reply has no "roomServices"; a caller that walks the list must check for
         * this first.
         */
        @SerializedName("roomServices")
        private List<RoomService> roomServices;

        public Integer getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public int getCapacity() {
            return capacity;
        }

        public String getDescription() {
            return description;
        }

        public List<RoomService> getRoomServices() {
            return roomServices;
        }
    }

    /** A room with one board option: its price for the stay, per night, and how many are free. */
    public static class RoomService {

        @SerializedName("roomServiceId")
        private Integer roomServiceId;
        /**
         * A single string, even though the key is plural; it is not split into separate names.
         */
        @SerializedName("roomServiceNames")
        private String roomServiceNames;
        @SerializedName("extraCapacity")
        private int extraCapacity;
        /**
         * All three prices are boxed Longs and each may be null on its own.
         */
        @SerializedName("jabamaPrice")
        private Long jabamaPrice;
        /**
         * Kept apart from the prices; no method here applies the discount.
         */
        @SerializedName("discountPercentage")
        private Integer discountPercentage;
        @SerializedName("jabamaMinPriceInPeriod")
        private Long jabamaMinPriceInPeriod;
        @SerializedName("boardPrice")
        private Long boardPrice;
        /**
         * A primitive count that reads as 0 when absent, while hasAnyAvailability is boxed and
         * stays null when absent.
         */
        @SerializedName("certainAvailability")
        private int certainAvailability;
        @SerializedName("hasAnyAvailability")
        private Boolean hasAnyAvailability;
        /**
         * Per-day entries of the stay, passed through as Gson reads them.
         */
        @SerializedName("pricePerDays")
        private List<PricePerDays> pricePerDays;

        public Integer getRoomServiceId() {
            return roomServiceId;
        }

        public String getRoomServiceNames() {
            return roomServiceNames;
        }

        public int getExtraCapacity() {
            return extraCapacity;
        }

        public Long getJabamaPrice() {
            return jabamaPrice;
        }

        public Integer getDiscountPercentage() {
            return discountPercentage;
        }

        public Long getJabamaMinPriceInPeriod() {
            return jabamaMinPriceInPeriod;
        }

        public Long getBoardPrice() {
            return boardPrice;
        }

        public int getCertainAvailability() {
            return certainAvailability;
        }

        public Boolean getHasAnyAvailability() {
            return hasAnyAvailability;
        }

        public List<PricePerDays> getPricePerDays() {
            return pricePerDays;
        }
    }

    /** A facility of the hotel. */
    public static class HotelAtribute {

        /**
         * A primitive, so a missing id reads as 0.
         */
        @SerializedName("attributeDiffId")
        private int attributeDiffId;
        @SerializedName("name")
        private String name;

        public int getAttributeDiffId() {
            return attributeDiffId;
        }

        public String getName() {
            return name;
        }
    }

    /** A guest's review. */
    public static class Comment {

        @SerializedName("authorName")
        private String authorName;
        @SerializedName("travelType")
        private String travelType;
        @SerializedName("subject")
        private String subject;
        @SerializedName("title")
        private String title;
        @SerializedName("positivePoint")
        private String positivePoint;
        @SerializedName("negativePoint")
        private String negativePoint;
        /**
         * The date stays a raw string; nothing here parses or formats it.
         */
        @SerializedName("createdDate")
        private String createdDate;
        /**
         * The score is text, not a number.
         */
        @SerializedName("score")
        private String score;

        public String getAuthorName() {
            return authorName;
        }

        public String getTravelType() {
            return travelType;
        }

        public String getSubject() {
            return subject;
        }

        public String getTitle() {
            return title;
        }

        public String getPositivePoint() {
            return positivePoint;
        }

        public String getNegativePoint() {
            return negativePoint;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getScore() {
            return score;
        }
    }

    /** A place near the hotel, with the time to reach it in seconds. */
    public static class PlaceTouristDestination {

        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        @SerializedName("travelMode")
        private String travelMode;
        /**
         * Seconds held as a double; it reads as 0.0 when the reply leaves it out.
         */
        @SerializedName("duration")
        private double duration;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getTravelMode() {
            return travelMode;
        }

        public double getDuration() {
            return duration;
        }
    }

    /** The guests' average score (0 to 5) for one aspect of the hotel. */
    public static class AttributesScoreInPlace {

        @SerializedName("title")
        private String title;
        @SerializedName("score")
        private String score;

        public String getTitle() {
            return title;
        }

        public String getScore() {
            return score;
        }
    }

    /** A facility of the hotel's rooms. */
    public static class RoomCommonAtribute extends HotelAtribute {
    }
}
