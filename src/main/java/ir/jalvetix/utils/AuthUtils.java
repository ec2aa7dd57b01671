package ir.jalvetix.utils;

import ir.jalvetix.useraccountmanager.AccountHelper;

/**
 * The Authorization header's value for the logged-in user ("<type> <token>"), null without one.
 */
public class AuthUtils {

    public static String getAuthToken() {
        AccountHelper.TokenInfo token = AccountHelper.getTokenInfo();
        return token == null ? null : token.getTokenType() + " " + token.getAccessToken();
    }
}
