/*
 * Lets a screen request voice credentials and voice recognition through the shared
 * VoiceRecognitionRepository, keeping the latest LiveData of each kind in a field. Each call
 * starts a new request and returns a new LiveData, so observers must switch to the returned object
 * instead of staying on an earlier one.
 */
package co.belrario.play.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.helper.retrofit.request.general.VoiceCredentials;
import co.belrario.play.helper.retrofit.request.general.VoiceRecognitionResponse;

public class VoiceRecognitionViewModel extends AndroidViewModel {

    private VoiceRecognitionRepository repository;
    private LiveData<DataWrapper<VoiceCredentials>> voiceCredentials;
    private LiveData<DataWrapper<VoiceRecognitionResponse>> voiceRecognition;

    public VoiceRecognitionViewModel(@NonNull Application application) {
        super(application);
        // Taken once from the singleton, so this view model shares the repository's cached
        // username with every other user of the repository.
        repository = VoiceRecognitionRepository.getInstance();
    }

    public LiveData<DataWrapper<VoiceCredentials>> getVoiceCredentials() {
        voiceCredentials = repository.fetchVoiceCredentials();
        return voiceCredentials;
    }

    public LiveData<DataWrapper<VoiceRecognitionResponse>> getVoiceRecognition(BusinessType businessType) {
        voiceRecognition = repository.fetchByBusinessType(businessType);
        return voiceRecognition;
    }
}
