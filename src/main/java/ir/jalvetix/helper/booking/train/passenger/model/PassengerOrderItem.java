/*
 * Gson model of one passenger sent in a train order; the SerializedName keys fix the JSON the
 * server receives. Several setters are aliases that write the same field. Whichever alias a caller
 * uses, each key carries one value, and the last call wins.
 */
package ir.jalvetix.helper.booking.train.passenger.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A passenger of a train (or train package) order: the saved passenger's id, names, gender, birth
 * date, age group, identification, and per leg the wagon/accommodation chosen and the meals.
 */
public class PassengerOrderItem {

    /**
     * Stays 0 until set; setPassengerId and setId both write it.
     */
    @SerializedName("passengerId")
    private long passengerId;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("gender")
    private String gender;

    @SerializedName("birthDate")
    private String birthDate;

    /**
     * Held as text whatever type the caller passes in; see setPassengerKindCode.
     */
    @SerializedName("ageGroupCode")
    private String ageGroupCode;

    /**
     * Written alike by setPassengerKind, setAgeGroup and setAgeTypeName.
     */
    @SerializedName("ageGroup")
    private String ageGroup;

    @SerializedName("identification")
    private PassengerRequestItem identification;

    /**
     * Ids chosen for each leg; setWagonIds writes this same field.
     */
    @SerializedName("accommodations")
    private List<Integer> accommodations;

    @SerializedName("foodIds")
    private List<Integer> foodIds;

    public long getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(long passengerId) {
        this.passengerId = passengerId;
    }

    /**
     * Another name for setPassengerId; it writes the same field.
     */
    public void setId(long id) {
        this.passengerId = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    /** The age group's code (adult, child, infant …). */
    public void setPassengerKindCode(Object code) {
        // String.valueOf lets codes of any type fit this String field: an Integer 2 is stored as
        // "2", and a null argument becomes the text "null".
        this.ageGroupCode = String.valueOf(code);
    }

    /**
     * Alias of setPassengerKindCode, as setAgeTypeValue is below.
     */
    public void setAgeGroupType(Object type) {
        setPassengerKindCode(type);
    }

    public void setAgeTypeValue(Object value) {
        setPassengerKindCode(value);
    }

    /** The age group's name. */
    public void setPassengerKind(String kind) {
        this.ageGroup = kind;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public void setAgeTypeName(String name) {
        this.ageGroup = name;
    }

    public void setIdentification(PassengerRequestItem identification) {
        this.identification = identification;
    }

    public List<Integer> getAccommodations() {
        return accommodations;
    }

    public void setAccommodations(List<Integer> accommodations) {
        this.accommodations = accommodations;
    }

    /**
     * Same field as setAccommodations; the list is stored as given, not copied, so later changes
     * to it show in the order.
     */
    public void setWagonIds(List<Integer> wagonIds) {
        this.accommodations = wagonIds;
    }

    public List<Integer> getFoodIds() {
        return foodIds;
    }

    public void setFoodIds(List<Integer> foodIds) {
        this.foodIds = foodIds;
    }
}
