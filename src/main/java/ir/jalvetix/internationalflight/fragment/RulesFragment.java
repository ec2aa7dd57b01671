/*
 * Shows two lines about the proposal held in SearchSession: refundable or not, then charter or
 * system flight. It reuses the same tab layout as the price tab. showRules can run again once the
 * view exists to redraw the text.
 */
package ir.jalvetix.internationalflight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.internationalflight.model.Proposal;
import ir.jalvetix.utils.SearchSession;

/**
 * The selected proposal's rules: whether it can be refunded and whether it is a charter flight.
 */
public class RulesFragment extends Fragment {

    private TextView rulesText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_info_tab, container, false);
        rulesText = (TextView) view.findViewById(R.id.tab_text);
        showRules();
        return view;
    }

    public void showRules() {
        Proposal proposal = SearchSession.getSelectedProposal();
        // Same guard as the price tab: there is no view yet before onCreateView, and there is
        // nothing to show without a selection.
        if (rulesText == null || proposal == null)
            return;
        // Boolean.TRUE.equals treats a null flag as false, so an unknown value shows as not
        // refundable or system instead of failing on unboxing.
        rulesText.setText(getString(Boolean.TRUE.equals(proposal.getIsRefundable()) ? R.string.intl_refundable : R.string.intl_not_refundable)
                + "\n" + getString(Boolean.TRUE.equals(proposal.getIsCharter()) ? R.string.intl_charter : R.string.intl_system));
    }
}
