/*
 * Holds the packages of a train search as Gson reads them. Each package pairs a train with hotel
 * data and prices, and carries an index that the caller can set after parsing.
 */
package ir.jalvetix.helper.retrofit.model.train;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.train.model.AvailableTrain;

import java.util.ArrayList;

/**
 * The train packages (a train with a hotel stay) found for a search.
 */
public class TrainPackageResult {

    /**
     * Null when the reply has no packages key, and empty when it has an empty array.
     */
    @SerializedName("packages")
    private ArrayList<TrainPackage> packages;

    public ArrayList<TrainPackage> getPackages() {
        return packages;
    }

    public static class TrainPackage {
        @SerializedName("id")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("hotelName")
        private String hotelName;
        @SerializedName("nights")
        private int nights;
        @SerializedName("price")
        private long price;
        /**
         * Both prices are read as sent, and a missing key gives 0. Nothing here checks that the
         * discounted price is the lower one.
         */
        @SerializedName("discountedPrice")
        private long discountedPrice;
        /**
         * Boxed, so a missing count stays null instead of reading as 0 seats.
         */
        @SerializedName("remainingSeats")
        private Integer remainingSeats;
        @SerializedName("train")
        private AvailableTrain train;
        /**
         * Has no annotation, so Gson maps it by its own name; if absent from the reply it stays 0
         * until setIndex changes it.
         */
        private int index;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getHotelName() {
            return hotelName;
        }

        public int getNights() {
            return nights;
        }

        public long getPrice() {
            return price;
        }

        public long getDiscountedPrice() {
            return discountedPrice;
        }

        public Integer getRemainingSeats() {
            return remainingSeats;
        }

        public AvailableTrain getTrain() {
            return train;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
