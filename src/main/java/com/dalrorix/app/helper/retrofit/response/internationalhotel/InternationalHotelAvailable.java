/*
 * Models the international hotel availability response that Gson reads from JSON. The root holds a
 * Result, which carries the list of CityHotelData hotels, an Info block of counts, price bounds
 * and statistics maps, a Request block, and progress, lastChunk and sessionExpire values.
 * Accommodation and Name label hotels, and Facility entries in Info point back to Info through
 * their Group. Several classes override equals field by field, so lists of them compare by
 * content. Result and CityHotelData are inner rather than static classes, so each instance is tied
 * to an enclosing InternationalHotelAvailable.
 */
package com.dalrorix.app.helper.retrofit.response.internationalhotel;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.global.enums.CurrencyCode;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination;

import java.util.Objects;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.HashMap;
import java.util.List;

@Keep
public class InternationalHotelAvailable extends IndraApiRoot {
    @SerializedName("result")
    private Result result;

    /**
     * Summary block of a search: expiry, result counts, price bounds and several maps from JSON
     * keys to Float values. It is static, so it can be created without an outer instance, and
     * Facility.Group uses it as the type of its name field.
     */
    @Keep
    public static class Info {
        @SerializedName("accommodations")
        private List<Accommodation> accommodations;
        /**
         * Each statistics map is a HashMap that Gson builds from a JSON object. The keys are the
         * object's property names, and each value must be a number to parse as Float, otherwise
         * parsing the response fails.
         */
        @SerializedName("accommodationsStat")
        private HashMap<String, Float> accommodationsStat;
        @SerializedName("expire")
        private long expire;
        @SerializedName("facilities")
        private List<Facility> facilities;
        @SerializedName("facilitiesStat")
        private HashMap<String, Float> facilitiesStat;
        /**
         * maxPrice and minPrice are primitive floats that default to 0 when absent, so a missing
         * price range cannot be told apart from a real zero.
         */
        @SerializedName("maxPrice")
        private float maxPrice;
        @SerializedName("minPrice")
        private float minPrice;
        @SerializedName("price")
        private HashMap<String, Float> price;
        @SerializedName("resultNo")
        private int resultNo;
        @SerializedName("score")
        private HashMap<String, Float> score;
        @SerializedName("star")
        private HashMap<String, Float> star;
        @SerializedName("totalResultNo")
        private int totalResultNo;

        /**
         * Compares expire, resultNo and totalResultNo as primitives, then the star and score maps
         * and the facilities and accommodations lists by content. The two statistics maps, price,
         * minPrice and maxPrice take no part, so Info blocks that differ only there count as
         * equal. List equality calls Facility.equals and Accommodation.equals pairwise, in order.
         */
        @Override
        public boolean equals(Object o) {
            boolean equal = true;
            if (this == o) {
                return true;
            }
            if (!(o instanceof Info)) {
                return false;
            }
            Info info = (Info) o;
            if (this.expire != info.expire || this.resultNo != info.resultNo || this.totalResultNo != info.totalResultNo || !Objects.equals(this.star, info.star) || !Objects.equals(this.score, info.score) || !Objects.equals(this.facilities, info.facilities) || !Objects.equals(this.accommodations, info.accommodations)) {
                return false;
            }
            return equal;
        }

        public List<Accommodation> getAccommodations() {
            return this.accommodations;
        }

        public HashMap<String, Float> getAccommodationsStat() {
            return this.accommodationsStat;
        }

        public long getExpire() {
            return this.expire;
        }

        public List<Facility> getFacilities() {
            return this.facilities;
        }

        public HashMap<String, Float> getFacilitiesStat() {
            return this.facilitiesStat;
        }

        public float getMaxPrice() {
            return this.maxPrice;
        }

        public float getMinPrice() {
            return this.minPrice;
        }

        public HashMap<String, Float> getPrice() {
            return this.price;
        }

        public int getResultNo() {
            return this.resultNo;
        }

        public HashMap<String, Float> getScore() {
            return this.score;
        }

        public HashMap<String, Float> getStar() {
            return this.star;
        }

        public int getTotalResultNo() {
            return this.totalResultNo;
        }

        public void setAccommodations(List<Accommodation> accommodations) {
            this.accommodations = accommodations;
        }

        public void setAccommodationsStat(HashMap<String, Float> accommodationsStat) {
            this.accommodationsStat = accommodationsStat;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public void setFacilities(List<Facility> facilities) {
            this.facilities = facilities;
        }

        public void setFacilitiesStat(HashMap<String, Float> facilitiesStat) {
            this.facilitiesStat = facilitiesStat;
        }

        public void setMaxPrice(float maxPrice) {
            this.maxPrice = maxPrice;
        }

        public void setMinPrice(float minPrice) {
            this.minPrice = minPrice;
        }

        public void setPrice(HashMap<String, Float> price) {
            this.price = price;
        }

        public void setResultNo(int resultNo) {
            this.resultNo = resultNo;
        }

        public void setScore(HashMap<String, Float> score) {
            this.score = score;
        }

        public void setStar(HashMap<String, Float> star) {
            this.star = star;
        }

        public void setTotalResultNo(int totalResultNo) {
            this.totalResultNo = totalResultNo;
        }
    }

    /**
     * One hotel in the result list. As a non-static inner class, it can only be created outside
     * this class with outer.new CityHotelData(). Prices are stored as doubles but returned
     * truncated to long.
     */
    @Keep
    public class CityHotelData {
        @SerializedName("accommodation")
        private Accommodation accommodation;
        @SerializedName("currency")
        private CurrencyCode currency;
        /**
         * Holds plain Long values rather than Facility objects, and is null when the key is
         * absent.
         */
        @SerializedName("facilities")
        private List<Long> facilities = null;
        @SerializedName("id")
        private String id;
        @SerializedName("image")
        private String image;
        @SerializedName("link")
        private String link;
        @SerializedName("location")
        private GeoLocation location;
        @SerializedName("mealPlan")
        private String mealPlan;
        @SerializedName("minPrice")
        private double minPrice;
        @SerializedName("name")
        private Name name;
        @SerializedName("pricePerNight")
        private double pricePerNight;
        /**
         * The elements are typed Object, so Gson builds them as generic values: JSON objects
         * become maps, arrays become lists, and numbers become Double.
         */
        @SerializedName("providers")
        private List<Object> providers;
        @SerializedName("score")
        private float score;
        @SerializedName("special")
        private boolean special;
        @SerializedName("star")
        private float star;
        @SerializedName("usable")
        private boolean usable;

        /**
         * Two instances are equal when score, star, minPrice, pricePerNight, special and usable
         * match as primitives, currency is the same constant, and id, accommodation, facilities,
         * mealPlan, providers, name, image and link match under Objects.equals. The float and
         * double checks use !=, so two distinct instances that both hold a NaN score compare
         * unequal, while 0.0 and -0.0 compare equal.
         */
        @Override
        public boolean equals(Object o) {
            boolean equal = true;
            if (this == o) {
                return true;
            }
            if (!(o instanceof CityHotelData)) {
                return false;
            }
            CityHotelData cityHotelData = (CityHotelData) o;
            if (cityHotelData.score != this.score || cityHotelData.star != this.star || cityHotelData.minPrice != this.minPrice || cityHotelData.pricePerNight != this.pricePerNight || this.special != cityHotelData.special || this.usable != cityHotelData.usable || !Objects.equals(this.id, cityHotelData.id) || !Objects.equals(this.accommodation, cityHotelData.accommodation) || !Objects.equals(this.facilities, cityHotelData.facilities) || !Objects.equals(this.mealPlan, cityHotelData.mealPlan) || this.currency != cityHotelData.currency || !Objects.equals(this.providers, cityHotelData.providers) || !Objects.equals(this.name, cityHotelData.name) || !Objects.equals(null, null) || !Objects.equals(this.image, cityHotelData.image) || !Objects.equals(this.link, cityHotelData.link)) {
                return false;
            }
            return equal;
        }

        public Accommodation getAccommodation() {
            return this.accommodation;
        }

        public CurrencyCode getCurrency() {
            return this.currency;
        }

        public List<Long> getFacilities() {
            return this.facilities;
        }

        public String getId() {
            return this.id;
        }

        public String getImage() {
            return this.image;
        }

        public String getLink() {
            return this.link;
        }

        public GeoLocation getLocation() {
            return null;
        }

        public String getMealPlan() {
            return this.mealPlan;
        }

        /**
         * Truncates toward zero rather than rounding: a stored 129.99 returns 129, and -2.5
         * returns -2. NaN becomes 0, and values beyond the long range clamp to Long.MAX_VALUE or
         * Long.MIN_VALUE. No getter returns the exact double.
         */
        public long getMinPrice() {
            return Double.valueOf(this.minPrice).longValue();
        }

        public Name getName() {
            return this.name;
        }

        /**
         * Uses the same truncation as getMinPrice: 450.75 returns 450. A sum of these longs can
         * therefore fall below the sum of the stored doubles.
         */
        public long getPricePerNight() {
            return Double.valueOf(this.pricePerNight).longValue();
        }

        public List<Object> getProviders() {
            return this.providers;
        }

        public float getScore() {
            return this.score;
        }

        public boolean getSpecial() {
            return this.special;
        }

        public float getStar() {
            return this.star;
        }

        public boolean isUsable() {
            return this.usable;
        }

        public void setAccommodation(Accommodation accommodation) {
            this.accommodation = accommodation;
        }

        public void setCurrency(CurrencyCode currency) {
            this.currency = currency;
        }

        public void setFacilities(List<Long> facilities) {
            this.facilities = facilities;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLocation(GeoLocation geoLocation) {
        }

        public void setMealPlan(String mealPlan) {
            this.mealPlan = mealPlan;
        }

        public void setMinPrice(double minPrice) {
            this.minPrice = minPrice;
        }

        public void setName(Name name) {
            this.name = name;
        }

        public void setPricePerNight(double pricePerNight) {
            this.pricePerNight = pricePerNight;
        }

        public void setProviders(List<Object> providers) {
            this.providers = providers;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setSpecial(boolean special) {
            this.special = special;
        }

        public void setStar(float star) {
            this.star = star;
        }

        public void setUsable(boolean usable) {
            this.usable = usable;
        }
    }

    /**
     * Search parameters carried inside Result: raw date strings, a Destination, a nationality
     * string, rooms as untyped objects and a stay count. It is static, so it can be built without
     * an outer instance.
     */
    @Keep
    public static class Request {
        /**
         * The dates stay unparsed strings, so comparing them as dates needs parsing first. Plain
         * string order matches date order only for a fixed-width, year-first format.
         */
        @SerializedName("checkIn")
        private String checkIn;
        @SerializedName("checkOut")
        private String checkOut;
        @SerializedName("destination")
        private Destination destination;
        @SerializedName("nationality")
        private String nationality;
        /**
         * Typed Object, so Gson yields generic maps and lists here rather than room models.
         */
        @SerializedName("rooms")
        private List<Object> rooms;
        @SerializedName("stayNo")
        private int stayNo;

        public String getCheckIn() {
            return this.checkIn;
        }

        public String getCheckOut() {
            return this.checkOut;
        }

        public Destination getDestination() {
            return this.destination;
        }

        public String getNationality() {
            return this.nationality;
        }

        public List<Object> getRooms() {
            return this.rooms;
        }

        public int getStayNo() {
            return this.stayNo;
        }

        public void setCheckIn(String checkIn) {
            this.checkIn = checkIn;
        }

        public void setCheckOut(String checkOut) {
            this.checkOut = checkOut;
        }

        public void setDestination(Destination destination) {
            this.destination = destination;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setRooms(List<Object> rooms) {
            this.rooms = rooms;
        }

        public void setStayNo(int stayNo) {
            this.stayNo = stayNo;
        }
    }

    /**
     * One batch of search output. It is inner, not static, so code outside the class creates it
     * with outer.new Result(), and the explicit no-argument constructor still takes the enclosing
     * instance implicitly.
     */
    @Keep
    public class Result {
        @SerializedName("result")
        private List<CityHotelData> CityHotelList;
        @SerializedName("info")
        private Info info;
        /**
         * lastChunk, progress and sessionExpire are primitives, so an absent key reads as false,
         * 0.0 and 0 respectively.
         */
        @SerializedName("lastChunk")
        private boolean lastChunk;
        @SerializedName("progress")
        private double progress;
        @SerializedName("request")
        private Request request;
        @SerializedName("sessionExpire")
        private long sessionExpire;

        public Result() {
        }

        public List<CityHotelData> getCityHotelList() {
            return this.CityHotelList;
        }

        public Info getInfo() {
            return this.info;
        }

        public double getProgress() {
            return this.progress;
        }

        public Request getRequest() {
            return this.request;
        }

        public long getSessionExpire() {
            return this.sessionExpire;
        }

        public boolean isLastChunk() {
            return this.lastChunk;
        }

        public void setCityHotelList(List<CityHotelData> list) {
            this.CityHotelList = list;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        public void setLastChunk(boolean lastChunk) {
            this.lastChunk = lastChunk;
        }

        public void setProgress(double progress) {
            this.progress = progress;
        }

        public void setRequest(Request request) {
            this.request = request;
        }

        public void setSessionExpire(long sessionExpire) {
            this.sessionExpire = sessionExpire;
        }
    }

    /**
     * A numeric id paired with a bilingual Name. The class is static, and its equals is used
     * whenever CityHotelData or Info lists are compared.
     */
    @Keep
    public static class Accommodation {
        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private Name name;

        /**
         * Equal when the ids match and the names match under Objects.equals.
         */
        @Override
        public boolean equals(Object o) {
            boolean equal = true;
            if (this == o) {
                return true;
            }
            if (!(o instanceof Accommodation)) {
                return false;
            }
            Accommodation accommodation = (Accommodation) o;
            if (this.id != accommodation.id || !Objects.equals(this.name, accommodation.name)) {
                return false;
            }
            return equal;
        }

        public long getId() {
            return this.id;
        }

        public Name getName() {
            return this.name;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(Name name) {
            this.name = name;
        }
    }

    public Result getResult() {
        return this.result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
