package com.dalrorix.app.helper.retrofit.model.tour;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tour landing: the tours of its strip, the cards after them that lead on (a city's tours),
 * and the categories of its grid. Each opens its link.
 */
public class TourDataResponse {

    @SerializedName("tourItems")
    private List<TourItemModel> tourItems;

    @SerializedName("tourDetails")
    private List<TourDetailModel> tourDetails;

    @SerializedName("categories")
    private List<TourCategoryModel> categories;

    public List<TourItemModel> getTourItems() {
        return tourItems;
    }

    public List<TourDetailModel> getTourDetails() {
        return tourDetails;
    }

    public List<TourCategoryModel> getCategories() {
        return categories;
    }

    /** A tour: its title, where it goes, its picture, its lowest price and its link. */
    public static class TourItemModel {
        @SerializedName("title")
        private String title;
        @SerializedName("subtitle")
        private String subtitle;
        @SerializedName("imageUrl")
        private String imageUrl;
        @SerializedName("price")
        private long price;
        @SerializedName("link")
        private String link;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public long getPrice() {
            return price;
        }

        public String getLink() {
            return link;
        }
    }

    /** A card after the tours: its title, how many tours it leads to, and its link. */
    public static class TourDetailModel {
        @SerializedName("title")
        private String title;
        @SerializedName("count")
        private int count;
        @SerializedName("link")
        private String link;

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }

        public String getLink() {
            return link;
        }
    }

    /** A category of the grid: its title, its picture and its link. */
    public static class TourCategoryModel {
        @SerializedName("title")
        private String title;
        @SerializedName("imageUrl")
        private String imageUrl;
        @SerializedName("link")
        private String link;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLink() {
            return link;
        }
    }
}
