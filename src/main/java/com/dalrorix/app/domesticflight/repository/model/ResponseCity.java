/*
 * Deserializes a city-list reply with Gson and lets each city pass between Android components as a
 * Parcelable. The response holds a list of Result cities, and each city has a name, a list of
 * DisplayName language/value pairs, a domain code and a popularity flag. Each writeToParcel writes
 * its fields in the exact order that its Parcel constructor reads them back, so both must change
 * together.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.BaseCityModel;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.LinkedList;
import java.util.List;

@Keep
public class ResponseCity extends IndraApiRoot {

    /**
     * Starts as an empty list, so getResult gives an empty list rather than null until
     * deserialization or setResult replaces it.
     */
    @SerializedName("result")
    private List<Result> result = new LinkedList<>();

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    @Keep
    public static class DisplayName implements Parcelable {

        @SerializedName("language")
        private String language = "";
        @SerializedName("value")
        private String value = "";

        /**
         * Reads language and then value, the order writeToParcel writes them; swapping either side
         * would put each string into the other field.
         */
        public DisplayName(Parcel in) {
            language = in.readString();
            value = in.readString();
        }

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-argument one; it
         * keeps new DisplayName() available with the "" field defaults applied.
         */
        public DisplayName() {}

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public static final Creator CREATOR = new Creator() {
            @Override
            public DisplayName createFromParcel(Parcel in) {
                return new DisplayName(in);
            }

            @Override
            public DisplayName[] newArray(int size) {
                return new DisplayName[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because nothing written to the parcel is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(language);
            dest.writeString(value);
        }
    }

    @Keep
    public static class Result extends BaseCityModel implements Parcelable {

        @SerializedName("name")
        private String name = "";
        @SerializedName("displayName")
        private List<DisplayName> displayName = new LinkedList<>();
        @SerializedName("domainCode")
        private String domainCode = "";
        @SerializedName("isPopular")
        private Boolean isPopular = false;

        public Result(Parcel in) {
            name = in.readString();
            // Rebuilds the list written by writeList, using this class's loader to load the
            // DisplayName class recorded for each element.
            displayName = in.readArrayList(getClass().getClassLoader());
            domainCode = in.readString();
            // Decodes the 1/0 written by writeToParcel: a city saved with isPopular true writes 1,
            // and 1 != 0 reads back as true.
            isPopular = in.readInt() != 0;
        }

        public Result() {}

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Uses only name, so the displayName entries and domainCode have no effect on the name
         * that BaseCityModel callers show.
         */
        @Override
        public String getShowName() {
            return getName();
        }

        public List<DisplayName> getDisplayName() {
            return displayName;
        }

        public void setDisplayName(List<DisplayName> displayName) {
            this.displayName = displayName;
        }

        public String getDomainCode() {
            return domainCode;
        }

        public void setDomainCode(String domainCode) {
            this.domainCode = domainCode;
        }

        public Boolean getIsPopular() {
            return isPopular;
        }

        public void setIsPopular(Boolean isPopular) {
            this.isPopular = isPopular;
        }

        public static final Creator CREATOR = new Creator() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeList(displayName);
            dest.writeString(domainCode);
            // isPopular must be non-null here because the ternary unboxes it; a null set through
            // setIsPopular makes this line throw NullPointerException.
            dest.writeInt(isPopular ? 1 : 0);
        }
    }
}
