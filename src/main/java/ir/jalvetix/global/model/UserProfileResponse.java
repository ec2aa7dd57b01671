/*
 * Gson response wrapper whose "result" object is deserialized into a UserEntity. The field is
 * named userProfile, but its accessors are getResult and setResult.
 */
package ir.jalvetix.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.room.entity.UserEntity;

public class UserProfileResponse extends BaseModel {

    @Expose
    @SerializedName(value = "result")
    private UserEntity userProfile;

    public UserEntity getResult() {
        return this.userProfile;
    }

    public void setResult(UserEntity userProfile) {
        this.userProfile = userProfile;
    }

}
