/*
 * Sends the user's account requests and hands each parsed reply to the screen that asked. Every
 * public method except isLoggedIn builds RequestParams and calls post with a path under the base
 * URL. It passes a Result subclass whose deliver routes the value to one screen. Result parses the
 * reply text with the shared gson into the Type it was given, so a failed call and a failed parse
 * both reach the screen as null. Methods that use userParams read the private key from the stored
 * user, so they need a signed-in user first.
 */
package ir.jalvetix.service;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ir.jalvetix.activity.FlightInfoActivity;
import ir.jalvetix.activity.MainActivity;
import ir.jalvetix.fragment.AccountFragment;
import ir.jalvetix.fragment.PassengerListFragment;
import ir.jalvetix.fragment.ProfileFragment;
import ir.jalvetix.fragment.TicketsFragment;
import ir.jalvetix.fragment.TransactionFragment;
import ir.jalvetix.helper.DataBaseHelper;
import ir.jalvetix.helper.LoopjSingleton;
import ir.jalvetix.model.ForgetPassword;
import ir.jalvetix.model.Logout;
import ir.jalvetix.model.PhoneBook;
import ir.jalvetix.model.Profile;
import ir.jalvetix.model.Refund;
import ir.jalvetix.model.Ticket;
import ir.jalvetix.model.UserSharjData;
import ir.jalvetix.utils.ApiConfig;
import ir.jalvetix.utils.LoginNavigator;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The user's account: signing in and out, the password reset mail, and the profile, tickets,
 * refunds, saved passengers and transactions of the signed-in user (sent with the user's private
 * key). Each result goes to the screen that asked; null means the call or its reply failed.
 */
public class AccountService {

    /**
     * Shared by every Result through the enclosing instance, and by getTransactions for its second
     * parsing step.
     */
    private final Gson gson = new Gson();

    /**
     * True exactly when the local database returns a stored user; no request is made.
     */
    public boolean isLoggedIn(Context context) {
        return DataBaseHelper.getInstance(context).getUser() != null;
    }

    public void login(final LoginNavigator navigator, Context context, String username, String password) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        // The Profile type here is the one from the nationalflight model package, not the imported
        // ir.jalvetix.model.Profile.
        post(context, "api/AppLogin/", params, new Result<ir.jalvetix.nationalflight.model.Profile>(ir.jalvetix.nationalflight.model.Profile.class) {
            @Override
            void deliver(ir.jalvetix.nationalflight.model.Profile profile) {
                navigator.onLoginResult(profile);
            }
        });
    }

    public void requestLogout(final MainActivity activity, Context context, String privateKey) {
        RequestParams params = new RequestParams();
        params.put("PrivateKey", privateKey);
        post(context, "api/AppLogout", params, new Result<Logout>(Logout.class) {
            @Override
            void deliver(Logout logout) {
                activity.onLogoutResult(logout);
            }
        });
    }

    /** Asks for a password reset mail; MainActivity and FlightInfoActivity get the result. */
    public void forgotPassword(final Activity activity, Context context, String email) {
        RequestParams params = new RequestParams();
        params.put("emailAddress", email);
        post(context, "api/ForgotPassword", params, new Result<ForgetPassword>(ForgetPassword.class) {
            @Override
            void deliver(ForgetPassword result) {
                // Calls static methods of the two screens; any other Activity gets no callback at
                // all, so its request ends silently.
                if (activity instanceof MainActivity)
                    MainActivity.onForgetPasswordResult(result);
                else if (activity instanceof FlightInfoActivity)
                    FlightInfoActivity.onForgotPasswordResponse(result);
            }
        });
    }

    /** The signed-in user's profile. */
    public void getProfile(final ProfileFragment fragment, Context context) {
        post(context, "api/UserProfile", userParams(context), new Result<Profile>(Profile.class) {
            @Override
            void deliver(Profile profile) {
                fragment.onProfileLoaded(profile);
            }
        });
    }

    /** The signed-in user's tickets, for TicketsFragment or AccountFragment. */
    public void getTickets(final Fragment fragment, Context context) {
        // The anonymous TypeToken subclass keeps the List element type that erasure would drop, so
        // gson builds Ticket objects instead of maps.
        Type type = new TypeToken<List<Ticket>>() {
        }.getType();
        post(context, "api/ListMyTickets", userParams(context), new Result<List<Ticket>>(type) {
            @Override
            void deliver(List<Ticket> tickets) {
                // A fragment that is neither of these two types gets no callback.
                if (fragment instanceof TicketsFragment)
                    ((TicketsFragment) fragment).onTicketsLoaded(tickets);
                else if (fragment instanceof AccountFragment)
                    ((AccountFragment) fragment).onTicketsLoaded(tickets);
            }
        });
    }

    /** Asks to refund a ticket; a successful answer names the refund's page. */
    public void requestRefund(final TicketsFragment fragment, Context context, String referenceCode) {
        RequestParams params = userParams(context);
        params.put("ReferenceCode", referenceCode);
        post(context, "api/RefundTicket", params, new Result<Refund>(Refund.class) {
            @Override
            void deliver(Refund refund) {
                fragment.onRefundResult(refund);
            }
        });
    }

    /** The passengers the user has saved. */
    public void getPhoneBook(final PassengerListFragment fragment, Context context) {
        RequestParams params = userParams(context);
        params.put("actionType", 0);
        Type type = new TypeToken<List<PhoneBook>>() {
        }.getType();
        post(context, "api/PhoneBook", params, new Result<List<PhoneBook>>(type) {
            @Override
            void deliver(List<PhoneBook> passengers) {
                fragment.onPhoneBookLoaded(passengers);
            }
        });
    }

    /** One page (from 1) of the account's transactions, newest first. */
    public void getTransactions(final TransactionFragment fragment, Context context, int page) {
        RequestParams params = userParams(context);
        params.put("page", page);
        final Type type = new TypeToken<List<UserSharjData>>() {
        }.getType();
        // The page comes as {TotalCount, Data: [transaction]}
        post(context, "api/UserSharjActivity", params, new Result<JsonObject>(JsonObject.class) {
            @Override
            void deliver(JsonObject page) {
                // Parsing runs in two steps: Result turns the reply into a JsonObject, then only
                // its Data member is converted to the list with the type built above. A null page,
                // from a failed call or reply, gives the fragment null. A page without Data makes
                // get return null, which gson also turns into null, so the fragment cannot tell
                // these cases apart.
                fragment.onTransactionsLoaded(page == null ? null : gson.<List<UserSharjData>>fromJson(page.get("Data"), type));
            }
        });
    }

    /**
     * Starts every signed-in request with PrivateKey; getUser() is dereferenced without a check,
     * so calling this with no stored user throws a NullPointerException before any request is
     * sent.
     */
    private RequestParams userParams(Context context) {
        RequestParams params = new RequestParams();
        params.put("PrivateKey", DataBaseHelper.getInstance(context).getUser().getPrivateKey());
        return params;
    }

    /**
     * Joins the base URL and the path by plain concatenation, so each path is written without a
     * leading slash.
     */
    private void post(Context context, String path, RequestParams params, Result<?> result) {
        LoopjSingleton.post(context, ApiConfig.getBaseUrl() + path, params, result, 1000 * 120);
    }

    /** Parses a reply as the given type and hands it on; a failed call or reply gives null. */
    private abstract class Result<T> extends TextHttpResponseHandler {

        /**
         * Either a Class or a TypeToken type; the constructor accepts both because Class
         * implements Type.
         */
        private final Type type;

        Result(Type type) {
            this.type = type;
        }

        abstract void deliver(T result);

        /**
         * A JsonParseException, such as one from malformed JSON, becomes null; deliver runs
         * outside the try, so an exception thrown by the screen's own callback is not caught here.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            T result;
            try {
                result = gson.fromJson(response, type);
            } catch (JsonParseException e) {
                result = null;
            }
            deliver(result);
        }

        /**
         * Runs for network errors and non-2xx statuses; the status and body are dropped, so
         * screens see only null.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            deliver(null);
        }
    }
}
