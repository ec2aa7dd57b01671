package ir.jalvetix.helper;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * The older version's one HTTP client (loopj). A reply is handed to its handler on the looper of
 * the thread that made the call.
 */
public class LoopjSingleton {

    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getInstance() {
        if (client == null)
            client = new AsyncHttpClient();
        return client;
    }

    public static void get(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        getInstance().get(context, url, params, handler);
    }

    public static void get(Context context, String url, RequestParams params, ResponseHandlerInterface handler, int timeout) {
        getInstance().setTimeout(timeout);
        get(context, url, params, handler);
    }

    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        getInstance().post(context, url, params, handler);
    }

    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler, int timeout) {
        getInstance().setTimeout(timeout);
        post(context, url, params, handler);
    }

    /** Posts the object as the JSON body. */
    public static void post(Context context, String url, JSONObject body, ResponseHandlerInterface handler) {
        StringEntity entity = new StringEntity(body.toString(), ContentType.APPLICATION_JSON);
        getInstance().post(context, url, entity, ContentType.APPLICATION_JSON.getMimeType(), handler);
    }
}
