/*
 * Describes one guest as exchanged through Gson, with every field bound by @Expose and
 * @SerializedName to a capitalized JSON key. Every field is a String, including the IsIranian and
 * IsHeadMan flags, RoomIndex, Gender and Birthday, so nothing is converted or checked on the way
 * in or out. Gson's String adapter also reads JSON numbers and booleans as text, so true under
 * IsIranian becomes the string "true". The class has only accessors, and each setter stores its
 * argument as given.
 */
package co.belrario.play.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DomesticHotelGuest {
    @Expose
    @SerializedName(value = "Id")
    private String id;
    @Expose
    @SerializedName(value = "PersianName")
    private String persianName;
    @Expose
    @SerializedName(value = "RoomId")
    private String roomId;
    /**
     * Text, so sorting guests by roomIndex compares strings: "10" sorts before "2". Parse it first
     * to get numeric order.
     */
    @Expose
    @SerializedName(value = "RoomIndex")
    private String roomIndex;
    @Expose
    @SerializedName(value = "PersianLastName")
    private String persianLastName;
    @Expose
    @SerializedName(value = "EnglishName")
    private String englishName;
    @Expose
    @SerializedName(value = "EnglishLastName")
    private String englishLastName;
    @Expose
    @SerializedName(value = "National")
    private String national;
    /**
     * Kept verbatim; leading zeros survive because the value is never turned into a number.
     */
    @Expose
    @SerializedName(value = "IdNumber")
    private String idNumber;
    /**
     * A caller testing this flag must compare strings, and it is null when the key is absent, so
     * "true".equals(getIsIranian()) avoids a NullPointerException.
     */
    @Expose
    @SerializedName(value = "IsIranian")
    private String isIranian;
    /**
     * Stored verbatim, keeping any plus sign or leading zero.
     */
    @Expose
    @SerializedName(value = "PhoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName(value = "Gender")
    private String gender;
    /**
     * Stored as received, with no date parsing or format check.
     */
    @Expose
    @SerializedName(value = "Birthday")
    private String birthday;
    @Expose
    @SerializedName(value = "AgeType")
    private String ageType;
    @Expose
    @SerializedName(value = "DepartureTourFlight")
    private String departureTourFlight;
    @Expose
    @SerializedName(value = "ReturnTourFlight")
    private String returnTourFlight;
    /**
     * The same string-flag handling as isIranian applies here.
     */
    @Expose
    @SerializedName(value = "IsHeadMan")
    private String isHeadMan;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersianName() {
        return persianName;
    }

    public void setPersianName(String persianName) {
        this.persianName = persianName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomIndex() {
        return roomIndex;
    }

    public void setRoomIndex(String roomIndex) {
        this.roomIndex = roomIndex;
    }

    public String getPersianLastName() {
        return persianLastName;
    }

    public void setPersianLastName(String persianLastName) {
        this.persianLastName = persianLastName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getEnglishLastName() {
        return englishLastName;
    }

    public void setEnglishLastName(String englishLastName) {
        this.englishLastName = englishLastName;
    }

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIsIranian() {
        return isIranian;
    }

    public void setIsIranian(String isIranian) {
        this.isIranian = isIranian;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAgeType() {
        return ageType;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public String getDepartureTourFlight() {
        return departureTourFlight;
    }

    public void setDepartureTourFlight(String departureTourFlight) {
        this.departureTourFlight = departureTourFlight;
    }

    public String getReturnTourFlight() {
        return returnTourFlight;
    }

    public void setReturnTourFlight(String returnTourFlight) {
        this.returnTourFlight = returnTourFlight;
    }

    public String getIsHeadMan() {
        return isHeadMan;
    }

    public void setIsHeadMan(String isHeadMan) {
        this.isHeadMan = isHeadMan;
    }
}
