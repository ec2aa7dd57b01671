/*
 * Lists city names for a city picker and, when a row is tapped, stores the chosen name and its id
 * in static fields of a flight, flight-filter or train fragment, then finishes the hosting
 * activity. The fields to write are chosen at click time from SearchCityActivity's static
 * mTransportationType and isFilter, and from the mFrom flag given at construction. The choice is
 * passed on only through those static fields, not through the adapter itself.
 */
package ir.jalvetix.nationalflight.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.jalvetix.R;
import ir.jalvetix.nationalflight.activity.SearchCityActivity;
import ir.jalvetix.nationalflight.fragment.NationalFlightMainFragment;
import ir.jalvetix.nationalflight.fragment.RequestFilterFragment;
import ir.jalvetix.nationalflight.model.City;
import ir.jalvetix.train.fragment.TrainMainFragment;

import java.util.ArrayList;

public class SearchCityAdapter extends BaseAdapter {
    /**
     * True when picking the origin city; false makes a tap write the destination fields instead.
     */
    private final boolean mFrom;
    private final Context mContext;
    private final Activity mActivity;
    private final LayoutInflater mInflater;
    /**
     * Holds the caller's list itself, not a copy; the row count and the tapped text both come from
     * it.
     */
    private ArrayList<String> cityList = new ArrayList<>();

    public SearchCityAdapter(Activity activity, ArrayList<String> list, boolean from, boolean fromTo, Context context) {
        mFrom = from;
        cityList = list;
        mContext = context;
        mActivity = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed as items; getView and the click handler read cityList directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: a row is inflated only when no convertView is given, and the
        // ViewHolder stored as its tag skips the findViewById lookup on reuse.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.adapter_search_city, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.city);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(cityList.get(position));

        // The listener is set again on every bind, so a recycled row uses the current position,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: with type "Train" and mFrom true, a tap sets
                // TrainMainFragment.fromNameTrain and fromIdTrain, looking up the id with
                // City.GetIdByNameTrain; a type other than the two checked writes nothing but
                // still closes the activity.
                if (SearchCityActivity.mTransportationType.equals("NationalFlight")) {
                    // For flights, isFilter sends the choice to RequestFilterFragment's fields
                    // instead of NationalFlightMainFragment's; both look up the id with
                    // City.GetIdByName.
                    if (SearchCityActivity.isFilter) {
                        if (mFrom) {
                            RequestFilterFragment.fromName = cityList.get(position);
                            RequestFilterFragment.fromId = City.GetIdByName(cityList.get(position));
                        } else {
                            RequestFilterFragment.toName = cityList.get(position);
                            RequestFilterFragment.toId = City.GetIdByName(cityList.get(position));
                        }
                    } else {
                        if (mFrom) {
                            NationalFlightMainFragment.fromName = cityList.get(position);
                            NationalFlightMainFragment.fromId = City.GetIdByName(cityList.get(position));
                        } else {
                            NationalFlightMainFragment.toName = cityList.get(position);
                            NationalFlightMainFragment.toId = City.GetIdByName(cityList.get(position));
                        }
                    }
                } else if (SearchCityActivity.mTransportationType.equals("Train")) {
                    if (mFrom) {
                        TrainMainFragment.fromNameTrain = cityList.get(position);
                        TrainMainFragment.fromIdTrain = City.GetIdByNameTrain(cityList.get(position));
                    } else {
                        TrainMainFragment.toNameTrain = cityList.get(position);
                        TrainMainFragment.toIdTrain = City.GetIdByNameTrain(cityList.get(position));
                    }
                }
                // Runs after any writes, so every tap closes the picker.
                mActivity.finish();
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
    }
}
