/*
 * Turns one domestic flight's info into display rows for a detail screen. Each constructor takes
 * the flight LiveData from the FlightInfoRepository singleton, one chosen by the back flag and the
 * other for the current flight. Once a FlightInfo is available, buildDetails fills the detail and
 * price lists and buildPolicies fills the policy list. The getters return null until those
 * builders run, and each run replaces the lists rather than appending to them.
 */
package ir.jalvetix.nationalflight.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ir.jalvetix.R;
import ir.jalvetix.helper.GlobalApplication;
import ir.jalvetix.nationalflight.repository.FlightInfoRepository;
import ir.jalvetix.nationalflight.model.Detail;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.model.Policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DomesticFlightInfoViewModel extends AndroidViewModel {

    private LiveData<DomesticFlightAvailable.FlightInfo> flightInfo;

    private List<Detail> details;

    private List<Detail> prices;

    private List<Policy> policies;

    /**
     * Only the single-argument constructor matches what the default AndroidViewModel factory
     * builds. This two-argument one needs a custom factory.
     */
    public DomesticFlightInfoViewModel(@NonNull Application application, boolean back) {
        super(application);
        flightInfo = FlightInfoRepository.getInstance().getFlightInfo(back);
    }

    public DomesticFlightInfoViewModel(@NonNull Application application) {
        super(application);
        flightInfo = FlightInfoRepository.getInstance().getCurrentFlightInfo();
    }

    public LiveData<DomesticFlightAvailable.FlightInfo> getFlightInfo() {
        return flightInfo;
    }

    /**
     * flightInfo must be non-null. All labels except the price labels come from string resources
     * through the app-wide context.
     */
    public void buildDetails(DomesticFlightAvailable.FlightInfo flightInfo) {
        // build details
        details = new ArrayList<>();
        // build prices
        prices = new ArrayList<>();

        // Six rows are added, always in this order: seats, ticket type, class, aircraft, flight
        // number and baggage.
        details.add(new Detail(GlobalApplication.getAppContext().getResources().getString(R.string.available_seat_new),
                flightInfo.getStatusNameText(true)));
        // A true getCharter gives the charter label, and a false one gives the system label.
        details.add(new Detail(GlobalApplication.getAppContext().getResources().getString(R.string.ticket_type_new),
                flightInfo.getCharter() ? GlobalApplication.getAppContext().getResources().getString(R.string.charter)
                        : GlobalApplication.getAppContext().getResources().getString(R.string.system)));
        details.add(new Detail(GlobalApplication.getAppContext().getResources().getString(R.string.class_type_new),
                flightInfo.getClassTypeName()));
        // An empty or null aircraft name shows the unknown label instead.
        details.add(new Detail(GlobalApplication.getAppContext().getResources().getString(R.string.aircraft_type_new),
                !TextUtils.isEmpty(flightInfo.getAircraft()) ? flightInfo.getAircraft() : GlobalApplication.getAppContext().getResources().getString(R.string.unknown)));
        details.add(new Detail(GlobalApplication.getAppContext().getResources().getString(R.string.flight_number_new),
                flightInfo.getFlightNumber()));
        // Baggage is compared as text with the zero resource string. If they are equal, the
        // unknown label is shown. Otherwise the "%s %s" format joins the value and the kilogram
        // label, so a value of 20 becomes "20 " followed by that label. getMaxAllowedBaggage must
        // not be null, because equals is called on it.
        details.add(new Detail(GlobalApplication.getAppContext().getResources().getString(R.string.max_allowed_baggage),
                !flightInfo.getMaxAllowedBaggage().equals(GlobalApplication.getAppContext().getResources().getString(R.string.zero)) ?
                        String.format("%s %s", flightInfo.getMaxAllowedBaggage(), GlobalApplication.getAppContext().getResources().getString(R.string.kilogram)) : GlobalApplication.getAppContext().getResources().getString(R.string.unknown)));

        // A price row is added only for a non-empty fare, so the list holds between zero and three
        // rows, always in adult, child, infant order.
        if (!TextUtils.isEmpty(flightInfo.getPriceAdult()))
            prices.add(new Detail("بلیط بزرگسال :", flightInfo.getPriceAdult()));

        if (!TextUtils.isEmpty(flightInfo.getPriceChild()))
            prices.add(new Detail("بلیط کودک :", flightInfo.getPriceChild()));

        if (!TextUtils.isEmpty(flightInfo.getPriceInfant()))
            prices.add(new Detail("بلیط نوزاد :", flightInfo.getPriceInfant()));
    }

    /**
     * Builds one Policy per entry of getCrcn, in the map's iteration order. A null or empty map
     * leaves policies as an empty list rather than null.
     */
    public void buildPolicies(DomesticFlightAvailable.FlightInfo flightInfo) {
        policies = new ArrayList<>();
        if (flightInfo.getCrcn() != null && flightInfo.getCrcn().size() > 0) {
            int index = 0;
            for (Map.Entry<String, String> ce : flightInfo.getCrcn().entrySet()) {
                Drawable background;
                // The first entry gets policy_background, the last gets policy_background_three,
                // and every entry in between gets policy_background_two. With three entries,
                // indices 0, 1 and 2 get the first, second and third backgrounds. With a single
                // entry, index 0 matches the first branch, so it gets the first background, not
                // the last.
                if (index == 0)
                    background = GlobalApplication.getAppContext().getResources().getDrawable(R.drawable.policy_background);
                else if (index == flightInfo.getCrcn().size() - 1)
                    background = GlobalApplication.getAppContext().getResources().getDrawable(R.drawable.policy_background_three);
                else
                    background = GlobalApplication.getAppContext().getResources().getDrawable(R.drawable.policy_background_two);

                policies.add(new Policy(ce.getKey(), ce.getValue(), background));
                index++;
            }
        }
    }

    public List<Detail> getDetails() {
        return details;
    }

    public List<Detail> getPrices() {
        return prices;
    }

    public List<Policy> getPolicies() {
        return policies;
    }
}
