/*
 * Hands the account framework the binder of a new AccountAuthenticator, created on each onBind
 * call.
 */
package ir.jalvetix.useraccountmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
    @Override public IBinder onBind(Intent intent) {
        return new AccountAuthenticator(this).getIBinder();
    }

}
