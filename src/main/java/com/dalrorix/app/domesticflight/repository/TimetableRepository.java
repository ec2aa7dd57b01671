/*
 * Fetches an airport's arrivals or departures and shares them across screens through one
 * process-wide instance. loadArrivals and loadDepartures each build a FidsApi call and hand it to
 * load. load's callback copies the reply's result into the whole-list field, posts the reply or an
 * error to the matching LiveData, and stamps the update time. reset swaps in fresh LiveData and
 * empty lists, so observers must fetch the LiveData again after a reset.
 */
package com.dalrorix.app.domesticflight.repository;

import androidx.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;
import com.dalrorix.app.helper.retrofit.ApiCallback;
import com.dalrorix.app.helper.retrofit.RetrofitClient;

import ir.jalvetix.helper.retrofit.api.FidsApi;
import ir.jalvetix.nationalflight.model.TimeTableModel;
import ir.jalvetix.nationalflight.model.TimeTableResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * An airport's arrivals and departures as last fetched: the replies to observe (whose lists a
 * search may narrow), the whole lists, and when the last reply came (in milliseconds).
 */
public class TimetableRepository {

    /**
     * Created on first use; getInstance is synchronized so two threads asking at once still share
     * one instance.
     */
    private static TimetableRepository instance;
    private MutableLiveData<DataWrapper<TimeTableModel>> arrivalsData, departuresData;
    private MutableLiveData<Long> lastUpdateTime;
    /**
     * Whole lists from the last reply that carried a result; each such reply replaces the list,
     * and a reply without one leaves the previous list.
     */
    private List<TimeTableResult> arrivals, departures;

    public static synchronized TimetableRepository getInstance() {
        if (instance == null)
            instance = new TimetableRepository();
        return instance;
    }

    private TimetableRepository() {
        reset();
    }

    /** Forgets the last airport's lists. */
    public void reset() {
        arrivalsData = new MutableLiveData<>();
        departuresData = new MutableLiveData<>();
        lastUpdateTime = new MutableLiveData<>();
        arrivals = new ArrayList<>();
        departures = new ArrayList<>();
    }

    public MutableLiveData<DataWrapper<TimeTableModel>> getArrivalsLiveData() {
        return arrivalsData;
    }

    public MutableLiveData<DataWrapper<TimeTableModel>> getDeparturesLiveData() {
        return departuresData;
    }

    public List<TimeTableResult> getArrivals() {
        return arrivals;
    }

    public List<TimeTableResult> getDepartures() {
        return departures;
    }

    public MutableLiveData<Long> getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void loadArrivals(String airport) {
        load(RetrofitClient.getInstance().create(FidsApi.class).getArrivals(airport), true);
    }

    public void loadDepartures(String airport) {
        load(RetrofitClient.getInstance().create(FidsApi.class).getDepartures(airport), false);
    }

    private void load(Call<TimeTableModel> call, final boolean isArrival) {
        // The callback reads the fields when the reply arrives, so a call made before a reset
        // posts to the new LiveData; postValue works from any thread.
        call.enqueue(new ApiCallback<TimeTableModel>() {
            @Override
            public void onResponse(Call<TimeTableModel> call, Response<TimeTableModel> response, String message) {
                TimeTableModel model = response.body();
                if (model != null && model.getResult() != null) {
                    if (isArrival)
                        arrivals = new ArrayList<>(model.getResult());
                    else
                        departures = new ArrayList<>(model.getResult());
                }
                (isArrival ? arrivalsData : departuresData).postValue(model != null ? new DataWrapper<>(model)
                        : new DataWrapper<>(new IllegalStateException(message), message));
                // Stamped on every reply, error or not, so it marks the last answer rather than
                // the last success.
                lastUpdateTime.postValue(System.currentTimeMillis());
            }

            @Override
            public void onFailure(Call<TimeTableModel> call, Throwable t, String message) {
                (isArrival ? arrivalsData : departuresData).postValue(new DataWrapper<>(new Exception(t), message));
                lastUpdateTime.postValue(System.currentTimeMillis());
            }
        });
    }
}
