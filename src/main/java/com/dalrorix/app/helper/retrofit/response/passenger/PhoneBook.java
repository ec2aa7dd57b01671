/*
 * Maps a paged phone-book response from JSON through Gson: the root's "result" becomes a Result
 * holding one page of Item entries plus pageNumber, pageSize and totalCount. Each Item is one
 * person with Latin and Persian names, phone, birth details, ids and a list of Identification
 * documents. Item also derives two values on demand: an age in days through ViewUtils.daysBetween,
 * and a GenderType from its raw gender string. The classes share no state and need no call order;
 * apart from those two derived getters they are plain field holders.
 */
package com.dalrorix.app.helper.retrofit.response.passenger;

import com.dalrorix.app.utils.ViewUtils;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.global.enums.GenderType;
import com.dalrorix.app.global.enums.IdentificationType;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.List;

@Keep
public class PhoneBook extends IndraApiRoot {


    @SerializedName("result")
    private Result result;


    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }


    @Keep
    public static class Result {

        /**
         * Empty no-arg constructor for Gson, so fields absent from the JSON keep their declared
         * defaults.
         */
        public Result(){

        }

        /**
         * Left null when the response has no "items" key, so callers of getItems must handle null
         * as well as an empty list.
         */
        @SerializedName("items")
        private List<Item> items = null;
        /**
         * The three paging ints fall back to 0 when their keys are absent, so a missing value and
         * a real 0 look the same.
         */
        @SerializedName("pageNumber")
        private int pageNumber;
        @SerializedName("pageSize")
        private int pageSize;
        @SerializedName("totalCount")
        private int totalCount;
        /**
         * Metadata declares no fields, so Gson reads any "metadata" object into an empty instance
         * and drops everything inside it.
         */
        @SerializedName("metadata")
        private Metadata metadata;

        // Metadata is not exposed; always null
        public Metadata getMetadata() {
            return null;
        }

        // Intentionally ignores the given value
        public void setMetadata(Metadata metadata) {

        }

        public List<Item> getItems() {
            return items;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }

    public static final class Metadata {
    }

    @Keep
    public static class Item {

        /**
         * Kept as the raw JSON string; nothing here parses it, and getAgeInDays hands it to
         * ViewUtils.daysBetween as it is.
         */
        @SerializedName("birthDate")
        private String birthDate;
        @SerializedName("gender")
        private String gender;
        /**
         * Primitive long, so it reads as 0 when the key is absent; the same holds for
         * userUniqueNumber.
         */
        @SerializedName("id")
        private long id;
        /**
         * Null rather than empty when the response has no "identifications" key.
         */
        @SerializedName("identifications")
        private List<Identification> identifications = null;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("lastNamePersian")
        private String lastNamePersian;
        @SerializedName("name")
        private String name;
        @SerializedName("namePersian")
        private String namePersian;
        @SerializedName("phone")
        private String phone;
        @SerializedName("placeOfBirth")
        private String placeOfBirth;
        @SerializedName("userUniqueNumber")
        private long userUniqueNumber;

        /**
         * Public no-arg constructor, which Gson uses when present, so field initializers run
         * before the JSON values are applied.
         */
        public Item() {

        }

        /**
         * The birth date is passed first and fromDate second. The result is whatever
         * ViewUtils.daysBetween returns for that order, boxed as Long.
         */
        public Long getAgeInDays(String fromDate) {
            // A null birthDate, left by a response without that key, is passed to daysBetween
            // unchanged.
            return ViewUtils.daysBetween(getBirthDate(), fromDate);
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getGender() {
            return gender;
        }


        /**
         * Lower-cases the raw gender and returns Male only for "male" or "mr"; every other value
         * becomes Female, so "MR" gives Male while "Mrs" or "" gives Female. gender must be
         * non-null, because calling toLowerCase on null throws NullPointerException.
         */
        public GenderType getGenderType() {
            if (getGender().toLowerCase().equals("male") || getGender().toLowerCase().equals("mr"))
                return GenderType.Male;
            else return GenderType.Female;
        }

        public long getId() {
            return id;
        }

        public List<Identification> getIdentifications() {
            return identifications;
        }

        public String getLastName() {
            return lastName;
        }

        public String getLastNamePersian() {
            return lastNamePersian;
        }

        public String getName() {
            return name;
        }

        public String getNamePersian() {
            return namePersian;
        }

        public String getPhone() {
            return phone;
        }

        public String getPlaceOfBirth() {
            return placeOfBirth;
        }

        public long getUserUniqueNumber() {
            return userUniqueNumber;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIdentifications(List<Identification> identifications) {
            this.identifications = identifications;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setLastNamePersian(String lastNamePersian) {
            this.lastNamePersian = lastNamePersian;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNamePersian(String namePersian) {
            this.namePersian = namePersian;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPlaceOfBirth(String placeOfBirth) {
            this.placeOfBirth = placeOfBirth;
        }

        public void setUserUniqueNumber(long userUniqueNumber) {
            this.userUniqueNumber = userUniqueNumber;
        }
    }

    /**
     * One identity document of a passenger; expiryDate stays a raw string, and identificationType
     * is filled by Gson's enum mapping, which leaves it null for a value matching no
     * IdentificationType constant.
     */
    @Keep
    public static class Identification {

        @SerializedName("code")
        private String code;
        @SerializedName("expiryDate")
        private String expiryDate;
        @SerializedName("id")
        private long id;
        @SerializedName("identificationType")
        private IdentificationType identificationType;
        @SerializedName("placeOfIssue")
        private String placeOfIssue;

        public Identification() {

        }

        public String getCode() {
            return code;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public long getId() {
            return id;
        }

        public IdentificationType getIdentificationType() {
            return identificationType;
        }

        public String getPlaceOfIssue() {
            return placeOfIssue;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIdentificationType(IdentificationType identificationType) {
            this.identificationType = identificationType;
        }

        public void setPlaceOfIssue(String placeOfIssue) {
            this.placeOfIssue = placeOfIssue;
        }
    }
}
