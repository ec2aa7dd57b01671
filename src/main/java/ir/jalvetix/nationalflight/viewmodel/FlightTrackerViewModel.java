/*
 * Holds a flight number and looks up tracking results for it through the shared
 * FlightTrackerRepository singleton. setFlightNumber must come before loadFlights, which passes
 * the stored number straight on. Each loadFlights call replaces the cached flightsData with the
 * LiveData the repository returns.
 */
package ir.jalvetix.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.nationalflight.repository.FlightTrackerRepository;
import ir.jalvetix.nationalflight.model.FlightTrackerModel;

import java.util.List;

public class FlightTrackerViewModel extends AndroidViewModel {

    private FlightTrackerRepository repository;

    private String flightNumber;

    private LiveData<DataWrapper<List<FlightTrackerModel>>> flightsData;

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
     * If no number has been set, null is passed to the repository.
     */
    public LiveData<DataWrapper<List<FlightTrackerModel>>> loadFlights() {
        flightsData = repository.getFlights(getFlightNumber());
        return flightsData;
    }
}
