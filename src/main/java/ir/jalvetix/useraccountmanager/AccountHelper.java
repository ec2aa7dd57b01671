package ir.jalvetix.useraccountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.dalrorix.app.global.repository.model.LoginResponse;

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

    /** The app's account on the device, or null when no one is signed in. */
    public static Account getCurrentAccount() {
        return getAccount();
    }

    public static AccountManager getAccountManager() {
        return AccountManager.get(GlobalApplication.getAppContext());
    }

    /**
     * Keeps the signed-in user as the app's one account (replacing another user's), with the
     * password and the token of the login.
     */
    public static void saveAccount(String email, String password, LoginResponse.Result result) {
        AccountManager manager = getAccountManager();
        Account account = getAccount();
        if (account != null && !account.name.equals(email)) {
            manager.removeAccountExplicitly(account);
            account = null;
        }
        if (account == null) {
            account = new Account(email, GlobalApplication.getAppContext().getPackageName());
            manager.addAccountExplicitly(account, password, null);
        } else {
            manager.setPassword(account, password);
        }
        if (result != null) {
            manager.setUserData(account, "tokenType", result.getTokenType());
            manager.setUserData(account, "accessToken", result.getAccessToken());
        }
    }

    /** Removes the given account (and its token) from the device. */
    public static void removeAccount(Account account, AccountManager manager) {
        manager.removeAccountExplicitly(account);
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
