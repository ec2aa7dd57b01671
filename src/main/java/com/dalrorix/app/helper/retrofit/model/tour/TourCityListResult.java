/*
 * Gson reads a city listing into this type: a baseUrl string, a list of CityGroup entries and a
 * list of SuggestedCity entries, and each nested type is a plain holder of JSON values. Each list
 * stays null, not empty, when its key is missing from the JSON, so callers must null-check before
 * iterating. Both nested types are inner rather than static classes, so code that builds one by
 * hand needs an enclosing instance, as in result.new CityGroup().
 */
package com.dalrorix.app.helper.retrofit.model.tour;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TourCityListResult {

    @SerializedName("baseUrl")
    private String baseUrl;

    @SerializedName("cityGroup")
    private List<CityGroup> cityGroup = null;

    @SerializedName("suggestedCities")
    private List<SuggestedCity> suggestedCities = null;

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<CityGroup> getCityGroup() {
        return cityGroup;
    }

    public List<SuggestedCity> getSuggestedCities() {
        return suggestedCities;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCityGroup(List<CityGroup> cityGroup) {
        this.cityGroup = cityGroup;
    }

    public void setSuggestedCities(List<SuggestedCity> suggestedCities) {
        this.suggestedCities = suggestedCities;
    }

    @Keep
    public class CityGroup {
        @SerializedName("defaultDestinationUrl")
        private String defaultDestinationUrl;

        @SerializedName("imageUrl")
        private String imageUrl;

        @SerializedName("name")
        private String name;

        public String getDefaultDestinationUrl() {
            return defaultDestinationUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public void setDefaultDestinationUrl(String defaultDestinationUrl) {
            this.defaultDestinationUrl = defaultDestinationUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Keep
    public class SuggestedCity {
        /**
         * Kept as raw text; nothing here parses it into a color value.
         */
        @SerializedName("backgroundColor")
        private String backgroundColor;

        @SerializedName("cityKey")
        private String cityKey;

        @SerializedName("description")
        private String description;

        @SerializedName("imageUrl")
        private String imageUrl;

        /**
         * A primitive long, so a missing or null JSON value leaves it at 0 rather than null, and a
         * fractional or out-of-range number makes Gson fail the whole parse.
         */
        @SerializedName("minimumPrice")
        private long minimumPrice;

        @SerializedName("priceString")
        private String priceString;

        @SerializedName("title")
        private String title;

        @SerializedName("url")
        private String url;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getCityKey() {
            return cityKey;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public long getMinimumPrice() {
            return minimumPrice;
        }

        public String getPriceString() {
            return priceString;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setCityKey(String cityKey) {
            this.cityKey = cityKey;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMinimumPrice(long minimumPrice) {
            this.minimumPrice = minimumPrice;
        }

        public void setPriceString(String priceString) {
            this.priceString = priceString;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
