/*
 * Gson model for a list of cities. Each Result has a name, a domain code, a popularity flag and a
 * list of display names, each a language and value pair. Fields start as empty strings, empty
 * lists or false, so a missing key leaves a non-null value when the object is built through its
 * constructor.
 */
package co.belrario.play.nationalflight.model;

import android.support.annotation.NonNull;

import co.belrario.play.helper.retrofit.model.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class ResponseCity extends BaseResponse {
    
    @Expose
    @SerializedName("result")
    @NonNull
    private List<Result> result = new LinkedList<>();

    @NonNull
    public List<Result> getResult() {
        return result;
    }

    public void setResult(@NonNull List<Result> result) {
        this.result = result;
    }
    public static class Result{
        @Expose
        @SerializedName("name")
        @NonNull
        private String name = "";
        /**
         * Holds one entry for each language and value pair in the JSON, and may be empty.
         */
        @Expose
        @SerializedName("displayName")
        @NonNull
        private List<DisplayName> displayName = new LinkedList<>();
        @Expose
        @SerializedName("domainCode")
        @NonNull
        private String domainCode = "";
        /**
         * A boxed Boolean that starts as false, so unboxing it fails only if something stores
         * null.
         */
        @Expose
        @SerializedName("isPopular")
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

    public static class DisplayName {
        @Expose
        @SerializedName("language")
        @NonNull
        private String language = "";
        @Expose
        @SerializedName("value")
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
}
