/*
 * Lists in the info tab every flight of the proposal held in SearchSession. The leaving way's
 * flights come first, then the returning way's. Each gets one line with airline, flight number,
 * and the date and time of departure and arrival, and the digits are turned Persian at the end.
 */
package ir.jalvetix.internationalflight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.retrofit.response.internationalflight.proposal.detail.FlightDetail;
import ir.jalvetix.internationalflight.model.InternationalFlightProposalGroup;
import ir.jalvetix.internationalflight.model.Proposal;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;

/**
 * The selected proposal's flights, each way in turn: airline, flight number, departure and arrival.
 */
public class NoticeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_info_tab, container, false);
        Proposal proposal = SearchSession.getSelectedProposal();
        if (proposal != null) {
            StringBuilder text = new StringBuilder();
            describe(proposal.getLeavingFlightGroup(), text);
            // A one-way proposal has no returning group, so describe adds nothing for it.
            describe(proposal.getReturningFlightGroup(), text);
            ((TextView) view.findViewById(R.id.tab_text)).setText(TextFormatter.toPersianDigits(text.toString()));
        }
        return view;
    }

    private void describe(InternationalFlightProposalGroup group, StringBuilder text) {
        // A missing group or flight list adds nothing rather than failing.
        if (group == null || group.getFlightDetails() == null)
            return;
        // Date and time come from separate DateFormatter calls on the same string; each line ends
        // with a newline, so the text ends with one too.
        for (FlightDetail flight : group.getFlightDetails())
            text.append(getString(R.string.intl_flight_line, flight.getAirlineName(), flight.getFlightNumber(),
                    DateFormatter.formatDate(flight.getDepartureDateTime()), DateFormatter.formatTime(flight.getDepartureDateTime()),
                    DateFormatter.formatDate(flight.getArrivalDateTime()), DateFormatter.formatTime(flight.getArrivalDateTime()))).append('\n');
    }
}
