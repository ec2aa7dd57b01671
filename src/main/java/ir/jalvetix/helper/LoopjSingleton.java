package ir.jalvetix.helper;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.utils.LoginUtils;

import org.json.JSONObject;

/**
 * The older version's one loopj client. A call's timeout (ms) applies to that call and those after
 * it; a JSON body is sent as application/json.
 */
public class LoopjSingleton {

    private static final int DEFAULT_TIMEOUT = 120000;
    private static LoopjSingleton instance;
    private static final AsyncHttpClient client = new AsyncHttpClient();

    private LoopjSingleton() {
    }

    public static synchronized LoopjSingleton getInstance() {
        if (instance == null) {
            instance = new LoopjSingleton();
            client.setTimeout(DEFAULT_TIMEOUT);
        }
        return instance;
    }

    public static void get(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        get(context, url, params, handler, DEFAULT_TIMEOUT);
    }

    public static void get(Context context, String url, RequestParams params, ResponseHandlerInterface handler, int timeout) {
        client.setTimeout(timeout);
        client.get(context, url, params, handler);
    }

    /** A GET of the international flight service, answered within timeout milliseconds. */
    public static void getInternational(Context context, String url, RequestParams params, ResponseHandlerInterface handler, int timeout) {
        get(context, url, params, handler, timeout);
    }

    /** A GET of the hotel service, answered within timeout milliseconds; it names the signed-in user as the hotel API does. */
    public static void getHotel(Context context, String url, RequestParams params, ResponseHandlerInterface handler, int timeout) {
        client.setTimeout(timeout);
        client.get(context, url, hotelHeaders(), params, handler);
    }

    /** A JSON POST of the hotel service, answered within timeout milliseconds; it names the signed-in user. */
    public static void postHotel(Context context, String url, JSONObject body, ResponseHandlerInterface handler, int timeout) {
        client.setTimeout(timeout);
        client.post(context, url, hotelHeaders(), json(body), "application/json", handler);
    }

    /** The signed-in user's access token, as the hotel API's client (RetrofitApi's secondary) sends it. */
    private static Header[] hotelHeaders() {
        return LoginUtils.isLoggedIn(false)
                ? new Header[]{new BasicHeader("AuthenticationToken", AccountHelper.getTokenInfo().getAccessToken())} : new Header[0];
    }

    /** A GET of the weather service, answered within timeout milliseconds. */
    public static void getWeather(Context context, String url, RequestParams params, ResponseHandlerInterface handler, int timeout) {
        get(context, url, params, handler, timeout);
    }

    /** The GET that downloads a hotel voucher (its handler writes the file), answered within timeout milliseconds. */
    public static void getHotelVoucher(Context context, String url, RequestParams params, ResponseHandlerInterface handler, int timeout) {
        get(context, url, params, handler, timeout);
    }

    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        post(context, url, params, handler, DEFAULT_TIMEOUT);
    }

    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler, int timeout) {
        client.setTimeout(timeout);
        client.post(context, url, params, handler);
    }

    public static void post(Context context, String url, JSONObject body, ResponseHandlerInterface handler) {
        post(context, url, body, handler, DEFAULT_TIMEOUT);
    }

    public static void post(Context context, String url, JSONObject body, ResponseHandlerInterface handler, int timeout) {
        client.setTimeout(timeout);
        client.post(context, url, json(body), "application/json", handler);
    }

    public static void put(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        put(context, url, params, handler, DEFAULT_TIMEOUT);
    }

    public static void put(Context context, String url, RequestParams params, ResponseHandlerInterface handler, int timeout) {
        client.setTimeout(timeout);
        client.put(context, url, params, handler);
    }

    /** A PUT made with no Context to tie it to. */
    public static void put(String url, RequestParams params, ResponseHandlerInterface handler, int timeout) {
        put(null, url, params, handler, timeout);
    }

    public static void del(Context context, String url, JSONObject body, ResponseHandlerInterface handler) {
        del(context, url, body, handler, DEFAULT_TIMEOUT);
    }

    public static void del(Context context, String url, JSONObject body, ResponseHandlerInterface handler, int timeout) {
        client.setTimeout(timeout);
        client.delete(context, url, json(body), "application/json", handler);
    }

    private static StringEntity json(JSONObject body) {
        return new StringEntity(body.toString(), "UTF-8");
    }
}
