/*
 * Works with a voice service: it uploads a recorded voice file tagged with a business type for
 * recognition, and requests voice credentials using a username and password. Each fetch returns an
 * empty MutableLiveData at once and later fills it from the network callback with a DataWrapper
 * holding either the result or the failure and its message. The credentials come from the app
 * configuration when set; otherwise they come from native methods, and the password is decrypted
 * first. A voice username is cached in memory and in preferences.
 */
package co.belrario.play.global.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.repository.AppConfigHolder;
import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.helper.PrefKeys;
import co.belrario.play.helper.PrefsHelper;
import co.belrario.play.helper.retrofit.ApiCallback;
import co.belrario.play.helper.retrofit.RetrofitApi;
import co.belrario.play.helper.retrofit.request.general.VoiceCredentials;
import co.belrario.play.helper.retrofit.request.general.VoiceRecognitionResponse;
import co.belrario.play.helper.retrofit.service.VoiceService;
import co.belrario.play.utils.AppConstants;
import co.belrario.play.utils.FileUtils;
import co.belrario.play.utils.RequestHelper;

import h.b_2;
import h.l;

import java.util.HashMap;

public class VoiceRecognitionRepository {

    private static VoiceRecognitionRepository instance;

    private String cachedUsername;

    /**
     * Created lazily. The second null check under the class lock stops two threads that both saw
     * null from each building an instance.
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

    public LiveData<DataWrapper<VoiceRecognitionResponse>> fetchByBusinessType(BusinessType businessType) {
        final MutableLiveData<DataWrapper<VoiceRecognitionResponse>> liveData = new MutableLiveData<>();

        RetrofitApi.getInstance()
                .createVoiceService(VoiceService.class)
                .recognizeVoice(RequestHelper.getVoiceFilePart(), FileUtils.toRequestBody("multipart/form-data", String.valueOf(businessType.getValue())))
                .a(new ApiCallback<VoiceRecognitionResponse>() {
                    @Override
                    public void onSuccess(b_2<VoiceRecognitionResponse> call, l<VoiceRecognitionResponse> response, String message) {
                        // postValue may be called from any thread, and observers receive the value
                        // later on the main thread.
                        liveData.postValue(new DataWrapper<>(response.e()));
                    }

                    @Override
                    public void onFailure(b_2<VoiceRecognitionResponse> call, Throwable t, String message) {
                        liveData.postValue(new DataWrapper<>((Exception) t, message));
                    }
                });

        return liveData;
    }

    public LiveData<DataWrapper<VoiceCredentials>> fetchVoiceCredentials() {
        final MutableLiveData<DataWrapper<VoiceCredentials>> liveData = new MutableLiveData<>();

        RetrofitApi.getInstance()
                .createVoiceService(VoiceService.class)
                .getVoiceCredentials(FileUtils.toRequestBody("multipart/form-data", TextUtils.isEmpty(AppConfigHolder.getInstance().getConfigure().getUva()) ? VoiceRecognitionRepository.getVoiceApiUsername() : AppConfigHolder.getInstance().getConfigure().getUva()),
                        FileUtils.toRequestBody("multipart/form-data", TextUtils.isEmpty(AppConfigHolder.getInstance().getConfigure().getPva()) ? buildEncryptedPassword() : AppConfigHolder.getInstance().getConfigure().getPva()))
                .a(new ApiCallback<VoiceCredentials>() {
                    @Override
                    public void onSuccess(b_2<VoiceCredentials> call, l<VoiceCredentials> response, String message) {
                        // setValue, unlike postValue in the recognition request, must run on the
                        // main thread, so this callback has to be delivered there.
                        liveData.setValue(new DataWrapper<>(response.e()));
                    }

                    @Override
                    public void onFailure(b_2<VoiceCredentials> call, Throwable t, String message) {
                        liveData.setValue(new DataWrapper<>((Exception) t, message));
                    }
                });

        return liveData;
    }

    public void saveUsername(String username) {
        cachedUsername = username;
        PrefsHelper.setVoiceUsername(username);
        PrefsHelper.setVoiceUsernameSavedAt(System.currentTimeMillis());
    }

    public String getUsername() {
        // Preferences are read only while nothing is cached. Because shouldRefreshUsername returns
        // false, the first call loads the stored name and later calls reuse it until clearUsername
        // runs.
        if (cachedUsername == null && !shouldRefreshUsername()) {
            cachedUsername = PrefsHelper.getVoiceUsername();
        }
        return cachedUsername;
    }

    public void clearUsername() {
        cachedUsername = null;
        // Resets both preference entries, so a later getUsername loads the default value instead
        // of the cleared name.
        PrefsHelper.setVoiceUsername(PrefKeys.DEFAULT_VALUE);
        PrefsHelper.setVoiceUsernameSavedAt(1000L);
    }

    private static native String getVoiceApiUsername();

    private String buildEncryptedPassword() {
        HashMap blobs = new HashMap<>();
        blobs.put(AppConstants.ENCRYPTED_KEY, getEncryptedPassVoiceApi());
        blobs.put(AppConstants.IV_KEY, getIvPassVoiceApi());
        blobs.put(AppConstants.SALT_KEY, getSaltPassVoiceApi());
        // The three native byte arrays go into one map under the constant keys and are decrypted
        // with the cipher key. A null decrypt result gives a null password.
        byte[] processedBlob = FileUtils.decrypt(blobs, AppConstants.CIPHER_KEY);
        // new String turns the bytes into text using the platform default charset.
        return processedBlob != null ? new String(processedBlob) : null;
    }

    private static native byte[] getEncryptedPassVoiceApi();

    private static native byte[] getIvPassVoiceApi();

    private static native byte[] getSaltPassVoiceApi();

    // The stored username is currently never treated as expired.
    private static boolean shouldRefreshUsername() {
        return false;
    }
}
