/*
 * Exposes two repository queries to the UI: train details looked up by a token, and a search for
 * available trains built from a request. Each getter asks the shared repository instance for a
 * fresh LiveData, keeps it in its field and returns it, so each call replaces the result held
 * before. The repository comes from getInstance once, in the constructor.
 */
package ir.jalvetix.train.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.helper.retrofit.model.train.AvailableTrainsRequest;
import ir.jalvetix.helper.retrofit.model.train.AvailableTrainsResponse;
import ir.jalvetix.helper.retrofit.model.train.TrainDetailResponse;
import ir.jalvetix.train.repository.DomesticTrainRepository;

public class DomesticTrainAvailableViewModel extends AndroidViewModel {
    private DomesticTrainRepository repository;

    private MutableLiveData<DataWrapper<TrainDetailResponse>> trainDetailResult;
    private MutableLiveData<DataWrapper<AvailableTrainsResponse>> availableTrainsResult;

    public DomesticTrainAvailableViewModel(@NonNull Application application) {
        super(application);
        repository = DomesticTrainRepository.getInstance();
    }

    public MutableLiveData<DataWrapper<TrainDetailResponse>> getTrainDetail(String token) {
        trainDetailResult = repository.fetchTrainDetail(token);
        return trainDetailResult;
    }

    public MutableLiveData<DataWrapper<AvailableTrainsResponse>> getAvailableTrains(AvailableTrainsRequest request) {
        availableTrainsResult = repository.fetchAvailableTrains(request);
        return availableTrainsResult;
    }
}
