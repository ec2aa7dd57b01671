/*
 * Hands out service objects built on three separately cached client builders and three m
 * instances, all held by a lazily created singleton. Each client builder gets 120-second timeouts
 * and an interceptor that copies every request and adds a JSON Content-Type, an "ab-channel"
 * string describing the device and, when FileUtils.checkAccess(false) is true, a token header from
 * UserAccountManager. Each create*Service method must prepare the client before the m instance,
 * because the m instance is built from the client field. The m instances are rebuilt whenever the
 * base URL in AppConstants differs from the one they were built with.
 */
package co.belrario.play.helper.retrofit;

import android.os.Build;

import co.belrario.play.global.viewmodel.VoiceRecognitionRepository;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.ConfigUtils;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.useraccountmanager.UserAccountManager;

import f.aa;
import f.ac;
import f.u;
import f.x;

import h.m;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RetrofitApi {

    /**
     * Fixed prefix ending in the SDK level; getUserAgent appends maker and model to it.
     */
    private static final String deviceInfo = "MOBILE-APP,AndroidDevice,7.0.1,48," + Build.VERSION.SDK_INT;
    private m retrofitPrimary;
    private x.a authClient;
    private x.a voiceClient;
    private m retrofitVoice;
    private x.a resellerClient;
    private m retrofitReseller;

    public native static String getDomesticHotelResellerId();

    //region Singleton
    private static RetrofitApi instance;

    private RetrofitApi() {

    }


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static RetrofitApi getInstance() {

        if (instance == null) {
            synchronized (RetrofitApi.class) {
                if (instance == null)
                    instance = new RetrofitApi();
            }
        }

        return instance;
    }
    //endregion

    public <T> T createPrimaryService(Class<T> serviceClass) {
        // Order matters: initRetrofitPrimary reads authClient, so the client must exist first.
        initAuthClient();
        initRetrofitPrimary();
        return retrofitPrimary.a(serviceClass);
    }

    public <T> T createResellerService(Class<T> serviceClass) {
        initResellerClient();
        initRetrofitReseller();
        return retrofitReseller.a(serviceClass);
    }

    public <T> T createVoiceService(Class<T> serviceClass) {
        initVoiceClient();
        initRetrofitVoice();
        return retrofitVoice.a(serviceClass);
    }

    private void initAuthClient() {

        // The cached builder is discarded and rebuilt whenever authClient.a() does not contain the
        // text "Authorization".
        if (authClient != null && !authClient.a().contains("Authorization"))
            authClient = null;
        if (authClient == null) {
            authClient = new x().z();
            authClient.b(120, TimeUnit.SECONDS);
            authClient.a(120, TimeUnit.SECONDS);
            authClient.a(new u() {
                @Override
                public ac a(u.a chain) throws IOException {
                    aa.a newRequest = chain.a().e()
                            .b("Content-Type", "application/json")
                            .b("ab-channel", getUserAgent());


                    if (PrefsHelper.isDeviceIdHeaderEnabled())
                        newRequest.b("mobileDeviceId", FileUtils.getDeviceId());
                    // The header value is the token type, a space and the access token, so type
                    // "T" and token "A" give "T A"; no header is added when the access check
                    // fails.
                    if (FileUtils.checkAccess(false))
                        newRequest.b("Authorization", UserAccountManager.getToken().getTokenType() + " " + UserAccountManager.getToken().getAccessToken());
                    return chain.a(newRequest.a());
                }
            });
        }

    }

    private void initResellerClient() {

        // Same rebuild rule as the other clients, but keyed on the text "AuthenticationToken".
        if (resellerClient != null && !resellerClient.a().contains("AuthenticationToken"))
            resellerClient = null;
        if (resellerClient == null) {
            resellerClient = new x().z();
            resellerClient.b(120, TimeUnit.SECONDS);
            resellerClient.a(120, TimeUnit.SECONDS);
            resellerClient.a(new u() {
                @Override
                public ac a(u.a chain) throws IOException {
                    // Reseller requests also carry a ResellerId from a native method, appType "2"
                    // and a config value from ConfigUtils; the token header holds the access token
                    // alone, with no type in front.
                    aa.a newRequest = chain.a().e()
                            .b("Content-Type", "application/json")
                            .b("ResellerId", RetrofitApi.getDomesticHotelResellerId())
                            .b("ab-channel", getUserAgent())
                            .b("appType", "2")
                            .b("config", ConfigUtils.buildConfig(GlobalApplication.getAppContext()));

                    if (FileUtils.checkAccess(false))
                        newRequest.b("AuthenticationToken", UserAccountManager.getToken().getAccessToken());
                    return chain.a(newRequest.a());
                }
            });
        }
    }

    private void initVoiceClient() {

        if (voiceClient != null && !voiceClient.a().contains("Authorization"))
            voiceClient = null;
        if (voiceClient == null) {
            voiceClient = new x().z();
            voiceClient.b(120, TimeUnit.SECONDS);
            voiceClient.a(120, TimeUnit.SECONDS);
            voiceClient.a(new u() {
                @Override
                public ac a(u.a chain) throws IOException {
                    aa.a newRequest = chain.a().e()
                            .b("Content-Type", "application/json")
                            .b("ab-channel", getUserAgent());

                    // The voice username goes out as the "token" header only when it is non-null.
                    if (VoiceRecognitionRepository.getInstance().getUsername() != null)
                        newRequest.b("token", VoiceRecognitionRepository.getInstance().getUsername());
                    if (PrefsHelper.isDeviceIdHeaderEnabled())
                        newRequest.b("mobileDeviceId", FileUtils.getDeviceId());
                    if (FileUtils.checkAccess(false))
                        newRequest.b("Authorization", UserAccountManager.getToken().getTokenType() + " " + UserAccountManager.getToken().getAccessToken());
                    return chain.a(newRequest.a());
                }
            });

        }
    }

    /**
     * Rebuilt when missing or when the stored base URL text no longer equals
     * AppConstants.getPrimaryBaseUrl(), so a base URL change takes effect on the next create call.
     */
    private void initRetrofitPrimary() {
        //region Init Retrofit
        if (retrofitPrimary == null ||
                !retrofitPrimary.b().toString().equals(AppConstants.getPrimaryBaseUrl())) {
            retrofitPrimary = new m.a()
                    .a(AppConstants.getPrimaryBaseUrl())
                    .a(h.a.a.a.a())
                    .a(authClient.b())
                    .a();
        }
        //endregion
    }

    private void initRetrofitVoice() {
        //region Init Retrofit
        if (retrofitVoice == null ||
                !retrofitVoice.b().toString().equals(AppConstants.getPrimaryBaseUrl())) {
            // Uses the same base URL as the primary instance and differs only in being built from
            // voiceClient.
            retrofitVoice = new m.a()
                    .a(AppConstants.getPrimaryBaseUrl())
                    .a(h.a.a.a.a())
                    .a(voiceClient.b())
                    .a();
        }
        //endregion
    }

    private void initRetrofitReseller() {
        if (retrofitReseller == null ||
                !retrofitReseller.b().toString().equals(AppConstants.getResellerBaseUrl())) {
            // Keyed on the reseller base URL rather than the primary one.
            retrofitReseller = new m.a()
                    .a(AppConstants.getResellerBaseUrl())
                    .a(h.a.a.a.a())
                    .a(resellerClient.b())
                    .a();
        }
    }

    /**
     * With SDK 30, maker "M" and model "D" this gives "MOBILE-APP,AndroidDevice,7.0.1,48,30,M,D";
     * a part that filters to empty is left out with its comma.
     */
    private String getUserAgent() {
        String agent = deviceInfo;
        // append the device manufacturer
        if (!filterHeader(android.os.Build.MANUFACTURER).isEmpty())
            agent += "," + filterHeader(android.os.Build.MANUFACTURER);

        // append the device model
        if (!filterHeader(android.os.Build.MODEL).isEmpty())
            agent += "," + filterHeader(android.os.Build.MODEL);
        return agent;
    }

    /**
     * A null input makes filterHeaderValue throw, and the catch turns that into "", so callers
     * always get a string.
     */
    private String filterHeader(String headerValue) {
        String value = "";
        try {
            value = filterHeaderValue(headerValue, value);
        } catch (IllegalArgumentException | NullPointerException e) {
            value = "";
        }

        return value;
    }

    /**
     * Keeps characters from space through '~' plus tab and drops control characters and anything
     * at or above 0x7f, so "Café\n" becomes "Caf"; s only feeds the exception message.
     */
    private String filterHeaderValue(String value, String s) {
        String filtered = "";
        if (value == null) {
            throw new NullPointerException("value for name " + s + " == null");
        }
        int length = value.length();
        for (int i = 0; i < length; i++) {
            char charAt = value.charAt(i);
            // keep only characters allowed in an HTTP header value
            if ((charAt > '\u001f' || charAt == '\t') && charAt < '\u007f') {
                filtered += charAt;
            }
        }
        return filtered;
    }
}
