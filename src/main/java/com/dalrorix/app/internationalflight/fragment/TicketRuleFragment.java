package com.dalrorix.app.internationalflight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalrorix.app.internationalflight.model.Proposal;
import com.dalrorix.app.utils.AppConstants;

import ir.jalvetix.R;

/** The flight detail's ticket rules tab: whether the ticket is refundable, charter or system. */
public class TicketRuleFragment extends Fragment {

    private TextView text;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_flight_info_tab, container, false);
        text = view.findViewById(R.id.tab_text);
        refreshTicketRules();
        return view;
    }

    /** Shows the ticket rules of the proposal the screen handed in; nothing before the view is made. */
    public void refreshTicketRules() {
        if (text == null)
            return;
        Proposal proposal = requireArguments().getParcelable(AppConstants.PROPOSAL);
        text.setText(getString(proposal.getIsRefundable() ? R.string.international_flight_refundable : R.string.international_flight_non_refundable)
                + "\n" + getString(proposal.getIsCharter() ? R.string.international_filter_charter : R.string.international_filter_system));
    }
}
