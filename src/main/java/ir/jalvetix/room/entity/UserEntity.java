/*
 * Holds the signed-in user's profile fields, with a getter and setter for each and no logic beyond
 * reading and writing them. The identifier is stored in userUniqueNumber but exposed as getUserId
 * and setUserId. The phone number is read by both getPhone and getMobile. Numeric fields are
 * primitives, so an unset age, score or identifier reads as 0 rather than null, while unset text
 * fields read as null.
 */
package ir.jalvetix.room.entity;

/**
 * The signed-in user's profile as the local database keeps it (table user_profile); the server's
 * profile reply fills it by the same field names.
 */
public class UserEntity {

    /**
     * Read and written only through getUserId and setUserId; no accessor carries this field's own
     * name.
     */
    private long userUniqueNumber;
    private String email;
    private String username;
    private String name;
    private String lastName;
    private String namePersian;
    private String lastNamePersian;
    private String phone;
    /**
     * Primitive, so 0 stands both for an unknown age and for an age of zero; the same holds for
     * score.
     */
    private int age;
    private String birthDate;
    private String nationalNumber;
    private int score;
    private String gender;
    private String uunToken;

    public long getUserId() {
        return userUniqueNumber;
    }

    public void setUserId(long userUniqueNumber) {
        this.userUniqueNumber = userUniqueNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNamePersian() {
        return namePersian;
    }

    public void setNamePersian(String namePersian) {
        this.namePersian = namePersian;
    }

    public String getLastNamePersian() {
        return lastNamePersian;
    }

    public void setLastNamePersian(String lastNamePersian) {
        this.lastNamePersian = lastNamePersian;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * A second name for the same value as getPhone: both return phone and only setPhone writes it,
     * so the two can never differ.
     */
    public String getMobile() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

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

    public String getNationalNumber() {
        return nationalNumber;
    }

    public void setNationalNumber(String nationalNumber) {
        this.nationalNumber = nationalNumber;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUunToken() {
        return uunToken;
    }

    public void setUunToken(String uunToken) {
        this.uunToken = uunToken;
    }
}
