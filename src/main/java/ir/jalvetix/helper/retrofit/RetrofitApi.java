/*
 * Keeps one shared instance that builds three Retrofit clients (main, secondary and voice), each
 * over its own OkHttp builder with 120-second timeouts. Each builder's interceptor adds a JSON
 * content type, an "ab-channel" header made from the device, and the credentials that hold at the
 * moment of sending. Every create*Service call first makes sure the OkHttp builder exists and then
 * the Retrofit, in that order, because building the Retrofit calls build() on that builder.
 * Callbacks are delivered on the main thread.
 */
package ir.jalvetix.helper.retrofit;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import ir.jalvetix.global.viewmodel.VoiceRecognitionRepository;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.useraccountmanager.AccountHelper;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.LoginUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApi {

    /**
     * Built once at class load from fixed fields plus the device's SDK level; getUserAgent appends
     * the manufacturer and model on each request.
     */
    private static final String userAgent = "MOBILE-APP,AndroidDevice,6.8,44," + Build.VERSION.SDK_INT;
    private static RetrofitApi retrofitApi;
    private Retrofit retrofit;
    private Retrofit secondaryRetrofit;
    private Retrofit voiceRetrofit;
    private OkHttpClient.Builder authClient;
    private OkHttpClient.Builder tokenClient;
    private OkHttpClient.Builder voiceClient;

    /**
     * Implemented in the native library and read for every request of the secondary client as the
     * ResellerId header.
     */
    public static native String getDomesticHotelResellerId();

    private RetrofitApi() {
    }

    /**
     * Created on first use. The second check inside the class lock stops a thread that was waiting
     * on the lock from creating a second instance.
     */
    public static RetrofitApi getInstance() {
        if (retrofitApi == null) {
            synchronized (RetrofitApi.class) {
                if (retrofitApi == null) {
                    retrofitApi = new RetrofitApi();
                }
            }
        }
        return retrofitApi;
    }

    /** The main API's client, prepared as createService prepares it. */
    public static Retrofit getClient() {
        RetrofitApi api = getInstance();
        // The order matters: ensureRetrofit calls authClient.build(), which needs the builder to
        // exist.
        api.ensureAuthClient();
        api.ensureRetrofit();
        return api.retrofit;
    }

    public <T> T createService(final Class<T> serviceClass) {
        ensureAuthClient();
        ensureRetrofit();
        return retrofit.create(serviceClass);
    }

    public <T> T createSecondaryService(final Class<T> serviceClass) {
        ensureTokenClient();
        ensureSecondaryRetrofit();
        return secondaryRetrofit.create(serviceClass);
    }

    public <T> T createVoiceService(final Class<T> serviceClass) {
        ensureVoiceClient();
        ensureVoiceRetrofit();
        return voiceRetrofit.create(serviceClass);
    }

    private void ensureAuthClient() {
        if (authClient != null && !authClient.interceptors().contains("Authorization")) {
            authClient = null;
        }
        if (authClient == null) {
            authClient = new OkHttpClient().newBuilder();
            authClient.connectTimeout(120, TimeUnit.SECONDS);
            authClient.readTimeout(120, TimeUnit.SECONDS);
            // The interceptor runs for every request, so the headers follow the login state at
            // send time rather than when the client was built. addHeader appends, so a header the
            // service already sets is sent twice.
            authClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    Request.Builder requestBuilder = original.newBuilder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("ab-channel", getUserAgent());

                    if (SessionHelper.shouldSendDeviceId()) {
                        requestBuilder.addHeader("mobileDeviceId", LoginUtils.getDeviceId());
                    }

                    if (LoginUtils.isLoggedIn(false)) {
                        // Sent as token type, a space, then the access token, for example "Bearer
                        // abc".
                        requestBuilder.addHeader("Authorization", AccountHelper.getTokenInfo().getTokenType() + " " + AccountHelper.getTokenInfo().getAccessToken());
                    }
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
        }
    }

    private void ensureTokenClient() {
        if (tokenClient != null && !tokenClient.interceptors().contains("AuthenticationToken")) {
            tokenClient = null;
        }
        if (tokenClient == null) {
            tokenClient = new OkHttpClient().newBuilder();
            tokenClient.connectTimeout(120, TimeUnit.SECONDS);
            tokenClient.readTimeout(120, TimeUnit.SECONDS);
            tokenClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request.Builder requestBuilder = original.newBuilder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("ResellerId", RetrofitApi.getDomesticHotelResellerId())
                            .addHeader("ab-channel", getUserAgent());

                    if (LoginUtils.isLoggedIn(false)) {
                        // Unlike the main client, this sends the bare access token with no type
                        // prefix, under its own header name.
                        requestBuilder.addHeader("AuthenticationToken", AccountHelper.getTokenInfo().getAccessToken());
                    }
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
        }
    }

    private void ensureVoiceClient() {
        if (voiceClient != null && !voiceClient.interceptors().contains("Authorization")) {
            voiceClient = null;
        }
        if (voiceClient == null) {
            voiceClient = new OkHttpClient().newBuilder();
            voiceClient.connectTimeout(120, TimeUnit.SECONDS);
            voiceClient.readTimeout(120, TimeUnit.SECONDS);
            voiceClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request.Builder requestBuilder = original.newBuilder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("ab-channel", getUserAgent());

                    // The voice token is added only while the repository holds one; the device id
                    // and login token follow the same rules as the main client.
                    if (VoiceRecognitionRepository.getInstance().getToken() != null) {
                        requestBuilder.addHeader("token", VoiceRecognitionRepository.getInstance().getToken());
                    }

                    if (SessionHelper.shouldSendDeviceId()) {
                        requestBuilder.addHeader("mobileDeviceId", LoginUtils.getDeviceId());
                    }

                    if (LoginUtils.isLoggedIn(false)) {
                        requestBuilder.addHeader("Authorization", AccountHelper.getTokenInfo().getTokenType() + " " + AccountHelper.getTokenInfo().getAccessToken());
                    }
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
        }
    }

    private void ensureRetrofit() {
        // Rebuilt on first use and whenever AppConfig's base URL no longer matches the one in use,
        // so a server switch takes effect for services created afterwards; services already
        // created keep the old URL.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppConfig.getBaseUrl())) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, as Retrofit does by itself on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .client(authClient.build())
                    .build();
        }
    }

    private void ensureVoiceRetrofit() {
        if (voiceRetrofit == null || !voiceRetrofit.baseUrl().toString().equals(AppConfig.getBaseUrl())) {
            voiceRetrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, as Retrofit does by itself on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .client(voiceClient.build())
                    .build();
        }
    }

    private void ensureSecondaryRetrofit() {
        // Same rule as ensureRetrofit, but against the secondary base URL and over tokenClient.
        if (secondaryRetrofit == null || !secondaryRetrofit.baseUrl().toString().equals(AppConfig.getSecondaryBaseUrl())) {
            secondaryRetrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.getSecondaryBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, as Retrofit does by itself on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .client(tokenClient.build())
                    .build();
        }
    }

    /**
     * Manufacturer and model are each added after a comma only if something is left after
     * sanitizing. Example: manufacturer "X1" and model "M 2" give the base string followed by
     * ",X1,M 2".
     */
    private String getUserAgent() {
        String mUserAgent = userAgent;
        if (!sanitizeHeader(Build.MANUFACTURER).isEmpty()) {
            mUserAgent += "," + sanitizeHeader(Build.MANUFACTURER);
        }
        if (!sanitizeHeader(Build.MODEL).isEmpty()) {
            mUserAgent += "," + sanitizeHeader(Build.MODEL);
        }
        return mUserAgent;
    }

    /**
     * Turns the NullPointerException thrown for a null value into "", so a missing Build field
     * just drops that part.
     */
    private String sanitizeHeader(String value) {
        try {
            return sanitizeHeaderValue(value, "");
        } catch (IllegalArgumentException | NullPointerException ex) {
            return "";
        }
    }

    /**
     * Keeps printable ASCII (0x20 to 0x7E) and tab, and drops other control characters and every
     * character from 0x7F up, non-ASCII letters included: "Café" becomes "Caf". OkHttp rejects
     * those characters in header values, so stripping them keeps addHeader from throwing. The name
     * is used only in the exception message.
     */
    private String sanitizeHeaderValue(String value, String name) {
        if (value == null) throw new NullPointerException("value for name " + name + " == null");
        String output = "";
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            // A horizontal tab ('\t') is allowed in header; other control characters are dropped.
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                continue;
            } else {
                output += c;
            }
        }
        return output;
    }
}
