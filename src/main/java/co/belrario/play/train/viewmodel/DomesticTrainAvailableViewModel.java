/*
 * Passes train list and filtered search requests to the shared DomesticTrainRepository singleton.
 * Each fetch call replaces its stored field with whatever the repository returns and hands that
 * same LiveData back. Observers must therefore attach to the returned value of each call.
 */
package co.belrario.play.train.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.helper.retrofit.model.train.AvailabilityResponse;
import co.belrario.play.helper.retrofit.model.train.TrainListResponse;
import co.belrario.play.helper.retrofit.model.train.TrainSearchBody;
import co.belrario.play.train.repository.DomesticTrainRepository;

public class DomesticTrainAvailableViewModel extends AndroidViewModel {
    private DomesticTrainRepository repository;
    private MutableLiveData<DataWrapper<TrainListResponse>> trainsData;
    private MutableLiveData<DataWrapper<AvailabilityResponse>> searchData;

    public DomesticTrainAvailableViewModel(@NonNull Application application) {
        super(application);
        repository = DomesticTrainRepository.getInstance();
    }

    public MutableLiveData<DataWrapper<TrainListResponse>> fetchTrains(String searchJourneyKey) {
        trainsData = repository.fetchTrains(searchJourneyKey);
        return trainsData;
    }

    /**
     * Filtered search keeps its own field, so it never replaces the LiveData held from
     * fetchTrains.
     */
    public MutableLiveData<DataWrapper<AvailabilityResponse>> fetchTrainsByFilter(TrainSearchBody body) {
        searchData = repository.fetchTrainsByFilter(body);
        return searchData;
    }
}
