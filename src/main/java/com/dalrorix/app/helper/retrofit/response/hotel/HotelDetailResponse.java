/*
 * Gson reads the reply into Data, which gathers the hotel's info, its location id, its packages,
 * the filtered flag and the session's lifetime. The info and location classes implement
 * Serializable, while HotelPackageItem implements Parcelable and writes only its id, title, price
 * and room titles. Text fields such as name, region and address are HotelPriceItem pairs keyed fa
 * and en.
 */
package com.dalrorix.app.helper.retrofit.response.hotel;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One international hotel of a session: its info, place and images, and the room packages found so
 * far (final once filtered), with the seconds the session stays valid.
 */
public class HotelDetailResponse extends IndraApiRoot {

    @SerializedName("result")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        @SerializedName("hotel")
        private HotelInfoItem hotelInfo;
        @SerializedName("location")
        private HotelLocationItem locationItem;
        /**
         * Packages arrive under the key "packages" but are held and returned as rooms.
         */
        @SerializedName("packages")
        private List<HotelPackageItem> rooms;
        @SerializedName("isFiltered")
        private boolean filtered;
        @SerializedName("sessionExpireTime")
        private long timeoutSeconds;

        public HotelInfoItem getHotelInfo() {
            return hotelInfo;
        }

        public HotelLocationItem getLocationItem() {
            return locationItem;
        }

        public List<HotelPackageItem> getRooms() {
            return rooms;
        }

        /**
         * The only setter in Data, so the package list is the one part that can be swapped after
         * parsing.
         */
        public void setRooms(List<HotelPackageItem> rooms) {
            this.rooms = rooms;
        }

        public boolean isFiltered() {
            return filtered;
        }

        public long getTimeoutSeconds() {
            return timeoutSeconds;
        }
    }

    public static class HotelInfoItem implements Serializable {
        @SerializedName("title")
        private HotelPriceItem name;
        @SerializedName("subtitle")
        private HotelPriceItem subtitle;
        @SerializedName("region")
        private HotelPriceItem region;
        /**
         * The "address" key lands in the field named priceItem, which is read through
         * getPriceItem.
         */
        @SerializedName("address")
        private HotelPriceItem priceItem;
        /**
         * Boxed Float, so a missing star or score stays null instead of reading as 0.
         */
        @SerializedName("star")
        private Float starRating;
        @SerializedName("starText")
        private String starText;
        @SerializedName("score")
        private Float reviewScore;
        @SerializedName("description")
        private String description;
        @SerializedName("geo")
        private Location location;
        @SerializedName("images")
        private List<HotelImageItem> imageItems;

        public HotelPriceItem getName() {
            return name;
        }

        public HotelPriceItem getSubtitle() {
            return subtitle;
        }

        public HotelPriceItem getRegion() {
            return region;
        }

        public HotelPriceItem getPriceItem() {
            return priceItem;
        }

        public Float getStarRating() {
            return starRating;
        }

        public String getStarText() {
            return starText;
        }

        public Float getReviewScore() {
            return reviewScore;
        }

        public String getDescription() {
            return description;
        }

        public Location getLocation() {
            return location;
        }

        public List<HotelImageItem> getImageItems() {
            return imageItems;
        }
    }

    /** A point as [longitude, latitude]. */
    public static class Location implements Serializable {
        /**
         * Index 0 is longitude and index 1 is latitude, so code that wants latitude first must
         * swap them.
         */
        @SerializedName("coordinates")
        private double[] coordinates;

        public double[] getCoordinates() {
            return coordinates;
        }
    }

    public static class HotelLocationItem implements Serializable {
        @SerializedName("id")
        private long id;

        public long getId() {
            return id;
        }
    }

    public static class HotelImageItem implements Serializable {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** A room package the user can pick: one room item for each room searched, in the search's order. */
    public static class HotelPackageItem implements Parcelable {
        @SerializedName("packageId")
        private long packageId;
        @SerializedName("title")
        private String title;
        @SerializedName("price")
        private long price;
        /**
         * Starts as an empty list so createFromParcel can add rooms to it straight away.
         */
        @SerializedName("rooms")
        private List<RoomItem> roomItems = new ArrayList<>();

        public long getPackageId() {
            return packageId;
        }

        public String getTitle() {
            return title;
        }

        public long getPrice() {
            return price;
        }

        public List<RoomItem> getRoomItems() {
            return roomItems;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is id, title, price, then room titles; createFromParcel reads in
            // exactly this order, and changing one side without the other shifts every value read.
            dest.writeLong(packageId);
            dest.writeString(title);
            dest.writeLong(price);
            // Only room titles are written, and a RoomItem holds nothing else, so a package with
            // rooms titled "Double" and "Twin" comes back with two RoomItems titled the same.
            dest.writeStringList(titlesOf(roomItems));
        }

        /**
         * Builds a fresh list in room order that is never null, so the reading side always gets a
         * list to loop over.
         */
        private static List<String> titlesOf(List<RoomItem> items) {
            List<String> titles = new ArrayList<>();
            for (RoomItem item : items)
                titles.add(item.title);
            return titles;
        }

        public static final Creator<HotelPackageItem> CREATOR = new Creator<HotelPackageItem>() {
            @Override
            public HotelPackageItem createFromParcel(Parcel in) {
                // Built with the no-arg constructor, so roomItems is already an empty list ready
                // for the rebuilt rooms.
                HotelPackageItem item = new HotelPackageItem();
                item.packageId = in.readLong();
                item.title = in.readString();
                item.price = in.readLong();
                // Each title becomes a new RoomItem in the order it was written, which keeps one
                // room item per searched room in search order.
                for (String title : in.createStringArrayList()) {
                    RoomItem room = new RoomItem();
                    room.title = title;
                    item.roomItems.add(room);
                }
                return item;
            }

            @Override
            public HotelPackageItem[] newArray(int size) {
                // Parcel uses this to build typed arrays of packages.
                return new HotelPackageItem[size];
            }
        };
    }

    /** A room of a package. */
    public static class RoomItem {
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
