/*
 * Carries the email and password of a sign-in, set through its setters and written by Gson under
 * the keys "email" and "password"; both fields stay null until they are set.
 */
package ir.jalvetix.helper.retrofit.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a sign-in with email and password.
 */
public class LoginRequest {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
