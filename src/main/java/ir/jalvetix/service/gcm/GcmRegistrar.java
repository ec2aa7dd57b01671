package ir.jalvetix.service.gcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Registration of this device for push messages from the given GCM sender. GCM is retired and its
 * client library is not served, so no token service is reachable: registration reports failure
 * (no token) to the callback on the main thread.
 */
public class GcmRegistrar {

    public interface RegistrationCallback {
        void onRegistered(String token, boolean success);
    }

    public GcmRegistrar(Context context, String senderId) {
    }

    public void register(final RegistrationCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegistered(null, false);
            }
        });
    }
}
