/*
 * Fills the legs tab of the flight detail from the Proposal in the arguments. Each leg gives the
 * airline, route, departure and arrival times and the number of stops. The returning leg follows
 * the leaving one only when the proposal has it.
 */
package com.dalrorix.app.internationalflight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalrorix.app.internationalflight.model.InternationalFlightProposalGroup;
import com.dalrorix.app.internationalflight.model.Proposal;
import com.dalrorix.app.utils.AppConstants;

import ir.jalvetix.R;

/** The flight detail's legs tab: the leaving flight and, on a round trip, the returning one. */
public class TicketDetailFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_flight_info_tab, container, false);
        Proposal proposal = requireArguments().getParcelable(AppConstants.PROPOSAL);
        // The leaving leg is always present here; a null leaving group would throw inside leg.
        String text = leg(proposal.getLeavingFlightGroup());
        // The blank line separates the two legs.
        if (proposal.getReturningFlightGroup() != null)
            text += "\n\n" + leg(proposal.getReturningFlightGroup());
        ((TextView) view.findViewById(R.id.tab_text)).setText(text);
        return view;
    }

    private String leg(InternationalFlightProposalGroup group) {
        // The date-times go into the string resource unformatted, and the stop count is passed as
        // a string.
        return getString(R.string.international_flight_leg, group.getAirlineName(), group.getOrigin(), group.getDestination(),
                group.getDepartureDateTime(), group.getArrivalDateTime(), String.valueOf(group.getNumberOfStop()));
    }
}
