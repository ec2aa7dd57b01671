/*
 * Gson reads the saved-passenger reply as result → items → identifications. Each passenger gets a
 * PassengerItem, and each of its documents an IdentificationItem. The result, item and
 * identification fields start as empty objects and lists. So when a key is missing from the reply,
 * callers see nothing to iterate instead of a null. getNationalId and getIdNumber scan a
 * passenger's identifications to pick the number to show or send.
 */
package ir.jalvetix.helper.retrofit.response.passenger;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.enums.IdentificationType;
import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved passengers (the passenger lists of the booking screens pick from them). Each
 * passenger has Latin and Persian names and identifications (national number, passport). The
 * screens read the same fields under several names: getName/getEnglishFirstName/getFirstNameEn
 * are the Latin first name, getNamePersian/getPersianFirstName/getFirstNameFa/getFirstName the
 * Persian one, and so on.
 */
public class PassengerRequestModel extends BaseModel {

    /**
     * Starts as an empty Passengers object, so getResult().getItems() can be called even when the
     * reply has no result key. A result that is present but explicitly null still replaces it with
     * null.
     */
    @SerializedName("result")
    private Passengers result = new Passengers();

    public Passengers getResult() {
        return result;
    }

    /**
     * getPassengers and getData return the same object as getResult.
     */
    public Passengers getPassengers() {
        return result;
    }

    public Passengers getData() {
        return result;
    }

    public static class Passengers {

        /**
         * Like result, this starts empty, so a missing items key yields a list with no passengers.
         */
        @SerializedName("items")
        private List<PassengerItem> items = new ArrayList<>();

        public List<PassengerItem> getItems() {
            return items;
        }
    }

    public static class PassengerItem {

        /**
         * A primitive long, so a passenger sent without an id reads as 0.
         */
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

        @SerializedName("gender")
        private String gender;

        @SerializedName("birthDate")
        private String birthDate;

        @SerializedName("nationality")
        private String nationality;

        @SerializedName("placeOfBirth")
        private String placeOfBirth;

        @SerializedName("mobile")
        private String mobile;

        /**
         * Starts empty, so a passenger without documents gives null from getNationalId and "" from
         * getIdNumber instead of throwing.
         */
        @SerializedName("identifications")
        private List<IdentificationItem> identifications = new ArrayList<>();

        public long getId() {
            return id;
        }

        /**
         * The same id as getId.
         */
        public long getPassengerId() {
            return id;
        }

        /** The code of the passenger's national number (null with none). */
        public String getNationalId() {
            // Walks the list in order and stops at the first NationalNumber entry.
            for (IdentificationItem identification : identifications) {
                // The first NationalNumber entry wins even when its code is null. This lookup does
                // not then go on to a later entry, unlike getIdNumber.
                if (identification.getType() == IdentificationType.NationalNumber) return identification.getCode();
            }
            // Reached only when no identification has the NationalNumber type.
            return null;
        }

        /** The Latin first name. */
        public String getName() {
            return name;
        }

        public String getEnglishFirstName() {
            return name;
        }

        public String getFirstNameEn() {
            return name;
        }

        public String getEnglishName() {
            return name;
        }

        public String getSecondaryFirstName() {
            return name;
        }

        /** The Latin last name. */
        public String getLastName() {
            return lastName;
        }

        public String getEnglishLastName() {
            return lastName;
        }

        public String getLastNameEn() {
            return lastName;
        }

        public String getSecondaryLastName() {
            return lastName;
        }

        /** The Persian first name. */
        public String getNamePersian() {
            return namePersian;
        }

        public String getPersianFirstName() {
            return namePersian;
        }

        public String getFirstNameFa() {
            return namePersian;
        }

        public String getFirstName() {
            return namePersian;
        }

        /** The Persian last name. */
        public String getLastNamePersian() {
            return lastNamePersian;
        }

        public String getPersianLastName() {
            return lastNamePersian;
        }

        public String getLastNameFa() {
            return lastNamePersian;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getNationality() {
            return nationality;
        }

        public String getPlaceOfBirth() {
            return placeOfBirth;
        }

        public String getMobile() {
            return mobile;
        }

        public List<IdentificationItem> getIdentifications() {
            return identifications;
        }

        /** The code of the passenger's national number, else of its first identification ("" with none). */
        public String getIdNumber() {
            // Example: with identifications [passport "P1", national number "N1"], this loop
            // returns "N1". With [passport "P1"] alone, the loop finds nothing and the fallback
            // below returns "P1".
            for (IdentificationItem identification : identifications) {
                // A NationalNumber entry with a null code is skipped, so a later NationalNumber
                // entry with a code can still be returned.
                if (identification.getType() == IdentificationType.NationalNumber && identification.getCode() != null) {
                    return identification.getCode();
                }
            }
            // The fallback always takes index 0, whatever its type. It returns "" instead of null
            // both for an empty list and for a first entry with no code.
            return identifications.isEmpty() || identifications.get(0).getCode() == null ? "" : identifications.get(0).getCode();
        }
    }

    public static class IdentificationItem {

        /**
         * A primitive long, so a missing id reads as 0.
         */
        @SerializedName("id")
        private long id;

        /**
         * Gson maps the type string onto an IdentificationType constant. A string that matches no
         * constant is read as null, and the lookups above never treat null as NationalNumber.
         */
        @SerializedName("type")
        private IdentificationType type;

        @SerializedName("code")
        private String code;

        @SerializedName("expiryDate")
        private String expiryDate;

        @SerializedName("issueDate")
        private String issueDate;

        @SerializedName("placeOfIssue")
        private String placeOfIssue;

        public long getId() {
            return id;
        }

        public IdentificationType getType() {
            return type;
        }

        /** The national number, or the passport's number. */
        public String getCode() {
            return code;
        }

        /**
         * Returns the same code as getCode.
         */
        public String getNumber() {
            return code;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        /**
         * getExpireDate and getExpirationDate return the same expiryDate string, which is never
         * parsed.
         */
        public String getExpireDate() {
            return expiryDate;
        }

        public String getExpirationDate() {
            return expiryDate;
        }

        public String getIssueDate() {
            return issueDate;
        }

        /** The passport's issuing country. */
        public String getPlaceOfIssue() {
            return placeOfIssue;
        }

        /**
         * getCountry and getIssuingCountry return the same placeOfIssue value.
         */
        public String getCountry() {
            return placeOfIssue;
        }

        public String getIssuingCountry() {
            return placeOfIssue;
        }
    }
}
