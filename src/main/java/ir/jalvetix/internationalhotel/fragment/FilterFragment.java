/*
 * Shows five star and five rating checkboxes, seeded from the host
 * InternationalHotelListActivity's firstSelectionStates and secondSelectionStates lists, which the
 * fragment reads and writes directly. On apply, it writes each box back to the lists and recounts
 * the checked totals. It then shows the activity's blue dot when any box is checked, pops itself
 * off the back stack and calls applyFilters.
 */
package ir.jalvetix.internationalhotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import ir.jalvetix.R;
import ir.jalvetix.internationalhotel.activity.InternationalHotelListActivity;

/**
 * The international hotel list's filter: the hotel's stars (first choice) and its guests' rating
 * (second choice), one to five each. Applying hands the choices to the list, which searches again.
 */
public class FilterFragment extends Fragment {

    /**
     * Index i holds the checkbox id for i + 1 stars or rating points. The loops run over indexes 0
     * to 4, so these arrays and both state lists need at least five entries.
     */
    private static final int[] STARS = {R.id.filter_star_1, R.id.filter_star_2, R.id.filter_star_3, R.id.filter_star_4, R.id.filter_star_5};
    private static final int[] RATES = {R.id.filter_rate_1, R.id.filter_rate_2, R.id.filter_rate_3, R.id.filter_rate_4, R.id.filter_rate_5};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_international_hotel_filter, container, false);
        final InternationalHotelListActivity activity = (InternationalHotelListActivity) getActivity();
        for (int i = 0; i < 5; i++) {
            ((CheckBox) view.findViewById(STARS[i])).setChecked(activity.firstSelectionStates.get(i));
            ((CheckBox) view.findViewById(RATES[i])).setChecked(activity.secondSelectionStates.get(i));
        }
        view.findViewById(R.id.filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The totals are reset first because the loop only adds to them. Without the
                // reset, every apply would keep growing the counts.
                activity.firstSelectionTotal2 = 0;
                activity.secondSelectionTotal2 = 0;
                for (int i = 0; i < 5; i++) {
                    boolean star = ((CheckBox) view.findViewById(STARS[i])).isChecked();
                    boolean rate = ((CheckBox) view.findViewById(RATES[i])).isChecked();
                    activity.firstSelectionStates.set(i, star);
                    activity.secondSelectionStates.set(i, rate);
                    // With stars 3 and 5 checked, firstSelectionTotal2 ends at 2.
                    activity.firstSelectionTotal2 += star ? 1 : 0;
                    activity.secondSelectionTotal2 += rate ? 1 : 0;
                }
                // The dot is hidden only when all ten boxes are unchecked.
                activity.blueDotFilter.setVisibility(activity.firstSelectionTotal2 + activity.secondSelectionTotal2 == 0 ? View.GONE : View.VISIBLE);
                // Closes the filter before the list searches again.
                activity.getSupportFragmentManager().popBackStack();
                activity.applyFilters();
            }
        });
        return view;
    }
}
