package ir.jalvetix.nationalflight.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.utils.SearchSession;

/** The domestic flight chosen from the list (the departure one, or the return one), for its detail screen. */
public class FlightInfoRepository {

    private static FlightInfoRepository instance;

    public static synchronized FlightInfoRepository getInstance() {
        if (instance == null)
            instance = new FlightInfoRepository();
        return instance;
    }

    /** The return flight when back, the departure flight otherwise. */
    public LiveData<DomesticFlightAvailable.FlightInfo> getFlightInfo(boolean back) {
        MutableLiveData<DomesticFlightAvailable.FlightInfo> data = new MutableLiveData<>();
        data.setValue(back ? SearchSession.getReturnFlight() : SearchSession.getDepartureFlight());
        return data;
    }

    /** The flight of the leg being chosen now. */
    public LiveData<DomesticFlightAvailable.FlightInfo> getCurrentFlightInfo() {
        return getFlightInfo(SearchSession.getFlightSearchRequest().isTwoWay() && SessionHelper.isSelectingReturn());
    }
}
