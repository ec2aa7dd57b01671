/*
 * Fills the rules tab of the flight detail with one line per leg: origin, destination, cabin and
 * lowest baggage amount, read from the Proposal in the arguments. refreshRules can be called from
 * outside; it does nothing until onCreateView has stored the text view.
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

/** The flight detail's rules tab: each leg's cabin and baggage allowance. */
public class RulesFragment extends Fragment {

    /**
     * Null until onCreateView runs; refreshRules checks it.
     */
    private TextView text;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_flight_info_tab, container, false);
        text = view.findViewById(R.id.tab_text);
        refreshRules();
        return view;
    }

    /** Shows the rules of the proposal the screen handed in; nothing before the view is made. */
    public void refreshRules() {
        // Makes a call made before the view exists a no-op, instead of a NullPointerException.
        if (text == null)
            return;
        Proposal proposal = requireArguments().getParcelable(AppConstants.PROPOSAL);
        String rules = rule(proposal.getLeavingFlightGroup());
        // The returning leg's line is added only when the proposal has one, after a newline.
        if (proposal.getReturningFlightGroup() != null)
            rules += "\n" + rule(proposal.getReturningFlightGroup());
        text.setText(rules);
    }

    private String rule(InternationalFlightProposalGroup group) {
        // A missing baggage amount shows as "-".
        return getString(R.string.international_flight_leg_rules, group.getOrigin(), group.getDestination(),
                group.getCabinTypeName(), group.getLowestBaggageAmount() == null ? "-" : group.getLowestBaggageAmount());
    }
}
