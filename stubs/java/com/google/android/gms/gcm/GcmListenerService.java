// Stand-in for Google Cloud Messaging (play-services-gcm, not on Maven Central): a service that is
// handed the messages sent to the device. No message service reaches it in a run, so it gets none.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /** A message from the sender "from" with its data. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
