package ir.jalvetix.useraccountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;

import ir.jalvetix.helper.GlobalApplication;

/**
 * The user's account in the system's AccountManager (type: the app's package): its token and id.
 */
public class AccountHelper {

    public static class TokenInfo {
        private final String tokenType;
        private final String accessToken;

        TokenInfo(String tokenType, String accessToken) {
            this.tokenType = tokenType;
            this.accessToken = accessToken;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }

    private static Account getAccount() {
        Account[] accounts = AccountManager.get(GlobalApplication.getAppContext())
                .getAccountsByType(GlobalApplication.getAppContext().getPackageName());
        return accounts.length > 0 ? accounts[0] : null;
    }

    /** The saved token of the account, or null with no account. */
    public static TokenInfo getTokenInfo() {
        Account account = getAccount();
        if (account == null) {
            return null;
        }
        AccountManager manager = AccountManager.get(GlobalApplication.getAppContext());
        return new TokenInfo(manager.getUserData(account, "tokenType"), manager.getUserData(account, "accessToken"));
    }

    public static String getUserId() {
        Account account = getAccount();
        return account == null ? null : AccountManager.get(GlobalApplication.getAppContext()).getUserData(account, "userId");
    }

    public static void setUserId(String userId) {
        Account account = getAccount();
        if (account != null)
            AccountManager.get(GlobalApplication.getAppContext()).setUserData(account, "userId", userId);
    }

    /** Removes the app's account (and its token) from the device. */
    public static void removeAccount() {
        Account account = getAccount();
        if (account != null)
            AccountManager.get(GlobalApplication.getAppContext()).removeAccountExplicitly(account);
    }

    /** The signed-in account's access token, or null with no account. */
    public static String getUserToken() {
        TokenInfo tokenInfo = getTokenInfo();
        return tokenInfo == null ? null : tokenInfo.getAccessToken();
    }
}
