/*
 * Fetches tracking records for one flight number from the shared FlightTrackerRepository. Call
 * setFlightNumber before loadFlightTrackers, which reads the number through its getter and passes
 * it on; if the number was never set, null is passed. Each load replaces the stored LiveData with
 * the repository's latest result.
 */
package co.belrario.play.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import co.belrario.play.global.model.DataWrapper;
import co.belrario.play.nationalflight.repository.FlightTrackerRepository;
import co.belrario.play.nationalflight.model.FlightTrackerModel;

import java.util.List;

public class FlightTrackerViewModel extends AndroidViewModel {

    private LiveData<DataWrapper<List<FlightTrackerModel>>> flightTrackers;
    private FlightTrackerRepository repository;
    /**
     * Stays null until setFlightNumber is called.
     */
    private String flightNumber;

    public FlightTrackerViewModel(@NonNull Application application) {
        super(application);
        repository = FlightTrackerRepository.getInstance();
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    /**
     * Fetches again on every call and keeps only the newest LiveData in the field.
     */
    public LiveData<DataWrapper<List<FlightTrackerModel>>> loadFlightTrackers() {
        this.flightTrackers = repository.getFlightTrackers(getFlightNumber());
        return flightTrackers;
    }

}
