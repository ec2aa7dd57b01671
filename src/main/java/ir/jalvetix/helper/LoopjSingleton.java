package ir.jalvetix.helper;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The one loopj client of the older version's calls; its replies come back on the caller's
 * thread.
 */
public class LoopjSingleton {

    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getInstance() {
        if (client == null)
            client = new AsyncHttpClient();
        return client;
    }

    /** A GET of the international flight service, answered within timeout milliseconds. */
    public static void getInternational(Context context, String url, RequestParams params, ResponseHandlerInterface handler, int timeout) {
        AsyncHttpClient client = getInstance();
        client.setTimeout(timeout);
        client.get(context, url, params, handler);
    }
}
