/*
 * Keeps the app's single arrival and departure state. load posts each reply to the matching
 * LiveData. When the reply has a result list, load also keeps a copy of it in arrivals or
 * departures. count gets the current time after every load, success or failure. reset swaps in new
 * LiveData objects and empty lists, so observers taken before it stop receiving; callers must
 * fetch the getters again after a reset. getTimetable stands apart and reads or writes none of
 * this state.
 */
package ir.jalvetix.nationalflight.repository;

import android.arch.lifecycle.MutableLiveData;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.helper.retrofit.RetrofitApi;
import ir.jalvetix.helper.retrofit.api.FidsApi;
import ir.jalvetix.nationalflight.model.TimeTableModel;
import ir.jalvetix.nationalflight.model.TimeTableResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An airport's arrivals and departures as last fetched: the replies to observe (whose lists a
 * search may narrow), the whole lists, and when the last reply came (getCount, in milliseconds).
 */
public class TimetableRepository {

    private static TimetableRepository instance;
    /**
     * Replaced rather than cleared by reset, which drops anything observing the old objects.
     */
    private MutableLiveData<DataWrapper<TimeTableModel>> arrivalsData, departuresData;
    private MutableLiveData<Long> count;
    /**
     * Copies of the last non-null result list; a reply without one leaves the earlier copy in
     * place.
     */
    private List<TimeTableResult> arrivals, departures;

    public static synchronized TimetableRepository getInstance() {
        if (instance == null)
            instance = new TimetableRepository();
        return instance;
    }

    private TimetableRepository() {
        // Starts every field non-null, so no getter returns null.
        reset();
    }

    /** Forgets the last airport's lists. */
    public void reset() {
        arrivalsData = new MutableLiveData<>();
        departuresData = new MutableLiveData<>();
        count = new MutableLiveData<>();
        arrivals = new ArrayList<>();
        departures = new ArrayList<>();
    }

    public MutableLiveData<DataWrapper<TimeTableModel>> getArrivalsLiveData() {
        return arrivalsData;
    }

    public MutableLiveData<DataWrapper<TimeTableModel>> getDeparturesLiveData() {
        return departuresData;
    }

    /**
     * Returns the held list itself; a later load assigns a new list instead of changing this one.
     */
    public List<TimeTableResult> getArrivals() {
        return arrivals;
    }

    public List<TimeTableResult> getDepartures() {
        return departures;
    }

    /**
     * Holds a System.currentTimeMillis value, set after each finished load.
     */
    public MutableLiveData<Long> getCount() {
        return count;
    }

    public void loadArrivals(String airport) {
        // true sends the reply to the arrival list and LiveData.
        load(RetrofitApi.getInstance().createService(FidsApi.class).getArrivals(airport), true);
    }

    public void loadDepartures(String airport) {
        // false sends the reply to the departure side.
        load(RetrofitApi.getInstance().createService(FidsApi.class).getDepartures(airport), false);
    }

    /** The airport's flights of a day, in a reply of their own (its lists are not kept here). */
    public MutableLiveData<DataWrapper<TimeTableModel>> getTimetable(String airport, String date) {
        // A fresh LiveData per call, so each date's reply is observed on its own.
        final MutableLiveData<DataWrapper<TimeTableModel>> data = new MutableLiveData<>();
        RetrofitApi.getInstance().createService(FidsApi.class).getTimetable(airport, date).enqueue(new Callback<TimeTableModel>() {
            @Override
            public void onResponse(Call<TimeTableModel> call, Response<TimeTableModel> response) {
                data.postValue(new DataWrapper<>(response.body()));
            }

            @Override
            public void onFailure(Call<TimeTableModel> call, Throwable t) {
                data.postValue(new DataWrapper<TimeTableModel>(new Exception(t),
                        GlobalApplication.getAppContext().getString(R.string.failed_message_check_your_network)));
            }
        });
        return data;
    }

    /**
     * isArrival picks both the list to replace and the LiveData to post to, so one callback serves
     * both directions.
     */
    private void load(Call<TimeTableModel> call, final boolean isArrival) {
        call.enqueue(new Callback<TimeTableModel>() {
            @Override
            public void onResponse(Call<TimeTableModel> call, Response<TimeTableModel> response) {
                // Body is null for a non-2xx reply.
                TimeTableModel model = response.body();
                // With no model or no result list, the kept list stays as it was, yet the model
                // (possibly null) is still posted below.
                if (model != null && model.getResult() != null) {
                    if (isArrival)
                        arrivals = new ArrayList<>(model.getResult());
                    else
                        departures = new ArrayList<>(model.getResult());
                }
                (isArrival ? arrivalsData : departuresData).postValue(new DataWrapper<>(model));
                // Stamped after the data post, so the time marks the end of each load, and the two
                // directions share one stamp.
                count.postValue(System.currentTimeMillis());
            }

            @Override
            public void onFailure(Call<TimeTableModel> call, Throwable t) {
                (isArrival ? arrivalsData : departuresData).postValue(new DataWrapper<TimeTableModel>(new Exception(t),
                        GlobalApplication.getAppContext().getString(R.string.failed_message_check_your_network)));
                // Failures stamp the time too, so a screen sees a refresh even when it failed.
                count.postValue(System.currentTimeMillis());
            }
        });
    }
}
