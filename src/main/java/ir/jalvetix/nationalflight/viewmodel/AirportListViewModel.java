/*
 * Holds the airport list screen's state: a title read from string resources, a results list that
 * the caller sets, and the LiveData from the most recent city fetch. fetchCities asks the shared
 * CityRepository singleton for data and keeps the returned LiveData. Until fetchCities has run
 * once, getAirportsResponse returns null.
 */
package ir.jalvetix.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import ir.jalvetix.R;
import com.dalrorix.app.global.repository.model.DataWrapper;
import ir.jalvetix.repository.CityRepository;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.model.ResponseCity;

import java.util.LinkedList;
import java.util.List;

public class AirportListViewModel extends AndroidViewModel {

    private CityRepository repository;

    private String title;

    private List<ResponseCity.Result> results = new LinkedList<>();

    private LiveData<DataWrapper<ResponseCity>> cityData;

    public AirportListViewModel(@NonNull Application application) {
        super(application);
        repository = CityRepository.getInstance();
    }

    public String getTitle() {
        return title;
    }

    public List<ResponseCity.Result> getResults() {
        return results;
    }

    public void setResults(List<ResponseCity.Result> results) {
        this.results = results;
    }

    /**
     * Each call overwrites cityData with the LiveData the repository returns. Observers attached
     * to an earlier instance are not moved to the new one.
     */
    public LiveData<DataWrapper<ResponseCity>> fetchCities() {
        cityData = repository.getCities();
        return cityData;
    }

    /** The reply of the last fetchCities. */
    public LiveData<DataWrapper<ResponseCity>> getAirportsResponse() {
        return cityData;
    }

    /**
     * Reads the string through the application-wide context rather than the Application passed in.
     * Until this runs, getTitle returns null.
     */
    public void loadTitle() {
        title = GlobalApplication.getAppContext().getString(R.string.title_flight_tracker_info);
    }
}
