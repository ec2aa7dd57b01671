/*
 * Routes search, text search and cheapest-fare requests to the flight or train repository picked
 * by a BusinessType, and hands the repository's LiveData straight back. Each public method
 * forwards to a private do- method whose switch picks the repository. The result is also kept in a
 * field, which the next call of the same kind overwrites. Business types without a case get null
 * instead of a LiveData, so callers must check before observing.
 */
package co.belrario.play.global.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import co.belrario.play.global.enums.BusinessType;
import co.belrario.play.global.search.BaseResponse;
import co.belrario.play.global.search.RequestIdResult;
import co.belrario.play.global.search.RequestParams;
import co.belrario.play.global.model.CheapestBaseModel;
import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.nationalflight.repository.FlightRepository;
import co.belrario.play.nationalflight.model.CheapestRequestBodyBaseModel;
import co.belrario.play.train.repository.TrainRepository;

public class AvailableViewModel extends AndroidViewModel {

    private FlightRepository flightRepository;
    private TrainRepository trainRepository;

    private LiveData<DataWrapper<BaseResponse>> searchResultByText;
    private LiveData<DataWrapper<RequestIdResult>> searchResult;
    private LiveData<DataWrapper<CheapestBaseModel>> cheapestResult;

    public AvailableViewModel(@NonNull Application application) {
        super(application);
        // Both repositories are shared singletons fetched once here, so every instance of this
        // view model uses the same repository objects.
        this.flightRepository = FlightRepository.getInstance();
        this.trainRepository = TrainRepository.getInstance();
    }

    public LiveData<DataWrapper<RequestIdResult>> search(BusinessType businessType, RequestParams requestParams) {
        return this.doSearch(businessType, requestParams);
    }

    public LiveData<DataWrapper<BaseResponse>> searchByText(BusinessType businessType, String deleteAvailable) {
        return this.doSearchByText(businessType, deleteAvailable);
    }

    private LiveData<DataWrapper<RequestIdResult>> doSearch(BusinessType businessType, RequestParams requestParams) {
        // businessType must not be null, because a switch on a null enum throws
        // NullPointerException. Only DomesticFlight and DomesticTrain have cases; any other type
        // falls through to return null.
        switch (businessType) {
            case DomesticFlight:
                searchResult = flightRepository.search(requestParams);
                return searchResult;
            case DomesticTrain:
                searchResult = trainRepository.search(requestParams);
                return searchResult;
        }
        return null;
    }

    private LiveData<DataWrapper<BaseResponse>> doSearchByText(BusinessType businessType, String deleteAvailable) {
        switch (businessType) {
            case DomesticFlight:
                searchResultByText = flightRepository.searchByText(deleteAvailable);
                return searchResultByText;
            case DomesticTrain:
                searchResultByText = trainRepository.searchByText(deleteAvailable);
                return searchResultByText;
        }
        return null;
    }

    public LiveData<DataWrapper<CheapestBaseModel>> getCheapest(BusinessType businessType, CheapestRequestBodyBaseModel requestBody) {
        return doGetCheapest(businessType, requestBody);
    }

    private LiveData<DataWrapper<CheapestBaseModel>> doGetCheapest(BusinessType businessType, CheapestRequestBodyBaseModel requestBody) {
        // Only DomesticFlight is handled, so DomesticTrain, which search supports above, gets null
        // here.
        switch (businessType) {
            case DomesticFlight:
                cheapestResult = flightRepository.getCheapest(requestBody);
                return cheapestResult;
        }
        return null;
    }
}
