/*
 * Lists city names in item_city rows. Tapping a row writes the name, and the id that
 * City.GetIdByName gives for it, into FlightFragment's static origin fields when isFrom is true
 * and its destination fields otherwise. It then finishes the hosting activity.
 */
package ir.jalvetix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ir.jalvetix.R;
import ir.jalvetix.fragment.FlightFragment;
import ir.jalvetix.model.City;

import java.util.ArrayList;

/** The city names to choose from; a tap makes the city the search's origin (isFrom) or destination. */
public class CityAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final boolean isFrom;

    public CityAdapter(Activity activity, ArrayList<String> cityNames, boolean isFrom, boolean isTo) {
        super(activity, R.layout.item_city, R.id.city_name, cityNames);
        this.activity = activity;
        this.isFrom = isFrom;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView fills the city_name text from the list and may reuse convertView. The
        // click listener is set again on each bind, so a reused row acts on its new name.
        View view = super.getView(position, convertView, parent);
        final String name = getItem(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom) {
                    FlightFragment.fromName = name;
                    FlightFragment.fromId = City.GetIdByName(name);
                } else {
                    FlightFragment.toName = name;
                    FlightFragment.toId = City.GetIdByName(name);
                }
                activity.finish();
            }
        });
        return view;
    }
}
