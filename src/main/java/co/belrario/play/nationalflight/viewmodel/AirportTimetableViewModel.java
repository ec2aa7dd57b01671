/*
 * Keeps a timetable screen's search query, filter text and loading flag, and obtains a timestamp
 * value typed o<Long> from the shared TimeTableRepository. The repository is initialized when the
 * view model is built, so that runs before any loadTimetable call.
 */
package co.belrario.play.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.o;
import android.support.annotation.NonNull;

import co.belrario.play.nationalflight.repository.TimeTableRepository;

public class AirportTimetableViewModel extends AndroidViewModel {

    private boolean loading = false;
    /**
     * Query and filter start as empty strings, so their getters return non-null values unless a
     * caller sets null.
     */
    private String query = "";
    private String filter = "";
    private TimeTableRepository repository;
    private o<Long> timetable;

    public AirportTimetableViewModel(@NonNull Application application) {
        super(application);
        repository = TimeTableRepository.getInstance();
        // Runs on the shared repository every time one of these view models is constructed.
        repository.initialize();
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Replaces the stored reference with whatever getTimestamp returns on each call.
     */
    public o<Long> loadTimetable() {
        this.timetable = repository.getTimestamp();
        return timetable;
    }

}
