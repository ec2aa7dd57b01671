/*
 * Holds the request for a domestic flight basket: a list of chosen flight ids and the passengers,
 * each passenger holding one Identification reference that stays null until set. Callers fill it
 * through setters, and only a few fields can be read back. Nothing here checks that the lists are
 * set or non-empty.
 */
package ir.jalvetix.nationalflight.model;

import ir.jalvetix.global.enums.IdentificationType;

import java.util.List;

/**
 * A domestic flight basket to make: the chosen flights (their proposal ids, the departure first)
 * and the passengers, each with the one identification sent for them.
 */
public class AddBasketParams {

    /**
     * The setter stores the caller's own list rather than a copy, so later changes to that list
     * show here.
     */
    private List<String> providerItemIds;
    private List<Passenger> passengers;

    public List<String> getProviderItemIds() {
        return providerItemIds;
    }

    public void setProviderItemIds(List<String> providerItemIds) {
        this.providerItemIds = providerItemIds;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<Passenger> passengers) {
        this.passengers = passengers;
    }

    /**
     * A passenger entry. Of its fields only id, flightAgeType and identification have getters
     * here; the title, names and birthdate are set-only.
     */
    public static class Passenger {
        private long id;
        private String flightAgeType;
        private String title;
        private String name;
        private String lastName;
        private String namePersian;
        private String lastNamePersian;
        /**
         * Kept as a string; this class neither parses nor checks its format.
         */
        private String birthdate;
        /**
         * Null until setIdentification; a passenger holds one identification, so a second call
         * replaces the first.
         */
        private Identification identification;

        public void setId(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        public void setFlightAgeType(String flightAgeType) {
            this.flightAgeType = flightAgeType;
        }

        public String getFlightAgeType() {
            return flightAgeType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setNamePersian(String namePersian) {
            this.namePersian = namePersian;
        }

        public void setLastNamePersian(String lastNamePersian) {
            this.lastNamePersian = lastNamePersian;
        }

        public void setBirthdate(String birthdate) {
            this.birthdate = birthdate;
        }

        public void setIdentification(Identification identification) {
            this.identification = identification;
        }

        public Identification getIdentification() {
            return identification;
        }
    }

    /**
     * One identification document of a passenger. Its code and type can be read back, while its
     * id, expiry date and places of issue and birth are set-only.
     */
    public static class Identification {
        private long id;
        private String code;
        private IdentificationType type;
        private String expiryDate;
        private String placeOfIssue;
        private String placeOfBirth;

        public void setId(long id) {
            this.id = id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setType(IdentificationType type) {
            this.type = type;
        }

        public IdentificationType getType() {
            return type;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setPlaceOfIssue(String placeOfIssue) {
            this.placeOfIssue = placeOfIssue;
        }

        public void setPlaceOfBirth(String placeOfBirth) {
            this.placeOfBirth = placeOfBirth;
        }
    }
}
