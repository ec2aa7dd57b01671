/*
 * Gives FlightRowsFragment the rows for one leg's flight. It reads the leg's flight from
 * FlightInfoRepository and has a DomesticFlightInfoViewModel build the detail and price entries.
 * Each entry's title and value are joined with a space into one row.
 */
package ir.jalvetix.nationalflight.fragment;

import ir.jalvetix.nationalflight.model.Detail;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.repository.FlightInfoRepository;
import ir.jalvetix.nationalflight.viewmodel.DomesticFlightInfoViewModel;

import java.util.ArrayList;
import java.util.List;

/** The flight's details and prices (the flight of the leg named by the "isReturn" argument). */
public class FlightInfoFragment extends FlightRowsFragment {

    @Override
    protected List<String> getRows() {
        // Missing arguments, or no "isReturn" key, mean the outbound leg.
        boolean isReturn = getArguments() != null && getArguments().getBoolean("isReturn", false);
        DomesticFlightAvailable.FlightInfo flight = FlightInfoRepository.getInstance().getFlightInfo(isReturn).getValue();
        List<String> rows = new ArrayList<>();
        // With no flight stored for the leg, the page shows empty instead of failing.
        if (flight == null)
            return rows;
        DomesticFlightInfoViewModel viewModel = new DomesticFlightInfoViewModel(getActivity().getApplication(), isReturn);
        viewModel.buildDetails(flight);
        // Details are added before prices, so price rows always end the list.
        for (Detail detail : viewModel.getDetails())
            rows.add(detail.getTitle() + " " + detail.getValue());
        for (Detail price : viewModel.getPrices())
            rows.add(price.getTitle() + " " + price.getValue());
        return rows;
    }
}
