/*
 * Exposes one flight-info LiveData taken from the CityCache singleton, chosen once at
 * construction. One constructor asks for the info matching a round or one-way trip; the other asks
 * for the current flight info.
 */
package co.belrario.play.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import co.belrario.play.nationalflight.repository.CityCache;
import co.belrario.play.nationalflight.model.DomesticFlightAvailable;

public class DomesticFlightInfoViewModel extends AndroidViewModel {

    private LiveData<DomesticFlightAvailable.FlightInfo> flightInfo;

    /**
     * Has an extra boolean parameter, so the default AndroidViewModel factory, which looks for an
     * Application-only constructor, cannot create this form.
     */
    public DomesticFlightInfoViewModel(@NonNull Application application, boolean isRound) {
        super(application);
        flightInfo = CityCache.getInstance().getFlightInfo(isRound);
    }

    public DomesticFlightInfoViewModel(@NonNull Application application) {
        super(application);
        flightInfo = CityCache.getInstance().getCurrentFlightInfo();
    }

    /**
     * Returns the same LiveData on every call; it is never replaced after construction.
     */
    public LiveData<DomesticFlightAvailable.FlightInfo> getFlightInfo() {
        return flightInfo;
    }
}
