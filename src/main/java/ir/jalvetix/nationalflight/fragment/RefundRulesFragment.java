/*
 * Gives FlightRowsFragment one row per refund policy of the flight that FlightInfoRepository
 * currently holds, joining each policy's title and value with a space. Unlike the detail page it
 * takes no leg argument and uses the current flight.
 */
package ir.jalvetix.nationalflight.fragment;

import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.model.Policy;
import ir.jalvetix.nationalflight.repository.FlightInfoRepository;
import ir.jalvetix.nationalflight.viewmodel.DomesticFlightInfoViewModel;

import java.util.ArrayList;
import java.util.List;

/** The refund rules of the flight being chosen: when each applies and its penalty. */
public class RefundRulesFragment extends FlightRowsFragment {

    @Override
    protected List<String> getRows() {
        DomesticFlightAvailable.FlightInfo flight = FlightInfoRepository.getInstance().getCurrentFlightInfo().getValue();
        List<String> rows = new ArrayList<>();
        // With no current flight, the page shows empty.
        if (flight == null)
            return rows;
        // The view model is made only to turn the flight into policies and is not kept after the
        // rows are built.
        DomesticFlightInfoViewModel viewModel = new DomesticFlightInfoViewModel(getActivity().getApplication());
        viewModel.buildPolicies(flight);
        for (Policy policy : viewModel.getPolicies())
            rows.add(policy.getTitle() + " " + policy.getValue());
        return rows;
    }
}
