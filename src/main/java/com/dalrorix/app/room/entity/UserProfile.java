/*
 * Maps a user's profile from JSON through Gson, with each field bound to the key in its
 * @SerializedName and @Keep keeping those fields through code shrinking. It only stores and
 * returns values, with no checks or conversion.
 */
package com.dalrorix.app.room.entity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class UserProfile {

    /**
     * age is a primitive int, so it reads as 0 when the JSON omits it, just as score and
     * userUniqueNumber read 0 and verify reads false. A zero therefore cannot be told apart from a
     * missing key.
     */
    @SerializedName("age")
    private int age;
    /**
     * Kept as the raw JSON string; no date parsing happens in this class.
     */
    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("email")
    private String email;
    @SerializedName("gender")
    private String gender;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("lastNamePersian")
    private String lastNamePersian;
    @SerializedName("levelName")
    private String levelName;
    @SerializedName("levelSlugName")
    private String levelSlugName;
    @SerializedName("name")
    private String name;
    @SerializedName("namePersian")
    private String namePersian;
    @SerializedName("nationalNumber")
    private String nationalNumber;
    @SerializedName("phone")
    private String phone;
    @SerializedName("score")
    private long score;
    /**
     * This is a primitive long here but a boxed Integer in Transactions, so comparing the two
     * needs an unboxing null check and a widening conversion.
     */
    @SerializedName("userUniqueNumber")
    private long userUniqueNumber;
    @SerializedName("username")
    private String username;
    /**
     * Stored and returned unchanged, like every other field.
     */
    @SerializedName("uunToken")
    private String uunToken;
    @SerializedName("verify")
    private boolean verify;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastNamePersian() {
        return lastNamePersian;
    }

    public void setLastNamePersian(String lastNamePersian) {
        this.lastNamePersian = lastNamePersian;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelSlugName() {
        return levelSlugName;
    }

    public void setLevelSlugName(String levelSlugName) {
        this.levelSlugName = levelSlugName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePersian() {
        return namePersian;
    }

    public void setNamePersian(String namePersian) {
        this.namePersian = namePersian;
    }

    public String getNationalNumber() {
        return nationalNumber;
    }

    public void setNationalNumber(String nationalNumber) {
        this.nationalNumber = nationalNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getUserUniqueNumber() {
        return userUniqueNumber;
    }

    public void setUserUniqueNumber(long userUniqueNumber) {
        this.userUniqueNumber = userUniqueNumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUunToken() {
        return uunToken;
    }

    public void setUunToken(String uunToken) {
        this.uunToken = uunToken;
    }

    /**
     * The getter for verify uses the "is" prefix, while the other fields use "get".
     */
    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

}
