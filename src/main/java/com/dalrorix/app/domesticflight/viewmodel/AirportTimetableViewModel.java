/*
 * Holds the timetable screen's chosen airport code and name and its search-mode flag, and passes
 * the update time through from the shared TimetableRepository.
 */
package com.dalrorix.app.domesticflight.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalrorix.app.domesticflight.repository.TimetableRepository;

/** The airport whose timetable is shown, whether its lists are searched, and when they came. */
public class AirportTimetableViewModel extends ViewModel {

    private String domainCode, airportName;

    private boolean searchMode;

    /**
     * Each new model clears the shared repository, so the screen never shows the previous
     * airport's lists; observers must get the repository's LiveData after this runs.
     */
    public AirportTimetableViewModel() {
        TimetableRepository.getInstance().reset();
    }

    public MutableLiveData<Long> getLastUpdateTime() {
        // Returns the repository's current object; a later reset replaces it, so a reference kept
        // from before stops updating.
        return TimetableRepository.getInstance().getLastUpdateTime();
    }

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

    public boolean isSearchMode() {
        return searchMode;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }
}
