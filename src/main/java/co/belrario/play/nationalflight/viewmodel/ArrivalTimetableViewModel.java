/*
 * Holds an arrival timetable screen's route, loading flag and result list, and fetches timetable
 * data for that route from the shared TimeTableRepository. setRoute must run before loadTimetable,
 * because loadTimetable passes the stored origin and destination as they are. The loading flag and
 * the results are only kept here for the screen; nothing in this class updates them itself.
 */
package co.belrario.play.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.o;
import android.support.annotation.NonNull;

import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.nationalflight.repository.TimeTableRepository;
import co.belrario.play.nationalflight.model.TimeTableModel;
import co.belrario.play.nationalflight.model.TimeTableResult;

import java.util.LinkedList;
import java.util.List;

public class ArrivalTimetableViewModel extends AndroidViewModel {

    /**
     * Starts empty, so getResults returns an empty list, not null, before setResults is called.
     */
    private List<TimeTableResult> results = new LinkedList<>();
    private o<DataWrapper<TimeTableModel>> timetable;
    private TimeTableRepository repository;
    /**
     * Both stay null until setRoute is called.
     */
    private String origin, destination;

    private boolean loading = false;

    public ArrivalTimetableViewModel(@NonNull Application application) {
        super(application);
        repository = TimeTableRepository.getInstance();
    }

    public void setRoute(String origin, String destination) {
        this.origin = origin;
        this.destination = destination;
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
     * If setRoute has not run, both route values passed here are null; each call fetches again and
     * overwrites the stored reference.
     */
    public o<DataWrapper<TimeTableModel>> loadTimetable() {
        this.timetable = repository.getTimetable(origin, destination);
        return timetable;
    }
}
