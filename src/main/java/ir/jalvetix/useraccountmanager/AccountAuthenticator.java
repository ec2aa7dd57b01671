/*
 * Answers the system's AccountManager for the app's account type. Requests that need the user get
 * back a bundle holding an Intent to AuthenticatorActivity, which the system then starts. The
 * other operations return fixed answers.
 */
package ir.jalvetix.useraccountmanager;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's account type for the system: adding an account or asking for a token with none saved
 * opens the login screen; a saved token is handed out as it is.
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Puts the account type, token type, whether an account is being added, and the response
     * object into the intent. This lets the login screen report its result back to the waiting
     * caller.
     */
    private Bundle loginIntent(AccountAuthenticatorResponse response, String accountType, String authTokenType, boolean adding) {
        Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.putExtra("ACCOUNT_TYPE", accountType);
        intent.putExtra("authtoken", authTokenType);
        intent.putExtra("IS_ADDING_ACCOUNT", adding);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return loginIntent(response, accountType, authTokenType, true);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // The token is read from the account's user data under accessToken, not from the
        // AccountManager token cache.
        String token = AccountManager.get(context).getUserData(account, "accessToken");
        // A missing or empty token sends the caller to log in again for this existing account, so
        // adding is passed as false.
        if (token == null || token.isEmpty())
            return loginIntent(response, account.type, authTokenType, false);
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Editing the account's properties throws an exception instead of returning an answer.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The token type is used as its own label.
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Every feature check answers false, whatever features are asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
