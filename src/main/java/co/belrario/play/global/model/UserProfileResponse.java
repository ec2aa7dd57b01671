/*
 * Wraps the "result" key of a profile reply as a UserEntity; the field is named userProfile but is
 * reached through getResult and setResult.
 */
package co.belrario.play.global.model;

import co.belrario.play.helper.retrofit.model.BaseResponse;
import co.belrario.play.room.entity.UserEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileResponse extends BaseResponse {

    @SerializedName("result")
    @Expose
    private UserEntity userProfile;

    public UserEntity getResult() {
        return userProfile;
    }

    public void setResult(UserEntity userProfile) {
        this.userProfile = userProfile;
    }

}
