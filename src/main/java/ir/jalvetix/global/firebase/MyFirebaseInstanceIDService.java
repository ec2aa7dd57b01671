/*
 * Reacts to a refreshed messaging token by saving it in shared preferences when it differs from
 * the stored copy, then adjusting topic subscriptions by login state, then handing the token to
 * sendRegistrationToServer. Logged-in users are moved onto the "user" topic and off "guest", and
 * other users the reverse; every device is subscribed to "android". The server upload happens only
 * for a logged-in user and sends the stored user's private key with the token.
 */
package ir.jalvetix.global.firebase;

import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.RequestParams;

import ir.jalvetix.global.service.UpdateNotificationService;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.nationalflight.controller.AuthenticationController;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Created on the first logged-in upload and reused on later refreshes.
     */
    private DataBaseHelper db;

    @Override
    public void onTokenRefresh() {
        SharedPreferences pref = getSharedPreferences("jalvetix.ir", 0);
        // Keep the stored token in sync with the current InstanceID token.
        if (pref.getString("tokenId","").isEmpty() ||
                !pref.getString("tokenId","").equals(FirebaseInstanceId.getInstance().getToken())) {
            pref.edit().putString("tokenId",FirebaseInstanceId.getInstance().getToken()).apply();
        }
        // Subscribe to topics according to the login state.
        FirebaseMessaging.getInstance().subscribeToTopic("android");
        if (new AuthenticationController().checkLogin(getBaseContext())) {
            FirebaseMessaging.getInstance().subscribeToTopic("user");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("guest");

        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("user");
            FirebaseMessaging.getInstance().subscribeToTopic("guest");
        }

        sendRegistrationToServer(FirebaseInstanceId.getInstance().getToken());
    }

    /**
     * Sends the token to the app server when the user is logged in.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

        // Login is checked again here, so a guest refresh stores the token locally but never sends
        // it to the server.
        if (new AuthenticationController().checkLogin(getBaseContext())) {
            if (db == null) {
                db = DataBaseHelper.getInstance(getBaseContext());
            }

            RequestParams params = new RequestParams();
            params.put("PrivateKey", db.getUser().getPrivateKey());
            params.put("Token", token);

            UpdateNotificationService service = new UpdateNotificationService();
            service.updateToken(params);
        }


    }
}
