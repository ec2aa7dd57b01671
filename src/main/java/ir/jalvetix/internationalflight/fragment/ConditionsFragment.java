/*
 * Fills the info tab's text with one condition line per way of the proposal held in SearchSession:
 * origin, destination, cabin and lowest baggage amount, with the digits turned Persian.
 */
package ir.jalvetix.internationalflight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.internationalflight.model.InternationalFlightProposalGroup;
import ir.jalvetix.internationalflight.model.Proposal;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.TextFormatter;

/**
 * The selected proposal's ticket conditions for each way: the cabin and the baggage allowed.
 */
public class ConditionsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_info_tab, container, false);
        Proposal proposal = SearchSession.getSelectedProposal();
        // With no selected proposal, the tab text is left as the layout sets it.
        if (proposal != null) {
            String text = describe(proposal.getLeavingFlightGroup());
            // The returning line is added on its own line, and only for a proposal that has one.
            if (proposal.getReturningFlightGroup() != null)
                text += "\n" + describe(proposal.getReturningFlightGroup());
            ((TextView) view.findViewById(R.id.tab_text)).setText(TextFormatter.toPersianDigits(text));
        }
        return view;
    }

    private String describe(InternationalFlightProposalGroup group) {
        if (group == null)
            return "";
        // A null cabin or baggage amount fills its slot in R.string.intl_condition_line with an
        // empty string instead of "null".
        return getString(R.string.intl_condition_line, group.getOrigin(), group.getDestination(),
                group.getCabinTypeName() == null ? "" : group.getCabinTypeName(),
                group.getLowestBaggageAmount() == null ? "" : group.getLowestBaggageAmount());
    }
}
