/*
 * Fetches a user profile by POSTing the given parameters to api/UserProfile, parses a successful
 * JSON body into a Profile with Gson, and routes it to the screen that asked. The same three-way
 * routing is repeated for success, JSON failure and a startup exception. A ProfileFragment in
 * fragment comes first, then a HotelFactorActivity in activity. Otherwise the result goes to
 * context, cast to MainActivity, on the UI thread. The plain-text failure overload forwards to the
 * JSON one, so every failure delivers null.
 */
package ir.jalvetix.nationalflight.service;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.global.fragment.ProfileFragment;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.hotel.activity.HotelFactorActivity;
import ir.jalvetix.nationalflight.activity.MainActivity;
import ir.jalvetix.nationalflight.model.Profile;
import ir.jalvetix.utils.AppConstants;

import org.json.JSONObject;

public class UserProfileService {
    private final Gson gson = new Gson();
    /**
     * Holds the last parsed profile so the Runnable posted to the UI thread can read it; a later
     * call on the same instance replaces it.
     */
    private Profile profile = null;

    /**
     * fragment may be null and activity may be a non-hotel screen. The fallback branch, however,
     * needs a non-null activity for runOnUiThread and a context that is a MainActivity.
     */
    public void getUserProfile(final Activity activity, final Fragment fragment, final Context context, RequestParams requestParams) {
        try {
            LoopjSingleton.post(context, AppConstants.getHostUrl() + "api/UserProfile", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    profile = gson.fromJson(response.toString(), Profile.class);
                    // For example, a call from a ProfileFragment with activity set to a
                    // HotelFactorActivity still goes to the fragment, because the fragment test
                    // comes first.
                    if (fragment != null && fragment instanceof ProfileFragment)
                        ((ProfileFragment) fragment).afterUserProfileService(profile);
                    else if (activity != null && activity instanceof HotelFactorActivity)
                        ((HotelFactorActivity) activity).afterUserProfileService(profile);
                    else
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((MainActivity) context).afterGetUserProfile(profile);
                            }
                        });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                    if (fragment != null && fragment instanceof ProfileFragment)
                        ((ProfileFragment) fragment).afterUserProfileService(null);
                    else if (activity != null && activity instanceof HotelFactorActivity)
                        ((HotelFactorActivity) activity).afterUserProfileService(null);
                    else
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((MainActivity) context).afterGetUserProfile(null);
                            }
                        });
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Passing a null JSONObject reuses the routing above, so both failure shapes
                    // end the same way.
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }
            }, 120000);
        } catch (Exception e) {
            if (fragment != null && fragment instanceof ProfileFragment)
                ((ProfileFragment) fragment).afterUserProfileService(null);
            else if (activity != null && activity instanceof HotelFactorActivity)
                ((HotelFactorActivity) activity).afterUserProfileService(null);
            else
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) context).afterGetUserProfile(null);
                    }
                });
        }
    }
}
