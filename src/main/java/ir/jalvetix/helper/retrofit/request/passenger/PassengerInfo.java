/*
 * Carries one passenger for Gson to write as JSON. The Java names differ from the keys, so the
 * annotations, not the field names, decide the body. PassengerSubmitItem extends it with setters
 * under other names that forward to these.
 */
package ir.jalvetix.helper.retrofit.request.passenger;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.enums.NameTitle;
import ir.jalvetix.helper.model.passenger.passport.PassportInfo;

/**
 * A passenger of an international flight booking: the saved passenger's id, title, Latin and
 * Persian names, birth date and passport.
 */
public class PassengerInfo {

    /**
     * Sent as passengerId; an id never set goes out as 0.
     */
    @SerializedName("passengerId")
    private long id;

    /**
     * An enum, written by Gson's enum handling rather than as free text.
     */
    @SerializedName("title")
    private NameTitle title;

    /**
     * The Latin names go out under the plain firstName and lastName keys, and the Persian ones
     * under keys with a Persian suffix.
     */
    @SerializedName("firstName")
    private String englishFirstName;

    @SerializedName("lastName")
    private String englishLastName;

    @SerializedName("firstNamePersian")
    private String persianFirstName;

    @SerializedName("lastNamePersian")
    private String persianLastName;

    /**
     * A raw string; no date format is checked here.
     */
    @SerializedName("birthDate")
    private String birthDate;

    @SerializedName("passport")
    private PassportInfo passport;

    @SerializedName("paxType")
    private ir.jalvetix.internationalflight.enums.PaxType paxType;

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(NameTitle title) {
        this.title = title;
    }

    public void setEnglishFirstName(String englishFirstName) {
        this.englishFirstName = englishFirstName;
    }

    public void setEnglishLastName(String englishLastName) {
        this.englishLastName = englishLastName;
    }

    public void setPersianFirstName(String persianFirstName) {
        this.persianFirstName = persianFirstName;
    }

    public void setPersianLastName(String persianLastName) {
        this.persianLastName = persianLastName;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setPassport(PassportInfo passport) {
        this.passport = passport;
    }

    public void setPaxType(ir.jalvetix.internationalflight.enums.PaxType paxType) {
        this.paxType = paxType;
    }
}
