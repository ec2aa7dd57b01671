package com.dalrorix.app.helper.retrofit;

import android.os.Handler;
import android.os.Looper;

import app.net.ApiClient;
import app.net.AuthInterceptor;
import app.network.call.ResponseCallAdapterFactory;
import app.prefs.PrefsHolder;
import app.pwa.PwaConfig;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The program's HTTP client: one Retrofit over the server named by the "BASE_URL" setting (the web
 * app's address when it is not set). Services come from {@code RetrofitClient.getInstance().create(X.class)}.
 * The instance is built again when the setting changes.
 */
public final class RetrofitClient {

    private static RetrofitClient instance;

    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        this.retrofit = build(newClient().build());
    }

    public static synchronized RetrofitClient getInstance() {
        String url = baseUrl();
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitClient(url);
        }
        return instance;
    }

    public static Retrofit getRetrofit() {
        return getInstance().retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> T createService(Class<T> service) {
        return create(service);
    }

    /** The server's address from the one setting, ending in "/" as Retrofit needs. */
    public static String baseUrl() {
        String url = PrefsHolder.getPreferences().getString("BASE_URL", null);
        if (url == null) {
            url = PwaConfig.INSTANCE.getBaseUrl();
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The OkHttp settings every client of the program shares (the signed-in account's token as the
     * Authorization header); callers may add interceptors.
     */
    public static OkHttpClient.Builder newClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(ApiClient.getInstance()))
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
    }

    /** A Retrofit over the server's address with the program's converters and call adapters. */
    public static Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(new ResponseCallAdapterFactory(0))
                .client(client)
                // Callbacks run on the main thread, as Retrofit does by itself on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
