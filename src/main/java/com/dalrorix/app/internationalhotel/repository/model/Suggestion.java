/*
 * Gson model of a suggestion answer: result holds groups, and each group has a type and its own
 * result list of places with ids, names and location parts. The string defaults are field
 * initializers that Gson leaves in place for a missing key, but an explicit JSON null still
 * overwrites them. The two lists have no default and stay null when their key is missing.
 */
package com.dalrorix.app.internationalhotel.repository.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The places a hotel search suggests for a keyword, in groups (cities first, then hotels). The
 * text fields start empty, so an absent one reads as "".
 */
public class Suggestion {

    /**
     * Null when the answer has no result key, so callers need a check before iterating.
     */
    @SerializedName("result")
    private List<Group> result;

    public List<Group> getResult() {
        return result;
    }

    public static class Group {
        @SerializedName("type")
        private String type = "";
        /**
         * Uses the same JSON key as the outer list but holds places, not groups.
         */
        @SerializedName("result")
        private List<NestedResult> result;

        public String getType() {
            return type;
        }

        public List<NestedResult> getResult() {
            return result;
        }
    }

    public static class NestedResult {
        @SerializedName("id")
        private String id = "";
        @SerializedName("type")
        private String type = "";
        @SerializedName("name")
        private String name = "";
        @SerializedName("city")
        private String city = "";
        @SerializedName("state")
        private String state = "";
        @SerializedName("country")
        private String country = "";
        @SerializedName("countryCode")
        private String countryCode = "";

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }
}
