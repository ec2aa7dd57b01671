/*
 * Gson reads the reply's result array into Review entries, each with a name, a text and an integer
 * score.
 */
package com.dalrorix.app.helper.retrofit.response.hotel;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A hotel's guest reviews: each guest's name, text and score. */
public class HotelReviewResponse extends IndraApiRoot {

    /**
     * Null when the reply has no result; nothing here replaces it with an empty list.
     */
    @SerializedName("result")
    private List<Review> reviews;

    public List<Review> getReviews() {
        return reviews;
    }

    public static class Review {
        @SerializedName("name")
        private String name;
        @SerializedName("text")
        private String text;
        /**
         * A primitive int, so a missing score reads as 0.
         */
        @SerializedName("score")
        private int score;

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public int getScore() {
            return score;
        }
    }
}
