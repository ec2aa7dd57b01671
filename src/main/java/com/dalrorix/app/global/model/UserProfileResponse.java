/*
 * Maps an API response whose "result" JSON field holds a UserProfile, while the other fields come
 * from IndraApiRoot. getResult and setResult read and write that profile, which is null when
 * "result" is absent.
 */
package com.dalrorix.app.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.room.entity.UserProfile;

public class UserProfileResponse extends IndraApiRoot {

    @SerializedName("result")
    @Expose
    private UserProfile userProfile;

    public UserProfile getResult() {
        return userProfile;
    }

    public void setResult(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
