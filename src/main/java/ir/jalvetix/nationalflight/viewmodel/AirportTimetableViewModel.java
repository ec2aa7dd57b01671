/*
 * Keeps the airport timetable screen's shared state: the chosen airport and date, a loading flag,
 * the domain code and airport name, and a search-mode flag. The constructor takes the
 * TimetableRepository singleton and calls reset on it, so each new instance resets that shared
 * repository before any query runs. getCount and getLastUpdateTime both hand out the repository's
 * count LiveData and cache it in countData.
 */
package ir.jalvetix.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import ir.jalvetix.nationalflight.repository.TimetableRepository;

public class AirportTimetableViewModel extends AndroidViewModel {

    private boolean loading = false;

    /**
     * airport and date start as empty strings rather than null, so callers can compare or
     * concatenate them before anything is set.
     */
    private String airport = "";

    private String date = "";

    private TimetableRepository repository;

    private MutableLiveData<Long> countData;

    private String domainCode, airportName;

    private boolean searchMode;

    public AirportTimetableViewModel(@NonNull Application application) {
        super(application);
        repository = TimetableRepository.getInstance();

        // This runs only in the constructor, so the repository is reset when the view model is
        // created, not on each getCount call.
        repository.reset();
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Every call reads the repository's LiveData again and replaces the cached countData
     * reference.
     */
    public MutableLiveData<Long> getCount() {
        countData = repository.getCount();
        return countData;
    }

    /** When the timetable was last fetched (milliseconds), as getCount gives it. */
    public MutableLiveData<Long> getLastUpdateTime() {
        // Calls getCount only while countData is null. The first call therefore fetches, and later
        // calls reuse the cached reference.
        return countData == null ? getCount() : countData;
    }

    /** The airport shown: its code and its name. */
    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    /** Whether the lists are being searched. */
    public boolean isSearchMode() {
        return searchMode;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }
}
