/*
 * Gson fills the envelope and a list of Passenger, each of which holds a list of Identification
 * documents. Getters return the parsed values, except that the two list getters swap a missing
 * list for an empty one. getNationalId builds on that by searching a passenger's documents for the
 * national number. Both classes implement Serializable, so a Passenger and its documents can
 * travel through Java serialization.
 */
package com.dalrorix.app.helper.retrofit.response.passenger;

import androidx.annotation.Keep;

import com.dalrorix.app.global.enums.IdentificationType;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's saved passengers: names (Latin and Persian), birth date, gender, nationality
 * and their documents (national number, passport).
 */
@Keep
public class PassengerData extends IndraApiRoot {

    @SerializedName("result")
    private List<Passenger> result;

    public List<Passenger> getResult() {
        // A missing result gives a new empty list on each call while the field stays null, so
        // items added to that list are lost.
        return result == null ? new ArrayList<>() : result;
    }

    @Keep
    public static class Passenger implements Serializable {
        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private String name;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("namePersian")
        private String namePersian;
        @SerializedName("lastNamePersian")
        private String lastNamePersian;
        @SerializedName("birthdate")
        private String birthdate;
        @SerializedName("gender")
        private String gender;
        @SerializedName("nationality")
        private String nationality;
        @SerializedName("placeOfBirth")
        private String placeOfBirth;
        @SerializedName("identifications")
        private List<Identification> identifications;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLastName() {
            return lastName;
        }

        public String getNamePersian() {
            return namePersian;
        }

        public String getLastNamePersian() {
            return lastNamePersian;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public String getGender() {
            return gender;
        }

        public String getNationality() {
            return nationality;
        }

        public String getPlaceOfBirth() {
            return placeOfBirth;
        }

        public List<Identification> getIdentifications() {
            // As in getResult, a null field yields a fresh empty list, so getNationalId can loop
            // without a null check.
            return identifications == null ? new ArrayList<>() : identifications;
        }

        /** The number of its national document (null without one). */
        public String getNationalId() {
            // The first NationalNumber entry wins: with a passport followed by a national number,
            // the passport is skipped and the second entry's code is returned. Entries with a null
            // type fail the == check and are skipped.
            for (Identification identification : getIdentifications()) {
                if (identification.getType() == IdentificationType.NationalNumber) {
                    return identification.getCode();
                }
            }
            // Reached when there are no documents or none of NationalNumber type; a matching entry
            // with a null code also yields null, through the return above.
            return null;
        }
    }

    @Keep
    public static class Identification implements Serializable {
        @SerializedName("id")
        private long id;
        @SerializedName("code")
        private String code;
        @SerializedName("type")
        private IdentificationType type;
        @SerializedName("expiryDate")
        private String expiryDate;
        @SerializedName("placeOfIssue")
        private String placeOfIssue;

        public long getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public IdentificationType getType() {
            return type;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getPlaceOfIssue() {
            return placeOfIssue;
        }
    }
}
