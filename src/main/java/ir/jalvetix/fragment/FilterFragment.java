/*
 * Builds the flight list's filter screen. onCreateView ticks the fixed check boxes from saved
 * preferences and adds one box for each airline name passed in the "airline" argument. Airline
 * boxes write straight into FlightListActivity's static selectedAirlines on every change, while
 * the other groups are read only when apply runs. At that point checked saves each box's state to
 * one editor and collects the values of the ticked boxes, and the three lists go to
 * FlightListActivity.onFilterSelected. Both casts assume the host is a FlightListActivity that is
 * also a BaseActivity.
 */
package ir.jalvetix.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import ir.jalvetix.R;
import ir.jalvetix.activity.BaseActivity;
import ir.jalvetix.activity.FlightListActivity;
import ir.jalvetix.adapter.FilterSelectionListener;

import java.util.ArrayList;

/**
 * The flight list's filter: leave time (morning, noon, night), system or charter, cabin class and
 * airlines. The choices are kept under their names in the preferences until the list closes;
 * applying hands them to the list.
 */
public class FilterFragment extends Fragment implements FilterSelectionListener {

    /** Preference key, check box, and the flight's value the key stands for (its leave time band, system or class). */
    private static final Object[][] TIMES = {{"morning", R.id.filter_morning}, {"noon", R.id.filter_noon}, {"night", R.id.filter_night}};
    /**
     * A row with a third entry sends that string to the list. TIMES rows have no third entry and
     * send their key instead.
     */
    private static final Object[][] SYSTEMS = {{"system", R.id.filter_system, "\u0633\u06cc\u0633\u062a\u0645\u06cc"},
            {"charter", R.id.filter_charter, "\u0686\u0627\u0631\u062a\u0631"}};
    private static final Object[][] KINDS = {{"economy", R.id.filter_economy, "\u0627\u06a9\u0648\u0646\u0648\u0645\u06cc"},
            {"business", R.id.filter_business, "\u0628\u06cc\u0632\u06cc\u0646\u0633"}, {"first", R.id.filter_first, "\u0641\u0631\u0633\u062a"}};

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_filter, container, false);
        SharedPreferences preferences = ((BaseActivity) getActivity()).preferences;
        for (Object[][] group : new Object[][][]{TIMES, SYSTEMS, KINDS})
            for (Object[] option : group)
                ((CheckBox) view.findViewById((Integer) option[1])).setChecked(preferences.getBoolean((String) option[0], false));
        LinearLayout airlines = (LinearLayout) view.findViewById(R.id.filter_airlines);
        // The arguments must carry an "airline" string list; an empty list adds no airline boxes.
        ArrayList<String> names = getArguments().getStringArrayList("airline");
        for (final String name : names) {
            CheckBox box = new CheckBox(getContext());
            box.setText(name);
            box.setChecked(FlightListActivity.selectedAirlines.contains(name));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    onAirlineChecked(name, checked);
                }
            });
            airlines.addView(box);
        }
        view.findViewById(R.id.filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        return view;
    }

    @Override
    public void onAirlineChecked(String airline, boolean checked) {
        // Removing before adding keeps a name in at most once through this path. Ticking twice
        // leaves one entry, and unticking removes it.
        FlightListActivity.selectedAirlines.remove(airline);
        if (checked)
            FlightListActivity.selectedAirlines.add(airline);
    }

    /**
     * valueIndex picks which column of a row reaches the result. For example, with only economy
     * and first ticked, KINDS at index 2 yields their two third-column strings in table order,
     * while all three keys are still written to the editor.
     */
    private ArrayList<String> checked(Object[][] group, int valueIndex, SharedPreferences.Editor editor) {
        ArrayList<String> values = new ArrayList<>();
        for (Object[] option : group) {
            boolean on = ((CheckBox) view.findViewById((Integer) option[1])).isChecked();
            editor.putBoolean((String) option[0], on);
            if (on)
                values.add((String) option[valueIndex]);
        }
        return values;
    }

    private void apply() {
        SharedPreferences.Editor editor = ((BaseActivity) getActivity()).preferences.edit();
        ArrayList<String> times = checked(TIMES, 0, editor);
        ArrayList<String> systems = checked(SYSTEMS, 2, editor);
        ArrayList<String> kinds = checked(KINDS, 2, editor);
        // One apply writes the states of all eight boxes together, before the lists are handed on.
        editor.apply();
        ((FlightListActivity) getActivity()).onFilterSelected(this, times, systems, kinds);
    }
}
