/*
 * Draws one text row per pinned train. It uses the return leg's pins when SessionHelper reports a
 * return trip and the departure leg's pins otherwise. The rows are rebuilt from SearchSession each
 * time, so the fragment keeps no list of its own. The CompareListener must be set before any row
 * is tapped, because each tap calls it.
 */
package ir.jalvetix.train.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.helper.SessionHelper;
import ir.jalvetix.nationalflight.fragment.CompareListener;
import ir.jalvetix.train.model.AvailableTrain;
import ir.jalvetix.utils.SearchSession;
import ir.jalvetix.utils.CurrencyUtil;
import ir.jalvetix.utils.DateFormatter;
import ir.jalvetix.utils.TextFormatter;
import ir.jalvetix.utils.ViewUtils;

import java.util.List;
import java.util.Locale;

/**
 * The trains pinned on the list, side by side (name, departure, price, seats); a tap on one
 * unpins it.
 */
public class TrainCompareFragment extends Fragment {

    private CompareListener listener;
    private LinearLayout rows;

    public void setListener(CompareListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_compare, container, false);
        rows = (LinearLayout) view.findViewById(R.id.compare_list);
        showPinned();
        return view;
    }

    private void showPinned() {
        // Removes the old rows first, so rebuilding after a tap does not add a second copy below
        // the first.
        rows.removeAllViews();
        List<AvailableTrain> pinned = SessionHelper.isReturnTrip() ? SearchSession.getReturnPinnedTrains() : SearchSession.getDeparturePinnedTrains();
        for (int i = 0; i < pinned.size(); i++) {
            AvailableTrain train = pinned.get(i);
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.adapter_train_compare_item, rows, false);
            // The row text is the train name, departure time, price with currency, then the
            // remaining-seats string. Time, price and seat count are shown in Persian digits.
            row.setText(String.format(Locale.ENGLISH, "%s  %s  %s %s  %s", train.getTrainName(),
                    TextFormatter.toPersianDigits(DateFormatter.formatTime(train.getDepartureTime())),
                    ViewUtils.getPrice(TextFormatter.toPersianDigits(String.valueOf(train.getPrice()))), CurrencyUtil.getCurrency(),
                    getString(R.string.remaining_seats, TextFormatter.toPersianDigits(String.valueOf(train.getRemainingSeats())))));
            // Each click listener captures its own final copy of the index, because an anonymous
            // class can only use final locals.
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.isStepVisible(position);
                    showPinned();
                }
            });
            rows.addView(row);
        }
    }
}
