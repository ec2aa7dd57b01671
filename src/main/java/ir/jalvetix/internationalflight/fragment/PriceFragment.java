/*
 * Builds one text block from the proposal currently held in SearchSession, not from fragment
 * arguments, and shows it in the shared info-tab layout. onCreateView finds the text view first
 * and then calls showPrices. showPrices can be called again later to redraw the text from the
 * current selection.
 */
package ir.jalvetix.internationalflight.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.internationalflight.model.Price;
import ir.jalvetix.internationalflight.model.Proposal;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.TextFormatter;

/**
 * The selected proposal's prices: one line per passenger type (count and fare each), then the total.
 */
public class PriceFragment extends Fragment {

    private TextView priceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_international_info_tab, container, false);
        priceText = (TextView) view.findViewById(R.id.tab_text);
        showPrices();
        return view;
    }

    public void showPrices() {
        Proposal proposal = SearchSession.getSelectedProposal();
        // Before onCreateView, priceText is still null. With no selection there is nothing to
        // show. In either case the method returns and the view keeps whatever text it had.
        if (priceText == null || proposal == null)
            return;
        StringBuilder text = new StringBuilder();
        // With no price list, only the total line is written.
        if (proposal.getPrices() != null)
            for (Price price : proposal.getPrices())
                text.append(getString(R.string.intl_price_line, price.getPaxTypeText(), price.getCount(),
                        price.getPerPassenger(), price.getTotal())).append('\n');
        text.append(getString(R.string.intl_price_total, proposal.getTotal()));
        // The joined text passes through toPersianDigits once, so counts, fares and the total all
        // get the same conversion.
        priceText.setText(TextFormatter.toPersianDigits(text.toString()));
    }
}
