/*
 * Parameter model that Gson writes and reads through the names in its SerializedName annotations:
 * a list of provider item ids plus a list of passengers, each passenger optionally carrying a
 * nested identification object. Both top-level lists start null, and Gson's default serialization
 * leaves null fields out of the JSON, so an unset list produces no key at all. Passenger and
 * Identification are static nested classes, so they can be created without an AddBasketParams
 * instance and then attached through the setters. Nothing here validates dates, codes or names.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import com.dalrorix.app.global.enums.IdentificationType;

import java.util.List;

public class AddBasketParams {

    /**
     * Ids are held as strings; setProviderItemIds stores the caller's list reference itself, so
     * later changes to that list show up here.
     */
    @SerializedName("providerItemIds")
    private List<String> providerItemIds = null;
    /**
     * Same reference handling as providerItemIds: the setter keeps the caller's list, and a null
     * list means no passengers key is written.
     */
    @SerializedName("passengers")
    private List<Passenger> passengers = null;

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public List<String> getProviderItemIds() {
        return providerItemIds;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    public void setProviderItemIds(List<String> providerItemIds) {
        this.providerItemIds = providerItemIds;
    }

    /**
     * One traveller entry. Each field maps to the JSON key named in its SerializedName annotation.
     * Birthdate and flightAgeType are plain strings, and no format is checked here.
     */
    public static class Passenger {

        @SerializedName("birthdate")
        private String birthdate;
        @SerializedName("flightAgeType")
        private String flightAgeType;
        /**
         * Boxed Long, so a passenger with no id stays null instead of being written as 0.
         */
        @SerializedName("id")
        private Long id;
        /**
         * A null identification leaves the key out under Gson's default settings; otherwise its
         * fields are nested under "identification".
         */
        @SerializedName("identification")
        private Identification identification;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("lastNamePersian")
        private String lastNamePersian;
        @SerializedName("name")
        private String name;
        @SerializedName("namePersian")
        private String namePersian;
        @SerializedName("title")
        private String title;

        public String getBirthdate() {
            return birthdate;
        }

        public String getFlightAgeType() {
            return flightAgeType;
        }

        public Long getId() {
            return id;
        }

        public Identification getIdentification() {
            return identification;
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

        public String getTitle() {
            return title;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public void setFlightAgeType(String flightAgeType) {
            this.flightAgeType = flightAgeType;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setIdentification(Identification identification) {
            this.identification = identification;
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

        public void setTitle(String title) {
            this.title = title;
        }

    }
    /**
     * Identity document details nested inside a Passenger. Code, dates and places are unvalidated
     * strings; only type is restricted, to the IdentificationType enum.
     */
    public static class Identification {

        @SerializedName("code")
        private String code;
        @SerializedName("expiryDate")
        private String expiryDate;
        /**
         * Boxed Long like Passenger.id, so it can be left null.
         */
        @SerializedName("id")
        private Long id;
        @SerializedName("placeOfBirth")
        private String placeOfBirth;
        @SerializedName("placeOfIssue")
        private String placeOfIssue;
        /**
         * Any value set here must be an IdentificationType constant, so free text cannot be stored
         * in this field.
         */
        @SerializedName("type")
        private IdentificationType type;

        public String getCode() {
            return code;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public Long getId() {
            return id;
        }

        public String getPlaceOfBirth() {
            return placeOfBirth;
        }

        public String getPlaceOfIssue() {
            return placeOfIssue;
        }

        public IdentificationType getType() {
            return type;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setPlaceOfBirth(String placeOfBirth) {
            this.placeOfBirth = placeOfBirth;
        }

        public void setPlaceOfIssue(String placeOfIssue) {
            this.placeOfIssue = placeOfIssue;
        }

        public void setType(IdentificationType type) {
            this.type = type;
        }

    }
}
