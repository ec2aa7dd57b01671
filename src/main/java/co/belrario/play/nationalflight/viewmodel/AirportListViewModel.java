/*
 * Holds the state for an airport list screen: a title, a caller-supplied list of airport results,
 * and the airport data fetched from the shared AirportRepository singleton. Call loadTitle before
 * getTitle, or the title is still null.
 */
package co.belrario.play.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.repository.AirportRepository;
import co.belrario.play.helper.GlobalApplication;
import co.belrario.play.nationalflight.model.ResponseCity;

import ir.jalvetix.R;

import java.util.LinkedList;
import java.util.List;

public class AirportListViewModel extends AndroidViewModel {

    /**
     * Stays null until loadTitle runs.
     */
    private String title;
    /**
     * Starts as an empty list, so getAirports returns no entries rather than null until
     * setAirports replaces it.
     */
    private List<ResponseCity.Result> airportList = new LinkedList<>();
    private LiveData<DataWrapper<ResponseCity>> airports;
    private AirportRepository repository;

    public AirportListViewModel(@NonNull Application application) {
        super(application);
        repository = AirportRepository.getInstance();
    }

    public String getTitle() {
        return title;
    }

    public List<ResponseCity.Result> getAirports() {
        return airportList;
    }

    public void setAirports(List<ResponseCity.Result> airportList) {
        this.airportList = airportList;
    }

    /**
     * Each call asks the repository again and keeps only the latest result here.
     */
    public LiveData<DataWrapper<ResponseCity>> loadAirports() {
        this.airports = repository.getAirports();
        return airports;
    }

    /**
     * Reads the string through GlobalApplication's context, not this view model's own application.
     */
    public void loadTitle() {
        title = GlobalApplication.getAppContext().getString(R.string.title_flight_tracker_info);
    }
}
