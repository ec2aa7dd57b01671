/*
 * Routes search, free-text query and cheapest-fare requests to the flight or train repository
 * singleton chosen by a BusinessType, and hands back that repository's LiveData for the caller to
 * observe. Each public method only forwards to a private dispatcher. The dispatcher stores the
 * returned LiveData in a field and returns it, so each field holds the stream of the most recent
 * request of its kind. Types the dispatcher does not handle yield null, so callers must check
 * before observing.
 */
package ir.jalvetix.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import ir.jalvetix.global.enums.BusinessType;
import ir.jalvetix.global.network.ApiResult;
import ir.jalvetix.global.network.ApiResponse;
import ir.jalvetix.global.network.FlightRequestParams;
import ir.jalvetix.global.model.CheapestBaseModel;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.nationalflight.repository.FlightRepository;
import ir.jalvetix.nationalflight.model.CheapestRequestBodyBaseModel;
import ir.jalvetix.train.repository.TrainRepository;

/**
 * Available view model
 */

public class AvailableViewModel extends AndroidViewModel {

    private FlightRepository flightRepository = FlightRepository.getInstance();
    private TrainRepository trainRepository = TrainRepository.getInstance();

    private LiveData<DataWrapper<ApiResponse>> searchResult;
    private LiveData<DataWrapper<ApiResult>>   queryResult;
    private LiveData<DataWrapper<CheapestBaseModel>> cheapestResult;

    public AvailableViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<DataWrapper<ApiResponse>> loadResults(BusinessType type, FlightRequestParams params) {
        return dispatchResults(type, params);
    }

    public LiveData<DataWrapper<ApiResult>> loadResultsByQuery(BusinessType type, String query) {
        return dispatchResultsByQuery(type, query);
    }

    /**
     * DomesticFlight goes to the flight repository and DomesticTrain to the train repository, both
     * with the same FlightRequestParams; any other BusinessType returns null and leaves
     * searchResult as it was.
     */
    private LiveData<DataWrapper<ApiResponse>> dispatchResults(BusinessType type, FlightRequestParams params) {
        switch (type) {

            case DomesticFlight:
                searchResult = flightRepository.loadResults(params);
                return searchResult;

            case DomesticTrain:
                searchResult = trainRepository.loadResults(params);
                return searchResult;

            default:
                return null;
        }
    }

    /**
     * Same routing as dispatchResults but for a raw query string; it writes only queryResult, so a
     * pending searchResult is not replaced.
     */
    private LiveData<DataWrapper<ApiResult>> dispatchResultsByQuery(BusinessType type, String query) {
        switch (type) {

            case DomesticFlight:
                queryResult = flightRepository.loadResultsByQuery(query);
                return queryResult;

            case DomesticTrain:
                queryResult = trainRepository.loadResultsByQuery(query);
                return queryResult;

            default:
                return null;
        }
    }

    public LiveData<DataWrapper<CheapestBaseModel>> loadCheapest(BusinessType type, CheapestRequestBodyBaseModel requestModel) {
        return dispatchCheapest(type, requestModel);
    }

    /**
     * Only DomesticFlight has a cheapest-fare source here; for DomesticTrain or any other type
     * this returns null.
     */
    private LiveData<DataWrapper<CheapestBaseModel>> dispatchCheapest(BusinessType type, CheapestRequestBodyBaseModel requestModel) {
        switch (type) {

            case DomesticFlight:
                cheapestResult = flightRepository.loadCheapest(requestModel);
                return cheapestResult;

            default:
                return null;
        }
    }

}
