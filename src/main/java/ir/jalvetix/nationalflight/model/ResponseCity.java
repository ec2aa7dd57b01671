/*
 * Maps a city-list JSON response through Gson: a top-level result list of cities, each with a
 * name, a domain code, a popularity flag and a list of language/value display names. Every field
 * starts non-null (empty string, empty LinkedList or false), so a key missing from the JSON leaves
 * that default in place rather than null.
 */
package ir.jalvetix.nationalflight.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.LinkedList;
import java.util.List;

public class ResponseCity extends BaseModel {

    @SerializedName(value = "result")
    @Expose
    @NonNull
    private List<Result> result = new LinkedList<>();

    @NonNull
    public List<Result> getResult() {
        return result;
    }

    public void setResult(@NonNull List<Result> result) {
        this.result = result;
    }

    /**
     * A language/value pair; Result keeps a list of these, and nothing here looks one up by
     * language or rejects duplicates.
     */
    public static class DisplayName {

        @SerializedName(value = "language")
        @Expose
        @NonNull
        private String language = "";
        @SerializedName(value = "value")
        @Expose
        @NonNull
        private String value = "";

        @NonNull
        public String getLanguage() {
            return language;
        }

        public void setLanguage(@NonNull String language) {
            this.language = language;
        }

        @NonNull
        public String getValue() {
            return value;
        }

        public void setValue(@NonNull String value) {
            this.value = value;
        }

    }

    public static class Result {

        @SerializedName(value = "name")
        @Expose
        @NonNull
        private String name = "";
        @SerializedName(value = "displayName")
        @Expose
        @NonNull
        private List<DisplayName> displayName = new LinkedList<>();
        @SerializedName(value = "domainCode")
        @Expose
        @NonNull
        private String domainCode = "";
        /**
         * A boxed Boolean defaulting to false. getIsPopular returns it as a Boolean, so a null
         * stored through the setter throws when it is unboxed in a condition.
         */
        @SerializedName(value = "isPopular")
        @Expose
        @NonNull
        private Boolean isPopular = false;

        @NonNull
        public String getName() {
            return name;
        }

        public void setName(@NonNull String name) {
            this.name = name;
        }

        @NonNull
        public List<DisplayName> getDisplayName() {
            return displayName;
        }

        public void setDisplayName(@NonNull List<DisplayName> displayName) {
            this.displayName = displayName;
        }

        @NonNull
        public String getDomainCode() {
            return domainCode;
        }

        public void setDomainCode(@NonNull String domainCode) {
            this.domainCode = domainCode;
        }

        @NonNull
        public Boolean getIsPopular() {
            return isPopular;
        }

        public void setIsPopular(@NonNull Boolean isPopular) {
            this.isPopular = isPopular;
        }

    }

}
