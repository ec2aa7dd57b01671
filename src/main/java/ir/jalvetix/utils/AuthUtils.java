package ir.jalvetix.utils;

import ir.jalvetix.useraccountmanager.AccountHelper;

/**
 * The Authorization header's value for the logged-in user ("<type> <token>"), null without one.
 */
public class AuthUtils {

    private static String authToken;

    /** Read from the device's account once, then kept until clear(). */
    public static String getAuthToken() {
        if (authToken == null) {
            AccountHelper.TokenInfo token = AccountHelper.getTokenInfo();
            authToken = token == null ? null : token.getTokenType() + " " + token.getAccessToken();
        }
        return authToken;
    }

    /** Drops the kept value, so the next call reads the account again (it may have changed). */
    public static void clear() {
        authToken = null;
    }
}
