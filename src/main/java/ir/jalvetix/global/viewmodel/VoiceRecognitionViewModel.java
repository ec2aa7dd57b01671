/*
 * Gives screens LiveData for the voice config and for recognizing speech for a BusinessType, both
 * fetched through the VoiceRecognitionRepository singleton taken at construction.
 */
package ir.jalvetix.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import ir.jalvetix.global.enums.BusinessType;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.helper.retrofit.model.voice.VoiceRecognitionResponse;
import ir.jalvetix.helper.retrofit.model.voice.VoiceConfigResponse;

public class VoiceRecognitionViewModel extends AndroidViewModel {

    private LiveData<DataWrapper<VoiceRecognitionResponse>> voiceRecognition;
    private LiveData<DataWrapper<VoiceConfigResponse>>      voiceConfig;

    private VoiceRecognitionRepository repository;

    public VoiceRecognitionViewModel(@NonNull Application application) {
        super(application);

        repository = VoiceRecognitionRepository.getInstance();
    }

    public LiveData<DataWrapper<VoiceConfigResponse>> loadVoiceConfig() {
        voiceConfig = repository.requestVoiceConfig();
        return voiceConfig;
    }

    /**
     * Each call starts a new request and replaces the field, so only the latest LiveData is kept
     * here, while earlier ones still receive their own result.
     */
    public LiveData<DataWrapper<VoiceRecognitionResponse>> recognizeVoice(BusinessType businessType) {
        voiceRecognition = repository.requestVoiceRecognition(businessType);
        return voiceRecognition;
    }

}
