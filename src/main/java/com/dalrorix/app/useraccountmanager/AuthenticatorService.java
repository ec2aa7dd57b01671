/*
 * Android service that exposes an account authenticator to the system: each bind returns the
 * binder of a new AccountAuthenticator built with this service as its context.
 */
package com.dalrorix.app.useraccountmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ir.jalvetix.useraccountmanager.AccountAuthenticator;

public class AuthenticatorService extends Service {
    public AuthenticatorService() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return new AccountAuthenticator(this).getIBinder();
    }
}
