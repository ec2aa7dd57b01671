/*
 * Builds the price tab of the flight detail as one text block from the Proposal in the fragment's
 * arguments. Each InternationalFlightProposalPrice adds one line with its passenger type, count
 * and total, and the proposal's total always follows. With no price list, only the total line
 * shows.
 */
package com.dalrorix.app.internationalflight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalPrice;
import com.dalrorix.app.internationalflight.model.Proposal;
import com.dalrorix.app.utils.AppConstants;
import com.dalrorix.app.utils.NumberUtils;
import com.dalrorix.app.utils.ViewUtils;

import ir.jalvetix.R;

/** The flight detail's price tab: each passenger type's count and price, then the total. */
public class PriceDetailFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_flight_info_tab, container, false);
        // The screen must put the proposal under AppConstants.PROPOSAL; requireArguments throws
        // when no arguments are set.
        Proposal proposal = requireArguments().getParcelable(AppConstants.PROPOSAL);
        StringBuilder text = new StringBuilder();
        // A null price list skips the per-type lines but still shows the total.
        if (proposal.getPrices() != null)
            for (InternationalFlightProposalPrice price : proposal.getPrices())
                text.append(getString(R.string.international_flight_price_line, price.getPaxTypeText(),
                        NumberUtils.localizeDigits(String.valueOf(price.getCount())),
                        ViewUtils.formatPrice(String.valueOf(price.getTotal())))).append('\n');
        // Ends each price line with a newline, so the total sits on its own line below them.
        text.append(getString(R.string.international_flight_price_total, ViewUtils.formatPrice(String.valueOf(proposal.getTotal()))));
        ((TextView) view.findViewById(R.id.tab_text)).setText(text);
        return view;
    }
}
