/*
 * Holds the departures list state: the airport and date to query, a loading flag, the results
 * list, and the LiveData of the latest timetable request. loadTimetable sends whatever setQuery
 * last stored to the shared TimetableRepository singleton. Calling it before setQuery sends null
 * for both airport and date.
 */
package ir.jalvetix.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.nationalflight.repository.TimetableRepository;
import ir.jalvetix.nationalflight.model.TimeTableModel;
import ir.jalvetix.nationalflight.model.TimeTableResult;

import java.util.LinkedList;
import java.util.List;

public class DepartureTimetableViewModel extends AndroidViewModel {

    private boolean loading = false;

    private String airport;

    private String date;

    /**
     * Begins as an empty LinkedList, so it is non-null unless setResults replaces it with null.
     */
    private List<TimeTableResult> results = new LinkedList<>();

    private TimetableRepository repository;

    private MutableLiveData<DataWrapper<TimeTableModel>> timetableData;

    public DepartureTimetableViewModel(@NonNull Application application) {
        super(application);
        repository = TimetableRepository.getInstance();
    }

    public void setQuery(String airport, String date) {
        this.airport = airport;
        this.date = date;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public List<TimeTableResult> getResults() {
        return results;
    }

    public void setResults(List<TimeTableResult> results) {
        this.results = results;
    }

    /**
     * Each call makes a new repository request and replaces timetableData with the LiveData it
     * returns.
     */
    public MutableLiveData<DataWrapper<TimeTableModel>> loadTimetable() {
        timetableData = repository.getTimetable(airport, date);
        return timetableData;
    }
}
