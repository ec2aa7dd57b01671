/*
 * Gender values with Gson names, numeric codes and display labels, plus two lookups that map a
 * string to Male or Female and anything else to Invalid.
 */
package com.dalrorix.app.global.enums;

import com.google.gson.annotations.SerializedName;

public enum GenderType {
    @SerializedName("INVALID")
    Invalid(0,"سایر"),
    @SerializedName("Male")
    Male(1,"آقا"),
    @SerializedName("Female")
    Female(2,"خانم");

    private int value;
    private String genderName;

    GenderType(int value, String genderName) {
        this.value = value;
        this.genderName = genderName;
    }

    /**
     * Compares against the constant names "Male" and "Female"; the argument must not be null,
     * since equals is called on it, and "Invalid" or any other text returns Invalid.
     */
    public static GenderType getGenderTypeByGender(String gender) {
        if(gender.equals(GenderType.Male.name())){
            return GenderType.Male;
        }
        else if(gender.equals(GenderType.Female.name())){
            return GenderType.Female;
        }else{
            return GenderType.Invalid;
        }
    }

    /**
     * Same rule, but compares against the display labels, so it accepts what getGenderName returns
     * and not the constant names.
     */
    public static GenderType getGenderTypeByGenderName(String gender) {
        if(gender.equals(GenderType.Male.getGenderName())){
            return GenderType.Male;
        }
        else if(gender.equals(GenderType.Female.getGenderName())){
            return GenderType.Female;
        }else{
            return GenderType.Invalid;
        }
    }


    public int getValue() {
        return value;
    }

    public String getGenderName() {
        return genderName;
    }
}
