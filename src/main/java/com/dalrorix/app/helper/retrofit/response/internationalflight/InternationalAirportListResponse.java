/*
 * Maps an airport-list reply: the root "result" holds an items list, and each Item carries a code,
 * name, display-name list, domain and IATA codes, a popular flag, a view type and a City, which in
 * turn holds a Country. Item, City, Country and DisplayName also implement Parcelable so they can
 * travel in Android Bundles and Intents. Each writeToParcel writes fields in exactly the order its
 * Parcel constructor reads them, so any field added to one must be added at the same place in the
 * other. Item extends BaseCityModel, and its clone copies that base's values as well as its own.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight;

import com.google.gson.annotations.SerializedName;


import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.enums.CityItemViewType;
import com.dalrorix.app.global.repository.model.BaseCityModel;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.ArrayList;
import java.util.List;

@Keep
public class InternationalAirportListResponse extends IndraApiRoot {
    @SerializedName("result")
    private AirportItemsResult result;

    public AirportItemsResult getResult() {
        return result;
    }

    public void setResult(AirportItemsResult result) {
        this.result = result;
    }

    /**
     * Wraps the items list under the reply's "result" object; the list is null when the key is
     * absent.
     */
    public final static class AirportItemsResult {
        @SerializedName("items")
        public List<Item> items = null;
    }

    /**
     * Gson builds it through the no-argument constructor; the Parcel constructor is used only by
     * CREATOR when rebuilding from a parcel.
     */
    @Keep
    public static class Item extends BaseCityModel implements Parcelable {
        @SerializedName("city")
        private City city;
        @SerializedName("code")
        private int code;
        @SerializedName("name")
        private String name;
        @SerializedName("displayName")
        private List<DisplayName> displayName;
        @SerializedName("domainCode")
        private String domainCode;
        @SerializedName("iataCode")
        private String iataCode;
        /**
         * Primitive, so a missing key leaves it false; it is exposed through Boolean accessors.
         */
        @SerializedName("isPopular")
        private boolean isPopular;
        @SerializedName("type")
        private CityItemViewType type;

        public Item() {
        }

        /**
         * Reads in the order writeToParcel writes: city, code, name, displayName list, domainCode,
         * iataCode, then isPopular as an int.
         */
        public Item(Parcel in) {
            this.city = in.readParcelable(getClass().getClassLoader());
            this.code = in.readInt();
            this.name = in.readString();
            // readArrayList returns null when the written list was null, and a new list of the
            // parcelled DisplayName items otherwise.
            this.displayName = in.readArrayList(getClass().getClassLoader());
            this.domainCode = in.readString();
            this.iataCode = in.readString();
            // Any nonzero int reads as true, matching the 1 or 0 that writeToParcel stores.
            this.isPopular = in.readInt() != 0;
        }

        /**
         * Android's Parcelable contract requires this static field named CREATOR; it rebuilds
         * Items from parcels and allocates typed arrays.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        public City getCity() {
            return city;
        }

        public void setCity(City city) {
            this.city = city;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Turns a null name into an empty string so callers need no null check; the stored field
         * keeps its null.
         */
        public String getName() {
            return this.name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DisplayName> getDisplayName() {
            return displayName;
        }

        public void setDisplayName(List<DisplayName> displayName) {
            this.displayName = displayName;
        }

        /**
         * Same null-to-empty rule as getName; the field itself is unchanged.
         */
        public String getDomainCode() {
            return this.domainCode == null ? "" : this.domainCode;
        }

        public void setDomainCode(String domainCode) {
            this.domainCode = domainCode;
        }

        public String getIataCode() {
            return iataCode;
        }

        public void setIataCode(String iataCode) {
            this.iataCode = iataCode;
        }

        /**
         * Autoboxes the primitive field, so this never returns null.
         */
        public Boolean getIsPopular() {
            return isPopular;
        }

        /**
         * The argument is unboxed into the primitive field, so it must not be null.
         */
        public void setIsPopular(Boolean isPopular) {
            this.isPopular = isPopular;
        }

        public CityItemViewType getType() {
            return type;
        }

        public void setType(CityItemViewType type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The flags value is passed on so the nested City writes with the same flags.
            parcel.writeParcelable(city, i);
            parcel.writeInt(code);
            parcel.writeString(name);
            // writeList stores each element with its class name, so the DisplayName items come
            // back as DisplayName on read.
            parcel.writeList(displayName);
            parcel.writeString(domainCode);
            parcel.writeString(iataCode);
            parcel.writeInt(isPopular ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Builds a new Item field by field instead of calling super.clone; city and displayName
         * are passed by reference, so the copy shares the same City object and list with the
         * original.
         */
        @Override
        public Item clone() {
            Item newItem = new Item();
            // Uses the fields, not the getters, so a null domainCode or name stays null in the
            // copy rather than becoming an empty string.
            newItem.setDomainCode(domainCode);
            newItem.setCity(city);
            newItem.setIataCode(iataCode);
            newItem.setName(name);
            newItem.setDisplayName(displayName);
            newItem.setIsPopular(isPopular);
            // These four values come from BaseCityModel through its accessors.
            newItem.setIata(getIata());
            newItem.setCode(code);
            newItem.setKeyword(getKeyword());
            newItem.setShowName(getShowName());
            newItem.setViewType(getViewType());
            newItem.setType(type);
            return newItem;
        }
    }

    /**
     * A value/language pair used in the displayName lists of Item, City and Country.
     */
    @Keep
    public static class DisplayName implements Parcelable {
        @SerializedName("value")
        private String value;
        @SerializedName("language")
        private String language;

        public DisplayName() {
        }

        /**
         * Reads language before value, the order writeToParcel writes them, which is the reverse
         * of the field order in the class.
         */
        public DisplayName(Parcel in) {
            this.language = in.readString();
            this.value = in.readString();
        }

        public static final Creator<DisplayName> CREATOR = new Creator<DisplayName>() {
            @Override
            public DisplayName createFromParcel(Parcel in) {
                return new DisplayName(in);
            }

            @Override
            public DisplayName[] newArray(int size) {
                return new DisplayName[size];
            }
        };

        /**
         * Returns an empty string in place of a null value.
         */
        public String getValue() {
            return this.value == null ? "" : value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(language);
            parcel.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Nested inside City and parcelled by City through writeParcelable.
     */
    @Keep
    public static class Country implements Parcelable {
        @SerializedName("code")
        private int code;
        @SerializedName("name")
        private String name;
        @SerializedName("displayName")
        private List<DisplayName> displayName = null;
        @SerializedName("domainCode")
        private String domainCode;

        public Country() {
        }

        /**
         * Reads code, name, displayName and domainCode, the order writeToParcel writes them.
         */
        public Country(Parcel in) {
            this.code = in.readInt();
            this.name = in.readString();
            this.displayName = in.readArrayList(getClass().getClassLoader());
            this.domainCode = in.readString();
        }

        public static final Creator<Country> CREATOR = new Creator<Country>() {
            @Override
            public Country createFromParcel(Parcel in) {
                return new Country(in);
            }

            @Override
            public Country[] newArray(int size) {
                return new Country[size];
            }
        };

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Unlike Item.getName, returns the stored value as is, so it can be null.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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


        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(code);
            parcel.writeString(name);
            parcel.writeList(displayName);
            parcel.writeString(domainCode);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Keep
    public static class City implements Parcelable {
        @SerializedName("code")
        private int code;
        @SerializedName("name")
        private String name;
        @SerializedName("displayName")
        private List<DisplayName> displayName = null;
        @SerializedName("country")
        private Country country;

        public City() {
        }

        /**
         * Reads code, name, displayName and country, the order writeToParcel writes them.
         */
        public City(Parcel in) {
            this.code = in.readInt();
            this.name = in.readString();
            // readList into a fresh list adds nothing when the written list was null, so a City
            // read back from a parcel has an empty list there, while Item and Country get null
            // from readArrayList.
            this.displayName = new ArrayList<>();
            in.readList(this.displayName, DisplayName.class.getClassLoader());
            // The Country's class is found by name through this class's loader.
            this.country = in.readParcelable(getClass().getClassLoader());
        }

        public static final Creator<City> CREATOR = new Creator<City>() {
            @Override
            public City createFromParcel(Parcel in) {
                return new City(in);
            }

            @Override
            public City[] newArray(int size) {
                return new City[size];
            }
        };

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Returns the raw field, which may be null.
         */
        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DisplayName> getDisplayName() {
            return this.displayName;
        }

        public void setDisplayName(List<DisplayName> displayName) {
            this.displayName = displayName;
        }

        public Country getCountry() {
            return country;
        }

        public void setCountry(Country country) {
            this.country = country;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(code);
            parcel.writeString(name);
            parcel.writeList(displayName);
            parcel.writeParcelable(country, i);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
