/*
 * Posts edited profile data and hands the parsed Profile back to a ProfileFragment. The fragment
 * argument must be a ProfileFragment, because every callback path, including the exception path,
 * casts it before calling afterUserUpdateProfileService. A successful JSON object is parsed by
 * Gson; failures, exceptions and a null success body all deliver null.
 */
package ir.jalvetix.global.service;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.global.fragment.ProfileFragment;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.nationalflight.model.Profile;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class UserUpdateProfileService {
    private final Gson gson;
    /**
     * Holds the last parsed profile and is replaced on each successful response.
     */
    private Profile profile = null;

    public UserUpdateProfileService() {
        gson = new Gson();
    }

    /**
     * The fragment and context are captured by the asynchronous handler, which uses them only
     * after the response arrives.
     */
    public void updateUserProfile(final Fragment fragment, final Context context, JSONObject params) {
        try {
            // The params travel as a JSON object body, and the result reaches the fragment only
            // through its callback.
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/UpdateUserProfile", params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // A null body gives a null profile instead of letting response.toString()
                    // throw.
                    profile = response == null ? null : gson.fromJson(response.toString(), Profile.class);
                    ((ProfileFragment) fragment).afterUserUpdateProfileService(profile);
                }

                // JSON error bodies are reduced to null, so the fragment cannot tell failure
                // causes apart.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                    ((ProfileFragment) fragment).afterUserUpdateProfileService(null);
                }

                // Handles failures whose body is plain text and also passes null.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ((ProfileFragment) fragment).afterUserUpdateProfileService(null);
                }
            }, 120000);
        } catch (Exception e) {
            ((ProfileFragment) fragment).afterUserUpdateProfileService(null);
        }
    }

}
