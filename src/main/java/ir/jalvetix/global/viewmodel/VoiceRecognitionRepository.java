/*
 * Sends voice-service requests through RetrofitApi's voice service and keeps a voice token in
 * memory, backed by SessionHelper storage. Both requests return an empty MutableLiveData at once
 * and fill it later with a DataWrapper holding either the response body or the exception and its
 * message. The config request takes its credentials from Configure when those values are present
 * and otherwise from native methods, decrypting the password through LoginUtils. setToken writes
 * the token, getToken reads it lazily and clearToken resets it.
 */
package ir.jalvetix.global.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;


import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.repository.ConfigManager;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.helper.PrefKeys;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.RetrofitCallback;
import ir.jalvetix.helper.retrofit.api.VoiceApiService;
import ir.jalvetix.helper.retrofit.model.voice.VoiceRecognitionResponse;
import ir.jalvetix.helper.retrofit.model.voice.VoiceConfigResponse;
import ir.jalvetix.utils.AppConfig;
import ir.jalvetix.utils.AuthUtils;
import ir.jalvetix.utils.LoginUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class VoiceRecognitionRepository {

    /**
     * Created lazily by getInstance: the outer null check skips locking once the instance is set,
     * and the inner check under the class lock stops two racing threads from building two
     * instances.
     */
    private static VoiceRecognitionRepository instance;
    /**
     * In-memory copy of the voice token; null means getToken must read it again from
     * SessionHelper.
     */
    private              String                       token;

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

    public LiveData<DataWrapper<VoiceRecognitionResponse>> requestVoiceRecognition(BusinessType type) {
        // postValue lets the result be filled from whatever thread runs the callback, and
        // observers receive the value on the main thread.
        final MutableLiveData<DataWrapper<VoiceRecognitionResponse>> result = new MutableLiveData<>();
        RetrofitApi.getInstance().createVoiceService(VoiceApiService.class)
                .getVoiceRecognition(AuthUtils.getAuthToken(), LoginUtils.createPartFromString("multipart/form-data", String.valueOf(type.getValue())))
                .enqueue(new RetrofitCallback<VoiceRecognitionResponse>() {
                    @Override
                    public void onSuccess(Call<VoiceRecognitionResponse> call, Response<VoiceRecognitionResponse> response, String errorMessage) {
                        result.postValue(new DataWrapper<>(response.body()));
                    }

                    @Override
                    public void onFailure(Call<VoiceRecognitionResponse> call, Throwable t, String errorMessage) {
                        result.postValue(new DataWrapper<>((Exception) t, errorMessage));
                    }
                });
        return result;
    }

    public LiveData<DataWrapper<VoiceConfigResponse>> requestVoiceConfig() {
        final MutableLiveData<DataWrapper<VoiceConfigResponse>> result = new MutableLiveData<>();
        // Username and password fall back separately: an empty or null Uva selects the native
        // username and an empty or null Pva selects decryptPassword, so one value may come from
        // Configure and the other from native code.
        RetrofitApi.getInstance().createVoiceService(VoiceApiService.class)
                .getVoiceConfig(LoginUtils.createPartFromString("multipart/form-data", TextUtils.isEmpty(ConfigManager.getInstance().getConfigure().getUva()) ? getVoiceApiUsername() : ConfigManager.getInstance().getConfigure().getUva()),
                        LoginUtils.createPartFromString("multipart/form-data", TextUtils.isEmpty(ConfigManager.getInstance().getConfigure().getPva()) ? decryptPassword() : ConfigManager.getInstance().getConfigure().getPva()))
                .enqueue(new RetrofitCallback<VoiceConfigResponse>() {
                    @Override
                    public void onSuccess(Call<VoiceConfigResponse> call, Response<VoiceConfigResponse> response, String errorMessage) {
                        // setValue must run on the main thread, so this relies on the callback
                        // arriving there; unlike the recognition request, no thread hop is made.
                        result.setValue(new DataWrapper<>(response.body()));
                    }

                    @Override
                    public void onFailure(Call<VoiceConfigResponse> call, Throwable t, String errorMessage) {
                        result.setValue(new DataWrapper<>((Exception) t, errorMessage));
                    }
                });
        return result;
    }

    private static native String getVoiceApiUsername();

    private static native byte[] getSaltPassVoiceApi();

    private static native byte[] getEncryptedPassVoiceApi();

    private static native byte[] getIvPassVoiceApi();

    /**
     * Packs the encrypted bytes, IV and salt from native code under the AppConfig keys that
     * LoginUtils.decrypt reads, then builds a String with the platform default charset; if decrypt
     * returns null, this returns null.
     */
    private String decryptPassword() {
        HashMap<String, byte[]> map = new HashMap<>();
        map.put(AppConfig.ENCRYPTED_KEY, VoiceRecognitionRepository.getEncryptedPassVoiceApi());
        map.put(AppConfig.IV_KEY, VoiceRecognitionRepository.getIvPassVoiceApi());
        map.put(AppConfig.SALT_KEY, VoiceRecognitionRepository.getSaltPassVoiceApi());

        byte[] decryptedPassword = LoginUtils.decrypt(map, AppConfig.DECRYPTION_KEY);
        if (decryptedPassword != null) {
            return new String(decryptedPassword);
        }
        return null;
    }

    /**
     * Keeps the token in memory and stores it in SessionHelper together with the current time in
     * milliseconds.
     */
    public void setToken(String token) {
        this.token = token;
        SessionHelper.setVoiceToken(token);
        SessionHelper.setVoiceTokenTime(System.currentTimeMillis());
    }

    public String getToken() {
        // The stored token is fetched only while the in-memory one is null; once it is loaded,
        // later calls return the field without touching SessionHelper.
        if (token == null && !isTokenExpired()) {
            token = SessionHelper.getVoiceToken();
        }

        return token;
    }

    /**
     * Clears the in-memory token and resets both stored values: the token to
     * PrefKeys.DEFAULT_VOICE_TOKEN and the time to a fixed constant.
     */
    public void clearToken() {
        token = null;
        SessionHelper.setVoiceToken(PrefKeys.DEFAULT_VOICE_TOKEN);
        SessionHelper.setVoiceTokenTime(1000L);
    }

    // Expiry check is disabled: a stored token is always treated as valid.
    private static boolean isTokenExpired() {
        return false;
    }
}
