/*
 * Provides the voice-recognition network calls through a lazily created singleton and keeps the
 * voice token in memory, backed by AppConfig. fetchVoiceCredentials sends a username and password,
 * preferring remote config values and falling back to native ones; the password fallback is
 * decrypted in buildVoicePassword. fetchRecognitionResult uploads the voice part together with the
 * business type. Each fetch returns a fresh LiveData at once and fills it from the Retrofit
 * callback, so callers must observe it. setVoiceToken persists the token, and getVoiceToken
 * reloads it from AppConfig when the in-memory copy is null.
 */
package com.dalrorix.app.global.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalrorix.app.global.enums.BusinessType;
import com.dalrorix.app.global.model.DataWrapper;
import com.dalrorix.app.helper.AppConfig;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;
import com.dalrorix.app.helper.retrofit.api.VoiceApi;
import com.dalrorix.app.helper.retrofit.model.voice.RecognitionResult;
import com.dalrorix.app.helper.retrofit.model.voice.VoiceCredentials;
import com.dalrorix.app.splash.ConfigureRepository;
import com.dalrorix.app.utils.ApiUtils;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NetworkUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class VoiceRecognitionRepository {

    static private VoiceRecognitionRepository instance;

    /**
     * In-memory copy of the token; it stays null until it is set or loaded from AppConfig.
     */
    private String voiceToken;

    /**
     * Native methods: their library must be loaded before any of them is called, or the call
     * throws UnsatisfiedLinkError.
     */
    private native static String getVoiceApiUsername();

    private native static byte[] getEncryptedPassVoiceApi();

    private native static byte[] getIvPassVoiceApi();

    private native static byte[] getSaltPassVoiceApi();

    /**
     * Double-checked creation. The outer check skips locking once the instance exists, and the
     * inner check under the lock stops two racing threads from each creating one.
     */
    public static VoiceRecognitionRepository getInstance() {
        if (instance == null) {
            synchronized (VoiceRecognitionRepository.class) {
                if (instance == null) {
                    instance = new VoiceRecognitionRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The call runs asynchronously, so the LiveData is returned empty. Each callback later wraps
     * its outcome in a DataWrapper: the response on success, or the throwable with its tag on
     * error.
     */
    public LiveData<DataWrapper<RecognitionResult>> fetchRecognitionResult(BusinessType bType) {
        final MutableLiveData<DataWrapper<RecognitionResult>> liveData = new MutableLiveData<>();
        RetrofitClient.getInstance()
                .create(VoiceApi.class)
                .recognizeVoice(ApiUtils.createVoicePart(), NetworkUtils.toRequestBody("multipart/form-data",String.valueOf(bType.getValue())))
                .enqueue(new ApiCallback<RecognitionResult>() {
                    @Override
                    public void onSuccess(Call<RecognitionResult> call, Response<RecognitionResult> response, String tag) {
                        liveData.a(new DataWrapper<>(response.f()));
                    }

                    @Override
                    public void onError(Call<RecognitionResult> call, Throwable t, String tag) {
                        liveData.a(new DataWrapper<>((Exception) t,tag));
                    }
                });
        return liveData;
    }

    public LiveData<DataWrapper<VoiceCredentials>> fetchVoiceCredentials() {
        final MutableLiveData<DataWrapper<VoiceCredentials>> liveData = new MutableLiveData<>();
        RetrofitClient.getInstance()
                .create(VoiceApi.class)
                .getVoiceCredentials(NetworkUtils.toRequestBody("multipart/form-data", TextUtils.isEmpty(ConfigureRepository.getInstance().getConfig().getUva())?getVoiceApiUsername():ConfigureRepository.getInstance().getConfig().getUva()),
                        NetworkUtils.toRequestBody("multipart/form-data", TextUtils.isEmpty(ConfigureRepository.getInstance().getConfig().getPva())?buildVoicePassword():ConfigureRepository.getInstance().getConfig().getPva()))
                .enqueue(new ApiCallback<VoiceCredentials>() {
                    @Override
                    public void onSuccess(Call<VoiceCredentials> call, Response<VoiceCredentials> response, String tag) {
                        liveData.b(new DataWrapper<>(response.f()));
                    }

                    @Override
                    public void onError(Call<VoiceCredentials> call, Throwable t, String tag) {
                        liveData.b(new DataWrapper<>((Exception) t,tag));
                    }
                });
        return liveData;
    }

    /**
     * Keeps the token in memory and persists it together with the current time in milliseconds, so
     * a later process can restore it through getVoiceToken.
     */
    public void setVoiceToken(String token) {
        voiceToken = token;
        AppConfig.saveVoiceToken(token);
        AppConfig.saveVoiceTokenTime(System.currentTimeMillis());
    }

    /**
     * Reads AppConfig only while nothing is cached in memory; once loaded, the value is reused for
     * the life of the singleton.
     */
    public String getVoiceToken() {
        if (voiceToken==null && !isTokenExpired())
        {
            voiceToken = AppConfig.getVoiceToken();
        }

        return voiceToken;
    }

    /**
     * Puts the encrypted password, IV and salt from the native methods under the keys
     * NetworkUtils.decrypt reads. It turns the result into a String with the default charset, or
     * returns null when decryption gives null.
     */
    private String buildVoicePassword() {
        String localCache = null;
        HashMap<String, byte[]> parsedData = new HashMap<>();
        parsedData.put(AppConstants.VALUE, getEncryptedPassVoiceApi());
        parsedData.put(AppConstants.KEY, getIvPassVoiceApi());
        parsedData.put(AppConstants.SALT, getSaltPassVoiceApi());
        byte[] decrypted = NetworkUtils.decrypt(parsedData, AppConstants.DECRYPTION_PASSWORD);
        if (decrypted != null)
            localCache = new String(decrypted);
        return localCache;
    }

    // The cached token is currently never treated as expired.
    private static boolean isTokenExpired() {
        return false;
    }

}
